/*
 * Lists topics page by page in a pull-to-refresh list, and opens the topic detail screen with the
 * id of the tapped topic. queryData runs the request held in myAbst on a worker thread, then posts
 * to the main thread. There it ends the refresh animations, checks the response, shows the error
 * view when there is nothing to list, and passes dataList to the adapter. Pulling down reloads
 * page 1, pulling up asks for the next page while isNextPage is set, and a call made while a
 * request is in flight returns at once.
 */
package com.melmevio.find_mode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.find_mode.adapter.Find_ZhuanTi_Adapter;
import com.melmevio.find_mode.info.Find_ZhuanTi_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;

public class Find_ZhuanTiActivity extends BaseActivity implements
		PullToRefreshView_Auto.OnHeaderRefreshListener,
		PullToRefreshView_Auto.OnFooterRefreshListener {
	// ----------view
	private PullToRefreshView_Auto myPullRefresh;
	private ListView myListView;
	private Find_ZhuanTi_Adapter myAdapter;

	// --------------data
	private Find_ZhuanTi_Abst myAbst;
	
	private TopTitleView myTopBar;
	
	// ---------------base
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findmode_acty);
		initAll();
		// Loads page 1 with the loading dialog once the views and adapter are set up.
		queryData(true);
	}

	// --------------base
	@Override
	public void initView() {
		// -----------title
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.top_title.setText("专题列表");
		// ---------content
		myListView = (ListView) findViewById(R.id.myListView);
		myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);
	}

	@Override
	public void initData() {
		// 获取数据
		myAbst = new Find_ZhuanTi_Abst();
		// 设置适配
		myAdapter = new Find_ZhuanTi_Adapter(context, myAbst.dataList);
		myPullRefresh.setChildView(myListView);
		myListView.setAdapter(myAdapter);
		// 处理监听
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// There is no header view here, so the list position indexes dataList
					// directly; tapping position 2 passes the id of dataList.get(2).
					if ((myAbst == null || !StringUtils
							.isList(myAbst.dataList))
							&& position != myAbst.dataList.size()) {
						Intent intent = new Intent(context,
								Find_ZTDetail_Activity.class);
						intent.putExtra("id", myAbst.dataList.get(position).getId());
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying from the error view restarts at page 1.
				queryData(true);
			}
		});
	}

	// -----------------queryData
	public void queryData(boolean flags) {
		// Only one request runs at a time: bRunning, guarded by lock, is set here and cleared on
		// the main thread once the response is handled, or below if the thread cannot start.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		// A fresh load zeroes pageNum and resets myAbst with setCheck, so after the increment it
		// asks for page 1; otherwise it asks for the next page number.
		if (flags) {
			DialogUtil.getInstance().getLoadDialog(context).show();
			myAbst.pageNum = 0;
			myAbst.setCheck();
		}
		myAbst.pageNum++;
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					// 处理加载的数据
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								// ---remove finished request
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								// Both pull states end before the response is checked, so the list
								// never stays in a refreshing state after a failed request.
								myPullRefresh.setVisibility(View.VISIBLE);
								myPullRefresh.onHeaderRefreshComplete();
								myPullRefresh.onFooterRefreshComplete();
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								if (!myJsonErro.checkJson_new(myAbst)) {
									// Steps the page count back on a failed response so that
									// pulling up again retries the same page; if page 3 fails,
									// pageNum returns to 2 and the next more-load asks for 3
									// again.
									myAbst.pageNum--;
									return;
								}
								// ---set erroView
								if (StringUtils.isList(myAbst.dataList)) {
									myErroView.setVisibility(View.VISIBLE);
									myErroView.showGif(4);
									myErroView
											.getText1()
											.setText(
													StringUtils
															.isEmpty(myAbst.errMsg) ? context
															.getResources()
															.getString(
																	R.string.error_msg_5)
															: myAbst.errMsg);
								}
								// set data
								myAdapter.setData(myAbst.dataList);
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
	public void onClick(View v) {
	}

	// --------------下拉刷新 上拉显示更多
	// 刷新头部
	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		// Closes the header at once, and the loading dialog of the page 1 load shows progress
		// instead.
		myPullRefresh.onHeaderRefreshComplete();
		queryData(true);
	}

	// 刷新尾部
	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		// 判断是否有下页
		if (!myAbst.isNextPage) {
			// Without a next page the footer is closed and nothing is requested.
			myPullRefresh.onFooterRefreshComplete();
			return;
		}
		queryData(false);
	}
}
