/*
 * Abstract fragment base that sets up shared helpers when attached to an activity and releases
 * pending HTTP requests when stopped. onAttach stores the activity, builds the toast, database and
 * game helpers, resets selectionNum, and reads the screen size and app version code only if they
 * are still unset. Subclasses supply four init hooks, which initAll calls in a fixed order: view,
 * data, view data, events. That way views exist before data is bound and listeners are attached.
 * Requests added to myAbstList are released and the list cleared in onStop.
 */
package com.melmevio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.google.gson.Gson;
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
public abstract class BaseNewFragment extends Fragment implements View.OnClickListener {
	
	
	
	
	/**
	 * 判断是否 有Activity 正常运行
	 */
	public boolean bRunning = false;
	/**
	 * 线程锁
	 */
	public Object lock=new Object();
	
	/**
	 * Bound to the looper of the thread that creates this fragment, so runnables posted to it run
	 * on that thread.
	 */
	public Handler mHandler = new Handler();
	/**
	 * 用来得到时间和字符串的换算
	 */
	public SimpleDateFormat dataSimple = new   SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * The pattern runs from year down to milliseconds with no separators, so formatted values sort
	 * in time order as plain strings.
	 */
	public SimpleDateFormat fileSimple = new   SimpleDateFormat("yyyyMMddHHmmssSSS");
	
	/**
	 * Screen size in pixels; zero means not yet read, which makes setWindow query the display
	 * metrics.
	 */
	public int windowWidth = 0;
	public int windowHeight = 0;
	/**
	 * 弹出 的消息框可以用来观察数据
	 */
	public ProgressDialog pd;
	/**
	 * 用来加载失败的View
	 */
	public LoadFailedView noFile_View;
	/**
	 * 用来加载成功没有数据的View
	 */
	public LoadNODataView noData_View;
	/**
	 * 用来发送错误的信息提示
	 */
	public Toast_Dialog_My toastMy;
	/**
	 * 用来集体加载当前的数据
	 */
	public GameUtils gameUstils;
	
	
	public Activity myActivity;
	
	public DBService db;
	public ErroView myErroView;
	
	public Gson gson = new Gson();
	
	/**
	 * Requests registered here are released and the list emptied in onStop.
	 */
	public List<MyHttpAbst> myAbstList=new ArrayList<MyHttpAbst>();
	
	public int numLoad = 0;
	
	/**
	 * Holds the simple name of the runtime subclass, not of this base class.
	 */
	String TAG = getClass().getSimpleName();
	
	public int selectionNum = 0;

	public View myView;
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored before the helpers below so getMyAppVerCode, called last, can reach the package
		// manager through it.
		myActivity=activity;
		
		MyErroUtil.setMyError(activity);
		
		toastMy = new Toast_Dialog_My(activity);
		db = new DBService(activity);
		gameUstils = new GameUtils(myActivity);
		
		// Reset on every attach so a reattached fragment starts again from zero.
		selectionNum =0;
		setWindow();
		getMyAppVerCode();
		
	}
	
	/**
	 * No lifecycle method here calls this, so a subclass must invoke it itself.
	 */
	public void initAll(){
		initView();
		initData();
		initViewData();
		initEvent();
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		try {
			// The loop runs only when StringUtils.isList returns false; each non-null request is
			// released, then the whole list is cleared, and any exception is only logged so onStop
			// still completes.
			if(!StringUtils.isList(myAbstList)){
			for (int i = 0; i < myAbstList.size(); i++) {
				if(myAbstList.get(i)!=null){
					myAbstList.get(i).releaseConnection();
				}
			}
			myAbstList.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void setWindow(){
		// The lookup is skipped once both sizes are positive, so a reattach keeps the first
		// values; a failure is only logged and leaves them at zero.
		if(windowWidth <= 0 || windowHeight <= 0){
		try {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			windowWidth = dm.widthPixels;
			windowHeight = dm.heightPixels;
			LogTools.printLog("windowWidth:"+windowWidth+";windowHeight:"+windowHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}
	
	public void getMyAppVerCode() {
		// ContentData.myAppVerCode is static and shared, so only the first attach that finds it
		// non-positive reads it from the package manager; a failed read leaves it unset for a
		// later attach to retry.
		if (ContentData.myAppVerCode <= 0) {
			try {
				ContentData.myAppVerCode = myActivity.getPackageManager().getPackageInfo(
						myActivity.getPackageName(), 0).versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	* @Description:初始化组件
	*/  
	public abstract void initView();
	/**
	* @Description:初始化事件监听
	*/  
	public abstract void initEvent();
	
	
	public abstract void initData();
	/**
	* @Description:初始化要显示的数据
	*/  
	public abstract void initViewData();
	public View getMyView() {
		return myView;
	}
	public void setMyView(View myView) {
		this.myView = myView;
	}
	/**
	 * Extras are copied only when a bundle is given; the target is resolved against getActivity(),
	 * so this needs the fragment to be attached.
	 */
	public void startActivity(Class<?> cls,Bundle bun) {
			Intent it = new Intent();
			if (bun != null)
				it.putExtras(bun);
			it.setClass(getActivity(), cls);
			startActivity(it);
		}
	/**
	 * Works like startActivity above but passes REQUSETCODE, so the result returns to this
	 * fragment's onActivityResult.
	 */
	public void startActivityForResult(Class<?> cls,Bundle bun,int REQUSETCODE){
		Intent it = new Intent();
		it.setClass(getActivity(), cls);
		if (bun != null)
			it.putExtras(bun);
		startActivityForResult(it, REQUSETCODE);
	}
	
	
	
}
