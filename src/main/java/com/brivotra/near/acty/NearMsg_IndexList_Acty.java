/*
 * Shows a paged list of nearby-message entries loaded over HTTP, with pull-down refresh and
 * pull-up loading of further pages. onCreate builds the screen and starts the first load.
 * queryData sends the request on a worker thread and posts the result back through mHandler, which
 * updates the adapter, the refresh view and the empty-state view. A bRunning flag guarded by lock
 * lets only one load run at a time. Tapping a row or the top-bar button opens NearPersonMsg_Acty,
 * and the PopupWindows menu reloads the list from page one.
 */
package com.brivotra.near.acty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.Tools.errorViews.LoadNODataView;
import com.pridania.view.PullToRefreshView;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.adapter.NearIndexListAdapter;
import com.brivotra.near.info.NearIndexList_Abst;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

public class NearMsg_IndexList_Acty extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private ListView myListView;
	private PullToRefreshView myPullRefresh;
	private LoadNODataView noData_View;
	View jubaos_view;
	/**
	 * One instance holds the request state for every load, first page and later pages alike:
	 * pageNum, dataList and isNextPage.
	 */
	private NearIndexList_Abst myAbst;
	private NearIndexListAdapter myAdapter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_message);
		initAll();
		queryData(true);
	}
	@Override
	public void initView() {
		myTopBar=(TopBarCommonView) findViewById(R.id.myTopBar);
		myTopBar.tv_submit.setVisibility(View.VISIBLE);
		// The click on this top-bar button opens NearPersonMsg_Acty with numType 0 instead of a
		// user id.
		myTopBar.tv_submit.setText("忽略未读");
		myTopBar.tv_submit.setTextColor(getResources().getColor(R.color.white));
		
		myTopBar.tv_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(context, NearPersonMsg_Acty.class);
				intent.putExtra("numType", 0);
				startActivity(intent);
			}
		});
		
		
		myListView = (ListView) findViewById(R.id.myListView);
		myPullRefresh = (PullToRefreshView) findViewById(R.id.myPullRefresh);
		noData_View = (LoadNODataView) findViewById(R.id.noData_View);
	}

	@Override
	public void initData() {
		myAbst=new NearIndexList_Abst(0);		
		myAdapter=new NearIndexListAdapter(context, myAbst.dataList);
		myListView.setAdapter(myAdapter);
	}

	@Override
	public void initViewData() {
	}
	
	@Override
	public void initEvent() {

		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent =new Intent(context, NearPersonMsg_Acty.class);
				// arg2 is the tapped position and indexes dataList directly, so the list order and
				// the data order must match.
				intent.putExtra("user_uid", myAbst.dataList.get(arg2).getUid());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
/*
 * 关闭对话，添加同步
 */
	private void pdClose() {
		// bRunning is cleared under the same lock that queryData checks, which lets the next load
		// start.
		synchronized (lock) {
			bRunning= false;
		}
		DialogUtil.getInstance().dismiss();	
	}
	public void queryData(final boolean flags) {
		// Only one load runs at a time. A second call while bRunning is set returns at once, for
		// example a footer pull during a header refresh.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// A full refresh shows the loading dialog, resets pageNum to 0 and calls setCheck before
		// the shared increment below.
		if(flags){
			DialogUtil.getInstance().getLoadDialog(context).show();
			myAbst.pageNum=0;
			myAbst.setCheck();
		}
		// Example: a refresh takes pageNum from 0 to 1, and each later footer load asks for page
		// 2, then 3, and so on.
		myAbst.pageNum++;
		try {	
		    new Thread(new Runnable() {

				@Override
				public void run() {
					myAbstList.add(myAbst);
					// The request blocks this worker thread. Every view change is posted to
					// mHandler afterwards.
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
						try {
							// This runs first, so the flag and the dialog are cleared even when
							// checkJson rejects the response.
							pdClose();
							noData_View.setVisibility(View.GONE);
							myPullRefresh.setVisibility(View.VISIBLE);
							// flags picks which pull gesture to finish: the header for a refresh,
							// the footer for a next page.
							if (flags) {
								myPullRefresh.onHeaderRefreshComplete();
							} else {
								myPullRefresh.onFooterRefreshComplete();
							}
							JsonErroMsg myJsonErro=new JsonErroMsg(context, noData_View);
							if (myJsonErro.checkJson(myAbst)) {
								if (StringUtils.isList(myAbst.dataList)) {
									noData_View.setVisibility(View.VISIBLE);
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								myAdapter.setData(myAbst.dataList);
								// When the response reports no further page, pull-up loading is
								// switched off and the footer is hidden.
								if (!myAbst.isNextPage) {
									myPullRefresh.setEnablePullLoadMoreDataStatus(false);
									myPullRefresh.setFooterViewVisable(false);
								}

								if (flags) {
									myListView.setSelection(0);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						}});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning= false;
			}
		}
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		queryData(true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pull-up loads only when the last response reported another page.
		if (myAbst.isNextPage) {
			queryData(false);
		}
	}
	/**
	 * 筛选后重新加载列表
	 */
	public void jb(String message) {
		// Every menu choice reloads the list from page one through a full refresh.
		queryData(true);
	}
//    私有菜单
	private class PopupWindows extends PopupWindow {
		        /**
		         * Building the popup also shows it, at the bottom of parent, with jubaos_view
		         * fading in. It fills the screen, takes focus and closes on an outside touch.
		         */
		        public PopupWindows(final Context mContext, View parent) {
		                jubaos_view = View.inflate(mContext, R.layout.item_near_pop, null);
		                jubaos_view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
		                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		                setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		                setFocusable(true);
		                setOutsideTouchable(true);
		                setContentView(jubaos_view);
		                showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		                update();
		                Button item_popupwindows_camera1 = (Button) jubaos_view.findViewById(R.id.item_popupwindows_camera1);	
				        Button item_popupwindows_camera2 = (Button) jubaos_view.findViewById(R.id.item_popupwindows_camera2);
				        Button item_popupwindows_camera3 = (Button) jubaos_view.findViewById(R.id.item_popupwindows_camera3);
				        Button item_popupwindows_cancel = (Button) jubaos_view.findViewById(R.id.item_popupwindows_cancel);     
				      
				       // Each of the three choice buttons dismisses the popup before calling jb
				       // with its label. The cancel button only dismisses.
				       item_popupwindows_camera1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								dismiss();
								jb("全部");
								
							}
						});
				        item_popupwindows_camera2.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								dismiss();
								jb("只看男");
								
							}
						});
				       item_popupwindows_camera3.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								dismiss();
								jb("只看女");
								
							}
						});
				   
				        item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
				            public void onClick(View v) {
				                dismiss();
				            }
				        });
				
		   }
	}
}
