/*
 * Shows a paged list of friend activity inside a pull-to-refresh list. Startup, the error view's
 * retry button and a header pull all call queryData(true) to start again from page 1. A footer
 * pull calls queryData(false) only while the request object reports a next page. queryData posts
 * the request on a worker thread and hands the result back through mHandler, where the pull view
 * is reset and the list or error layout is updated. The inherited bRunning flag, guarded by lock,
 * makes a call that overlaps a running request return at once.
 */
package com.melmevio.person_mode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.adapter.FriendStatuesAdapter;
import com.melmevio.person_mode.info.FriendStatue_Abst;

/**
 * 好友动态
 */
public class FriendStatues_Acty extends BaseActivity implements PullToRefreshView_Auto.OnHeaderRefreshListener ,
PullToRefreshView_Auto.OnFooterRefreshListener{
	private TopTitleView myTopBar;
	private LinearLayout erro_layout;
	private ListView myListView;
	/**
	 * One request object is reused for every page and carries pageNum, the isNextPage flag and the
	 * parsed data list from call to call.
	 */
	private FriendStatue_Abst myAbst=new FriendStatue_Abst();
	private FriendStatuesAdapter focusAdapter;
	private PullToRefreshView_Auto myPullRefresh;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendstatues_layout);
		initAll();
		DialogUtil.getInstance().getLoadDialog(context).show();
		queryData(true);
	}
	@Override
	public void initView() {
		myTopBar=(TopTitleView)findViewById(R.id.myTopBar);
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myErroView=(ErroView)findViewById(R.id.myErroView);
		erro_layout=(LinearLayout)findViewById(R.id.erro_layout);
		myListView=(ListView)findViewById(R.id.myListView);
		myPullRefresh=(PullToRefreshView_Auto)findViewById(R.id.myPullRefresh);
		
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void initViewData() {
		
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtil.getInstance().getLoadDialog(context).show();
				queryData(true);
			}
		});
	}
	@Override
	public void initEvent() {
		myTopBar.right_btn.setOnClickListener(this);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		focusAdapter=new FriendStatuesAdapter(context);
		myPullRefresh.setChildView(myListView);
		myListView.setAdapter(focusAdapter);
	}
	@Override
	public void onClick(View v) {
		
	}
	
	
	/**
	 * 加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {

		// With no next page the footer spinner still has to be stopped, or it stays on screen.
		if (!myAbst.isNextPage) {
			myPullRefresh.onFooterRefreshComplete();
		}else {
			queryData(false);
		}

	}

	/**
	 * 加载新的
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		try {
			queryData(true);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void queryData(final boolean flags) {
		// The check and the set happen under one lock, so two refresh gestures cannot both start a
		// request; the flag is cleared only in the UI callback or when starting the thread throws.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		myTopBar.right_btn.setVisibility(View.GONE);
		// A refresh resets to page 0 and clears old items, so the increment below asks for page 1;
		// a load-more keeps the counter, so after page 2 it asks for page 3.
		if (flags) {
			myAbst.pageNum = 0;
			myAbst.dataClear();
		}
		myAbst.pageNum += 1;
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {

				@Override
				public void run() {
					
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								DialogUtil.getInstance().dismiss();
								synchronized (lock) {
									bRunning = false;
								}
						
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								
								// Both completions are called whichever gesture started the
								// request, because this callback does not record which one it was.
								myPullRefresh.onHeaderRefreshComplete();
								myPullRefresh.onFooterRefreshComplete();
								JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
								// The list area changes only when checkJson_new accepts the
								// response; otherwise the list and error layout stay as they were.
								if (myJsonErro.checkJson_new(myAbst)){
									if (StringUtils.isList(myAbst.getDataList())) {
										erro_layout.setVisibility(View.VISIBLE);
										myPullRefresh.getMyListPull_to_refresh_header().setVisibility(View.GONE);
									}else {
										erro_layout.setVisibility(View.GONE);
										focusAdapter.setData(myAbst.getDataList());
									}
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
			synchronized (lock) {
				bRunning = false;
			}
		}

	}
}
