/*
 * Shows the subforums of one forum in a pull-to-refresh list, loading them page by page from the
 * server. onCreateView reads the forum id from the host activity's intent and builds one request
 * object, myAbst, that every load reuses. queryData runs the blocking request on a worker thread
 * and posts the result back to the UI thread, which fills the adapter. Pulling down steps back a
 * page and pulling up steps forward, and a shared lock flag drops loads that overlap. While the
 * fragment is resumed, broadcasts from the host activity rebind the list after ad changes or push
 * page numbers into its bottom bar.
 */
package com.brivotra.newbbs.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseFragment;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.newbbs.acty.Bbs_theme_Acty;
import com.brivotra.newbbs.adapter.Bbs_subforum_Adapter;
import com.brivotra.newbbs.bean.Bbs_subforum_Bean;
import com.brivotra.newbbs.info.Bbs_subforum_Abst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/**
 * 论坛子版区
 */
public class Bbs_theme_subforum_Fragment extends BaseFragment {
	/**
	 * Reused for every load: it carries fid, password and page in, and carries the subforum list,
	 * isNextPage, errMsg and the page count out.
	 */
	public Bbs_subforum_Abst myAbst;
	private View myView;
	private PullToRefreshListView myPullListView;//列表
	/**
	 * Stays empty until a load's worker thread reads the saved password for this fid; the click
	 * handler forwards it to the next screen.
	 */
	private String bbs_password="";
	private int fid;
	private Bbs_subforum_Adapter myAdapter;//适配器
	/**
	 * Stays zero until the first queryData(true), which clamps it to 1.
	 */
	private int page=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView=inflater.inflate(R.layout.bbs_theme_fragment, container, false);
		// Defaults to 0 when the host intent has no "fid" extra.
		fid=getActivity().getIntent().getIntExtra("fid", 0);
		initAll();//绑定组件
		setClik();//列表的点击事件
		// Built while the password is still empty; later loads reuse this object and change only
		// its page.
		myAbst=new Bbs_subforum_Abst(fid, bbs_password);//abst信息
		myAdapter=new Bbs_subforum_Adapter(myActivity, new ArrayList<Bbs_subforum_Bean>());
		// On the first load page 0 is decremented to -1 and clamped to 1, so the first page is
		// fetched.
		queryData(true);//加载数据
		return myView;
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("bbs_bottom_init_subforum");//底部初始化的广播
		myIntentFilter.addAction("bbs_ad_open");//广告展示的广播
		myIntentFilter.addAction("bbs_ad_close");//广告关闭的广播
		// Paired with onPause, so these broadcasts are handled only while the fragment is resumed.
		myActivity.registerReceiver(refreshReceiver, myIntentFilter);	
	}
	@Override
	public void onPause() {
		super.onPause();
		// unregisterReceiver throws if the receiver is not registered; the exception is caught so
		// the pause still completes.
		try {
			myActivity.unregisterReceiver(refreshReceiver);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------
	/** 初始化控件,包括错误提示和list列表视图的上下拉文字 */
	@Override
	public void initData() {
		myErroView=(ErroView)myView.findViewById(R.id.myErroView);
		myPullListView=(PullToRefreshListView)myView.findViewById(R.id.myPullListView);
		// BOTH lets the user pull down for the previous page or a refresh, and pull up for the
		// next page.
		myPullListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		ILoadingLayout startLabels = myPullListView.getLoadingLayoutProxy(true,false);
		startLabels.setPullLabel(getResources().getString(R.string.pullLabel_top));
		startLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_top));
		startLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_top));
		
		ILoadingLayout endLabels = myPullListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getResources().getString(R.string.pullLabel_bottom));
		endLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_bottom));
		endLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_bottom));	
	}

	@Override
	public void initEvent() {
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				queryData(true);
			}
		});
		myPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					queryData(true);
				}
			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// On the last page there is nothing to fetch, but the pull animation still has to
				// end. GetDataTask ends it and switches to pull-from-start, so pull-up stays off
				// until queryData sets BOTH again.
				if (!myAbst.isNextPage) {
					toastMy.toshow(getResources().getString(R.string.lastpage));
					new GetDataTask().execute();
				} else {
					queryData(false);
				}
			}
		});
	}
	
	// -------------------------------------------------------------------------------------------
	/**设置列表的点击事件*/
	private void setClik() {
		myPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// 跳转到版区列表 
				Intent it_viewthread = new Intent();
				it_viewthread.setClass(getActivity(), Bbs_theme_Acty.class);//版区界面
				it_viewthread.putExtra("bbs_password", bbs_password);//版区密码
				// The pull-to-refresh list puts its header at row 0, so position 1 maps to
				// sub-list index 0.
				it_viewthread.putExtra("name", myAbst.getSubList().get(position - 1).getName());		
				it_viewthread.putExtra("fid", myAbst.getSubList().get(position - 1).getFid());
				startActivity(it_viewthread);
			}
		});
	}
	

	
	/**
	 * Sleeps 100 ms off the UI thread, so that onRefreshComplete and the mode change run in a
	 * later UI-thread callback rather than inside the refresh listener.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
			return "";
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			myPullListView.onRefreshComplete();
			myPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
	
	// -------------------------------------------------------------------------------------------
	/** 查询数据，true:上一页 false：下一页 */
	public void queryData(final boolean flags) {
		// A call made while a load is in flight returns at once and is dropped, not queued.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			myPullListView.setMode(PullToRefreshBase.Mode.BOTH);
			myErroView.setVisibility(View.GONE);//错误提示
			myErroView.pauGif();//错误gif
			// Example: pulling down on page 3 gives page 2; on page 1 the result 0 is clamped back
			// to 1, which reloads the first page. Pulling up on page 3 gives 4.
			if (flags) {// 上一页
				page--;
				if (page <= 0) {
					page = 1;
				}
			} else {// 下一页
				page++;
			}
			// Must come after the page change, because the labels depend on the new page value.
			initTopText();
			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(myAbst);
					// The password is stored per forum under the prefix followed by the fid, and
					// defaults to empty.
					bbs_password=AppApplication.getInstance().shared.getString(ContentData.SHARED_BBS_PASSWORD+fid, "");//版区密码
					myAbst.setPage(page);
					myAbst.setCheck();
					// Blocking network call that fills myAbst in place, so it has to stay on this
					// worker thread.
					HttpConnect.postStringRequest(myAbst);
					// Views may only be touched on the UI thread, so the result is handled through
					// mHandler.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									// Cleared first, so a later pull can start a new load even if
									// a step below throws.
									bRunning = false;
								}	
								myPullListView.onRefreshComplete();
								DialogUtil.getInstance().dismiss();
								if(!StringUtils.isList(myAbstList)){
									myAbstList.remove(myAbst);//出错后删除
								}
								JsonErroMsg myJsonErro=new JsonErroMsg(myActivity,myErroView);
								// Only a response accepted here reaches the adapter; a rejected
								// one leaves the list as it was.
								if(myJsonErro.checkJson_new(myAbst)){
									// A one-entry list counts as empty here: the error view shows
									// errMsg, or a default message, and the list is still bound
									// below.
									if (myAbst.getSubList().size() == 1) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg)?myActivity.getResources().getString(R.string.error_msg_5):myAbst.errMsg);
									}
									// 赋给适配器并设置  Bbs_theme_Acty 的广告数据adList
									initUI();
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
					
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Reset when setup fails before the worker starts; without it every later load would
			// be refused.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
	private void initTopText(){
		// On page 1 a pull-down reloads, so the refresh labels are used; on higher pages it goes
		// back a page, so the "_t" labels are used.
		if(page<=1){
			ILoadingLayout startLabels = myPullListView.getLoadingLayoutProxy(true,false);
			startLabels.setPullLabel(getResources().getString(R.string.pullLabel_top));
			startLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_top));
			startLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_top));	
		}else{
			ILoadingLayout startLabels = myPullListView.getLoadingLayoutProxy(true,false);
			startLabels.setPullLabel(getResources().getString(R.string.pullLabel_top_t));
			startLabels.setRefreshingLabel(getResources().getString(R.string.refreshingLabel_top_t));
			startLabels.setReleaseLabel(getResources().getString(R.string.releaseLabel_top_t));		
		}
	}
	
	// -------------------------------------------------------------------------------------------
	/** 赋给适配器并设置  Bbs_theme_Acty 的广告数据adList */
	private void initUI(){
		// Ads are passed only when the host holds some; otherwise the adapter keeps whatever it
		// had.
		if(Bbs_theme_Acty.adList.size() != 0){
			myAdapter.setGuangGao(Bbs_theme_Acty.adList);//广告数据
		}
		myAdapter.setData(myAbst.getSubList());// 加载进适配器
		// The adapter is set again each time so the list is rebuilt from its new data, both after
		// a load and after ad broadcasts.
		myPullListView.setAdapter(myAdapter);
	}
	/** 找到 Bbs_theme_Acty 界面并执行初始化底部 */
	private void initBottm(){
		// The cast throws ClassCastException under any other host activity; the exception is
		// caught and logged.
		try {
			((Bbs_theme_Acty) myActivity).pageInit(myAbst.getPage(),myAbst.getPagecount());//底部页码初始化
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** 刷新界面的广播 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent showIntent) {
			// Each action is checked with null guards and unknown actions are ignored. Opening and
			// closing an ad both just rebind the list.
			if (showIntent != null && showIntent.getAction() != null
					&& showIntent.getAction().equals("bbs_bottom_init_subforum")) {
				initBottm();//底部页码初始化
			}else if (showIntent != null && showIntent.getAction() != null
					&& showIntent.getAction().equals("bbs_ad_close")) {
				initUI();//广告关闭后刷新列表
			}else if (showIntent != null && showIntent.getAction() != null
					&& showIntent.getAction().equals("bbs_ad_open")) {
				initUI();//广告展示后刷新列表
			}
		}
	};
}
