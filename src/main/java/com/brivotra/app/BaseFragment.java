/*
 * Base for fragments, with the same shared helpers as the activity base. They are set up in
 * onAttach from the host activity, which is the first point where the fragment has one. Subclasses
 * call initAll, which runs initData before initEvent, and register HTTP requests in myAbstList so
 * onStop releases them. onDestroy frees the error view's animation and asks the image loader to
 * check its cache.
 */
package com.brivotra.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.google.gson.Gson;
import com.pridania.app.AppApplication;
import com.brivotra.db.DBService;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myerror.MyErroUtil;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public abstract class BaseFragment extends Fragment {


	public abstract void initData();

	public abstract void initEvent();

	public ProgressDialog pd;
	public SharedPreferences shared;
	public DBService db;
	public SharedPreferences.Editor edit;
	public Toast_Dialog_My toastMy;
	public Activity myActivity;
	public boolean bRunning = false;
	public GameUtils gameUstils;
	public Object lock=new Object();
	public Handler mHandler=new Handler();
	public SimpleDateFormat dataSimple = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public SimpleDateFormat fileSimple = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	public int windowWidth = 0;
	public int windowHeight = 0;
	public Gson gson=new Gson();
	public View myView;
	public ErroView myErroView;
	public LoadNODataView noData_View;
	public LoadFailedView noFile_View;
	public List<MyHttpAbst> myAbstList = new ArrayList<MyHttpAbst>();
	String TAG=getClass().getSimpleName();
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so later helpers such as getMyAppVerCode and closeMy can reach the host after
		// onAttach has run.
		myActivity = activity;
		MyErroUtil.setMyError(activity);

		toastMy = new Toast_Dialog_My(activity);
		db = new DBService(activity);
		shared = activity.getSharedPreferences(ContentData.SHARED_BASE, Context.MODE_PRIVATE);
		edit = shared.edit();
		gameUstils=new GameUtils(myActivity);
		setWindow();
		getMyAppVerCode();
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Unlike the activity base, there is no view step, and data loads before listeners are
	 * attached.
	 */
	public void initAll() {
		initData();
		initEvent();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			if (myErroView != null)
			myErroView.destroyGif();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			AppApplication.getInstance();
			AppApplication.getGameImageLoader().checkCacheSize();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			// Null entries are skipped here. An exception from any release still skips the rest
			// and the clear.
			if (!StringUtils.isList(myAbstList)) {
				for (int i = 0; i < myAbstList.size(); i++) {
					if (myAbstList.get(i) != null)
						myAbstList.get(i).releaseConnection();
				}
				myAbstList.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setWindow() {
		if (windowWidth <= 0 || windowHeight <= 0) {
			try {
				// This works because setWindow runs from onAttach, once a host exists. Called
				// before that, it would throw, and the catch would leave both sizes at 0.
				DisplayMetrics dm = getResources().getDisplayMetrics();
				windowWidth = dm.widthPixels;
				windowHeight = dm.heightPixels;
				LogTools.printLog("windowWidth:" + windowWidth + ";windowHeight:" + windowHeight);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void getMyAppVerCode() {
		if (ContentData.myAppVerCode <= 0) {
			try {
				// Reads through myActivity, so it needs onAttach to have run first; otherwise the
				// exception is caught and the static value stays unset.
				ContentData.myAppVerCode = myActivity.getPackageManager()
						.getPackageInfo(myActivity.getPackageName(), 0).versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void myServerErro() {
		toastMy.toDialog("网络链接不正常，请查看您的网络链接");
	}

	public void closeMy() {
		// Does nothing if the fragment was never attached.
		if (myActivity != null)
			myActivity.finish();
	}

	/**
	 * Returns what setMyView stored, which is null until a subclass sets it.
	 */
	public View getMyView() {
		return myView;
	}

	public void setMyView(View myView) {
		this.myView = myView;
	}
}
