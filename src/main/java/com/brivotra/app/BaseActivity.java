/*
 * Base for activities that share setup, teardown and helpers. onCreate applies the saved skin
 * theme and registers the activity with AppApplication. It builds the toast helper, database
 * service, preference editor and game utils, then caches the screen size and app version code.
 * Subclasses call initAll to run their four init steps in a fixed order, and add HTTP requests to
 * myAbstList so onStop can release them. onDestroy unregisters the activity, frees the error
 * view's animation, checks the image cache, and clears input-method references to this activity.
 */
package com.brivotra.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.SmileyBean;
import com.pridania.bbs.bean.SmileyParser;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.db.DBService;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myerror.MyErroUtil;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.GameTopBarView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.melmevio.mineviews.TopTitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

@SuppressLint("SimpleDateFormat")
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	public abstract void initView();

	public abstract void initViewData();

	public abstract void initEvent();

	public abstract void initData();

	public Context context;
	public ProgressDialog pd;
	public SharedPreferences shared;
	public DBService db;
	public SharedPreferences.Editor edit;
	public Toast_Dialog_My toastMy;
	private NiftyDialogBuilder dialogBuilder;
	/**
	 * Formats to the minute for display. fileSimple below gives a 17-digit stamp down to
	 * milliseconds.
	 */
	public SimpleDateFormat dataSimple = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public SimpleDateFormat fileSimple = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	public Object lock=new Object();
	public boolean bRunning = false;
	public int windowWidth = 0;
	public int windowHeight = 0;
	public Gson gson=new Gson();

	public TopBarCommonView myTopBar;
	public GameTopBarView gameTopBar;
	public ErroView myErroView;
	public TopTitleView myTopViewBar;
	public LoadNODataView noData_View;
	public LoadFailedView noFile_View;
	public Handler mHandler=new Handler();
	/**
	 * Requests registered here are released, and the list is cleared, on each onStop.
	 */
	public List<MyHttpAbst> myAbstList = new ArrayList<MyHttpAbst>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set here so it is in place before a subclass inflates its content, because
		// a theme only affects views created after it is applied.
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		context = BaseActivity.this;
		MyErroUtil.setMyError(this);
		toastMy = new Toast_Dialog_My(this);
		db = new DBService(context);
		myAbstList = new ArrayList<MyHttpAbst>();
		AppApplication.getApp().addActivity(this);
		shared = getSharedPreferences(ContentData.SHARED_BASE, Context.MODE_PRIVATE);
		edit = shared.edit();
		gameUstils=new GameUtils(context);
		setWindow();
		getMyAppVerCode();

	}


	/**
	 * Uses the runtime class, so each subclass reports its own simple name to the page tracking in
	 * onResume and onPause.
	 */
	String TAG=getClass().getSimpleName();
	@Override
	protected void onResume() {
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		super.onResume();
		MobclickAgent.onResume(this);

		MobclickAgent.onPageStart(TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(TAG);
	}

	/**
	 * Runs views, then view data, then listeners, then data loading; subclasses choose when to
	 * call it.
	 */
	public void initAll() {
		initView();
		initViewData();
		initEvent();
		initData();
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Each registered request is released and then the list is emptied. An exception from
			// one release skips the rest and the clear, and is only printed.
			if (!StringUtils.isList(myAbstList)) {
				for (int i = 0; i < myAbstList.size(); i++) {
						myAbstList.get(i).releaseConnection();
				}
				myAbstList.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (myErroView != null) {
			myErroView.pauGif();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppApplication.getApp().removeActivity(this);

		if (myErroView != null) {
			try {
				myErroView.destroyGif();}catch (Exception e){
				e.printStackTrace();
			}

		}
		try {
			AppApplication.getInstance();
			AppApplication.getGameImageLoader().checkCacheSize();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		fixInputMethodManagerLeak(this);
	}

	/**
	 * Uses reflection on three private InputMethodManager fields and sets a field to null when its
	 * View belongs to destContext, so the manager no longer holds the destroyed activity. A null
	 * context or service returns at once.
	 */
	public static void fixInputMethodManagerLeak(Context destContext) {
		if (destContext == null) {
			return;
		}

		InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}

		String[] arr = new String[] { "mCurRootView", "mServedView", "mNextServedView" };
		Field f = null;
		Object obj_get = null;
		for (int i = 0; i < arr.length; i++) {
			String param = arr[i];

			try {
				 f = imm.getClass().getDeclaredField(param);
				if (f.isAccessible() == false) {
					f.setAccessible(true);
				}
				obj_get = f.get(imm);
				// A null or non-View value is skipped, and the loop goes on to the next field
				// name.
				if (obj_get != null && obj_get instanceof View) {
					View v_get = (View) obj_get;

					if (v_get.getContext() == destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
						f.set(imm, null); // 置空，破坏掉path to gc节点
					} else {
						// 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
						break;
					}
				}
			} catch (Throwable t) {
				// A failure, such as a field that does not exist on the running platform, is
				// printed, and the next name is still tried.
				t.printStackTrace();
			}
		}
	}

	public void getMyAppVerCode() {
		// The code is kept in a static field, so only the first activity or fragment that runs
		// this reads it from the package manager.
		if (ContentData.myAppVerCode <= 0) {
			try {
				ContentData.myAppVerCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void myCloseActivity() {
		((Activity) context).finish();
	}

	public void myServerErro() {
		toastMy.toDialog("网络链接不正常，请查看您的网络链接");
	}

	public void setWindow() {
		// Filled once per instance; if the read fails, both sizes stay 0.
		if (windowWidth <= 0 || windowHeight <= 0) {
			try {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				windowWidth = dm.widthPixels;
				windowHeight = dm.heightPixels;
				LogTools.printLog("windowWidth:" + windowWidth + ";windowHeight:" + windowHeight);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();

	/**
	 * Builds smileyArray from the smiley.xml asset. Each name loses its last four characters, so
	 * "smile.png" becomes "smile", and that is looked up as a drawable id, which is 0 when no such
	 * drawable exists. A name under four characters throws, and the catch ends the loop with
	 * earlier entries kept. Each call appends.
	 */
	public void viewgif() {
		try {
			InputStream is = context.getAssets().open("smiley.xml");
			// 创建并实例化一个工厂
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 使用工厂创建SAXParser对象
			SAXParser parser = factory.newSAXParser();
			// 创建SmileyParser的实例
			SmileyParser handler = new SmileyParser();
			// parser对象将Xml文档映射到Handler
			parser.parse(is, handler);

			for (int i = 0; i < handler.getBooks().size(); i++) {

				SmileyBean smi = new SmileyBean();
				smi.setName(handler.getBooks().get(i).getName());
				smi.setStr(handler.getBooks().get(i).getStr());
				String name = handler.getBooks().get(i).getName();
				XYLog.i("url", name.substring(0, name.length() - 4));

				int id = context.getResources().getIdentifier(name.substring(0, name.length() - 4), "drawable",
						context.getPackageName());

				smi.setId(id);
				smileyArray.add(smi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bundle is optional; a null one starts the activity with no extras.
	 */
	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		intent.setClass(this, cls);
		startActivity(intent);
	}

	public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		if (null != bundle) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	public GameUtils gameUstils;

	/**
	 * Shows a dialog with the given title and message that a touch outside cannot cancel. Its sure
	 * button dismisses dialogBuilder, which this call sets just before showing.
	 */
	public void initPop(String title, String Msg) {
		View view = LayoutInflater.from(this).inflate(R.layout.five_diag_bg, null);
		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
			}
		});
		TextView poptitle = (TextView) view.findViewById(R.id.poptitle);
		poptitle.setText(title);
		TextView msg = (TextView) view.findViewById(R.id.msg);
		msg.setText(Msg);
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.setCustomView(view, BaseActivity.this, R.drawable.mainpop_bg).isCancelableOnTouchOutside(false)
				.show();
	}
}
