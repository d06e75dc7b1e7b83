/*
 * Shows a paged list of reviews for the item whose pid is taken from GameStatic, with pull-up
 * paging and an error view. onCreateView builds the request object and starts the first load.
 * queryData posts that object over HTTP on a new thread, then uses mHandler to return to the UI
 * thread, where it ends the refresh animation, dismisses the loading dialog and fills the adapter
 * or rolls the page back. The bRunning flag, guarded by lock, drops a request while another is
 * running. When GameStatic.updateFlag is found set in onResume, the list reloads from page one.
 */
package com.brivotra.games.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Tools.errorViews.LoadNODataView;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseFragment;
import com.brivotra.games.adapter.Game_Detial_Pinlun_Adapter;
import com.brivotra.games.info.Game_PinLun_Abst;
import com.brivotra.games.utils.GameStatic;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

/**点评Fragment
 */
public class Game_PinLun_Fragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private Game_Detial_Pinlun_Adapter myAdapter;
	private ListView myListView;
	private PullToRefreshView myPullRefresh;
	private Game_PinLun_Abst myAbst;
	private View myView;
	private LoadNODataView noData_View;// 无数据
	/**
	 * True only while a loading dialog opened by this fragment is still showing, so the completion
	 * step dismisses it once.
	 */
	private boolean showFlag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.game_fl_list_fragment, container,
				false);
		DialogUtil.getInstance().gameLoadDialog(myActivity).show();
		showFlag = true;
		myAbst = new Game_PinLun_Abst();
		myAbst.pid = GameStatic.pid;
		// Cleared here so the onResume that follows creation does not start a second load.
		GameStatic.updateFlag = false;
		initAll();
		queryData(true);
		return myView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (GameStatic.updateFlag) {
			DialogUtil.getInstance().gameLoadDialog(myActivity).show();
			GameStatic.updateFlag = false;
			showFlag = true;
			myAbst.setCheck();
			queryData(true);
		}
	}

	@Override
	public void initData() {
		myErroView = (ErroView) myView.findViewById(R.id.myErroView);
		myListView = (ListView) myView.findViewById(R.id.myListView);
		myPullRefresh = (PullToRefreshView) myView
				.findViewById(R.id.myPullRefresh);

		myAdapter = new Game_Detial_Pinlun_Adapter(myActivity, myAbst.dataList);
		myListView.setAdapter(myAdapter);
	}

	@Override
	public void initEvent() {
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setHeaderView(false);
		myPullRefresh.setOnFooterRefreshListener(this);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFlag = true;
				DialogUtil.getInstance().gameLoadDialog(myActivity).show();
				queryData(true);
			}
		});
	}

	/**
	 * flags true restarts from the first page and completes the header refresh; false fetches the
	 * next page and completes the footer refresh.
	 */
	public void queryData(final boolean flags) {
		// A call made while another request runs is dropped, not queued.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		if (flags) {
			myAbst.pageNum = 0;
			myAbst.setCheck();
		}
		// A refresh resets to 0 and lands on page 1; a load-more moves, for example, from 2 to 3.
		myAbst.pageNum++;
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					// The request blocks this background thread, and the views may only be touched
					// after posting back to the UI thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									// Cleared before any view work, so an exception below still
									// allows the next request.
									bRunning = false;
								}
								if (showFlag) {
									showFlag = false;
									DialogUtil.getInstance().dismiss();
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								if (flags) {
									myPullRefresh.onHeaderRefreshComplete();
								} else {
									myPullRefresh.onFooterRefreshComplete();
								}
								myPullRefresh.setVisibility(View.VISIBLE);
								JsonErroMsg myJsonErro = new JsonErroMsg(
										myActivity, myErroView);
								// When checkJson_new returns false on a load-more, pageNum is
								// rolled back below.
								if (myJsonErro.checkJson_new(myAbst)) {
									if (StringUtils.isList(myAbst.dataList)) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView
												.getText1().setText(  StringUtils.isEmpty(myAbst.errMsg) ?  myActivity
														.getResources()
														.getString(
																R.string.error_msg_5)  : myAbst.errMsg);
									}

									// The adapter receives the whole dataList held by myAbst, not
									// just the page just fetched.
									myAdapter.setData(myAbst.dataList);
								} else if (!flags) {
									// Undoes the increment, so a retry after a failed page 3 asks
									// for page 3 again.
									myAbst.pageNum--;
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

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The header view is turned off in initEvent, so a pull-down only ends the animation and
		// fetches nothing.
		myPullRefresh.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With no next page, paging is shut off by hiding the footer and disabling pull-up.
		if (!myAbst.isNextPage) {
			toastMy.toshow(getResources().getString(R.string.lastpage));
			myPullRefresh.setFooterViewVisable(false);
			myPullRefresh.onFooterRefreshComplete();
			myPullRefresh.setEnablePullLoadMoreDataStatus(false);
		} else {
			queryData(false);
		}
	}

}
