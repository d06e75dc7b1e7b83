/*
 * Shows a paged list of threads that refreshes on a header pull and loads further pages on a
 * footer pull. The first load waits for the fragment's second onStart; after that, header pulls,
 * footer pulls and the error view's button all go through queryData. queryData uses the shared
 * lock and bRunning flag to block overlapping requests and runs the HTTP post for focus_Abst on a
 * new thread. It then posts the result handling back through mHandler, which passes the threads to
 * FocusAdapter or shows the error view.
 */
package com.melmevio.index_mode.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.index_mode.adapter.FocusAdapter;
import com.melmevio.index_mode.info.Focus_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;

public class FocusFragment extends BaseNewFragment
		implements
			PullToRefreshView_Auto.OnHeaderRefreshListener,
			PullToRefreshView_Auto.OnFooterRefreshListener {
	private PullToRefreshView_Auto myPullRefresh;
	private ListView myListView;
	private FocusAdapter focusAdapter;
	private Focus_Abst focus_Abst=new Focus_Abst();
	private View myView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.indexchild_layout, container, false);
		initAll();
		// Reset after initAll so the onStart counter starts over each time the view is created.
		numLoad = 0;
		return myView;
	}

	public void onStart() {
		super.onStart();
		// numLoad steps from 0 to 1 to 2. The first onStart only records the start, the second
		// shows the header spinner and loads page one, and any later start does nothing.
		if (numLoad == 0) {
			numLoad = 1;
		} else if (1 == numLoad) {
			myPullRefresh.headerRefreshing();
			queryData(true);
			numLoad = 2;
		}
	}

	@Override
	public void initView() {
		myErroView = (ErroView) myView.findViewById(R.id.myErroView);
		myListView = (ListView) myView.findViewById(R.id.myListView);
		myPullRefresh = (PullToRefreshView_Auto) myView
				.findViewById(R.id.myPullRefresh);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		focusAdapter=new FocusAdapter(getActivity());
		myPullRefresh.setChildView(myListView);
		myListView.setAdapter(focusAdapter);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myPullRefresh
						.headerRefreshing();
				myPullRefresh.closeFootView();
				queryData(true);
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		// Without a next page the footer spinner is just closed; otherwise the next page is
		// requested without clearing the current data.
		if (!focus_Abst.isNextPage) {
			myPullRefresh.onFooterRefreshComplete();
		} else {
			queryData(false);
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		try {
			queryData(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void queryData(boolean flags) {
		synchronized (lock) {
			if (bRunning) {
				return;
			} else {
				bRunning = true;
			}
		}
		// A refresh zeroes pageNum and then increments it, so it always requests page 1; a footer
		// load moves from, say, page 2 to 3.
		if (flags) {
			focus_Abst.pageNum = 0;
			focus_Abst.dataClear();
		}
		focus_Abst.pageNum++;
		try {
			myErroView.setVisibility(View.GONE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpConnect.postStringRequest(focus_Abst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils
										.isList(myAbstList)) {
									myAbstList.remove(focus_Abst);
								}
								myPullRefresh
										.onHeaderRefreshComplete();
								myPullRefresh
										.onFooterRefreshComplete();
								JsonErroMsg myJsonErro = new JsonErroMsg(
										getActivity(), myErroView);
								if(myJsonErro.checkJson_new(focus_Abst)) {
									if (StringUtils.isList(focus_Abst.getThreadList())) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText(StringUtils.isEmpty(focus_Abst.errMsg)?getActivity().getResources().getString(R.string.error_msg_5):focus_Abst.errMsg);
									} else {
										focusAdapter.setThreadData(focus_Abst.getThreadList());
									}
								} else {
									// Undoes the increment when the response fails the check. If
									// page 3 fails, pageNum drops back to 2 and the next footer
									// pull asks for page 3 again.
									focus_Abst.pageNum--;
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		}catch (Exception ex) {
			ex.printStackTrace();
			// Releases the flag if starting the thread throws; otherwise every later queryData
			// call would return at once.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

}
