/*
 * Lists types for the post being composed in WfxSendActivity. initData fills dataList with ten
 * local entries and flags the one whose id matches WfxSendActivity.mySelctType. Tapping a row
 * stores that bean back into mySelctType and closes the screen. Paging fields drive queryData from
 * the scroll callbacks. queryData posts to HttpConnect.myPost on a worker thread, guarded by
 * bRunning under lock. Back on the UI thread it closes the progress dialog, shows errors and
 * reapplies the selection flags to the adapter.
 */
package com.brivotra.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivotra.adapter.WfxSelectAdapter;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.WfxSelectBean;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.HttpConnect;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WfxTpyeSelectActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private ListView myListView;
	private WfxSelectAdapter myAdapter;
	private List<WfxSelectBean> dataList;
	private View moreView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfxtypeselect_acty);
		// Starts on page 1 with 10 rows per page; -1 totals mean not yet known, so queryData does
		// not stop early.
		pageSize = 10;
		pageNo = 1;
		totalPages = -1;
		totalCount = -1;
		updateFlag = true;
		initAll();
	}

	@Override
	public void initView() {
		myListView = (ListView) findViewById(R.id.myListView);
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		myTopBar.tv_submit.setVisibility(View.GONE);
		moreView = getLayoutInflater().inflate(R.layout.progressbar, null);
	}

	@Override
	public void initViewData() {

	}

	public void setTestData() {
		// Entries get ids "0" to "9", names 类型0 to 类型9, and their index as typeNum.
		for (int i = 0; i < 10; i++) {
			WfxSelectBean ibean = new WfxSelectBean();
			ibean.set_id(i + "");
			ibean.setMyName("类型" + i);
			ibean.setSelectFlag(false);
			ibean.setTypeNum(i);

			dataList.add(ibean);
		}
          // Exactly one entry, the one matching the current choice by id, ends up flagged; with no
          // current choice the flags stay false.
          if(WfxSendActivity.mySelctType!=null){
        	  for (int i = 0; i < dataList.size(); i++) {
				if(dataList.get(i).get_id().equals(WfxSendActivity.mySelctType.get_id())){
					dataList.get(i).setSelectFlag(true);
				}else{
					dataList.get(i).setSelectFlag(false);
				}
			}
          }
		
	}

	@Override
	public void initData() {
		dataList = new ArrayList<WfxSelectBean>();
		setTestData();
		myAdapter = new WfxSelectAdapter(context, dataList);
		myListView.setAdapter(myAdapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Proceeds only when StringUtils.isList(dataList) returns false.
				if (!StringUtils.isList(dataList)) {
					WfxSendActivity.mySelctType = dataList.get(position);
					myCloseActivity();
				}
			}
		});

	}

	@Override
	public void initEvent() {

	}

	private void pdShow() {
		// The dialog is created once, cannot be cancelled by the user, and is reused by later
		// calls.
		if (pd == null) {
			pd = new ProgressDialog(context);
			pd.setMessage("服务器响应中...");
			pd.setCancelable(false);
		}
		pd.show();
	}

	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		if (pd != null)
			pd.cancel();
	}

	boolean bRunning = false;
	Object lock = new Object();

	/**
	 * 通过网络连接数据
	 */
	public void queryData() {

		// Example: with totalPages 3 and pageNo 4 it stops. It also clears flagScroll, so bottom
		// scrolls no longer trigger loads.
		if (totalPages != -1 && pageNo > totalPages) {
			flagScroll = false;
			toastMy.toshow("数据加载完!");
			return;
		} else if (totalPages == -1) {
		}

		// Check-and-set under the lock: a call made while a request is running returns without
		// doing anything.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();
			new Thread(new Runnable() {
				public void run() {
					Map<String, String> map = new HashMap<String, String>();
					map.put("str", "1");
					String restult = HttpConnect.myPost(
							"url", map);
					// A reply that fails to parse leaves js null, which the UI runnable reports as
					// "请求出错".
					JSONObject jss = null;
					try {
						jss = new JSONObject(restult);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					final JSONObject js = jss;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pdClose();
							if (js == null) {
								toastMy.toshow("请求出错");

							} else {
								LogTools.printLog("--onResponse--"
										+ js.toString());
								// Only a reply that StringUtils.JSONOK rejects is handled: its
								// errmsg is shown, or a default text if empty.
								if (!StringUtils.JSONOK(js)) {
									try {
										String erro = js
												.getString("errmsg");
										toastMy.toshow(StringUtils
												.isEmpty(erro) ? "亲！请求出错！"
												: erro);
										// Reapplies the current choice so the adapter's flags
										// match mySelctType before the list refreshes.
										if(WfxSendActivity.mySelctType!=null){
											 for (int i = 0; i < dataList.size(); i++) {
												if(dataList.get(i).get_id().equals(WfxSendActivity.mySelctType.get_id())){
													dataList.get(i).setSelectFlag(true);
												}else{
													dataList.get(i).setSelectFlag(false);
												}
											}
										}
										myAdapter.setData(dataList);
										myAdapter.notifyDataSetChanged();
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Frees the busy flag if starting the worker failed, so later loads are not blocked.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	private int totalCount;
	private int totalPages;
	private int pageNo;
	private int pageSize;
	private int updateTime = -1;

	// 滚动加载用的参数
	private int lastItem;
	private boolean updateFlag;
	private int count;
	private int listPos;
	private boolean flagScroll = true;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index one past the last visible row, used to tell when the list is at its end.
		lastItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		listPos = 0;
		// Records the first visible row only when scrolling stops; otherwise it stays 0.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			listPos = view.getFirstVisiblePosition();
		}
		// Loads more only when scrolling has stopped with lastItem at or past count and flagScroll
		// still set.
		if (lastItem >= count && flagScroll
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			Log.i("xmf", "拉到最底部");
			if (updateFlag) {
				moreView.setVisibility(View.VISIBLE);
				// Cleared before the request, so further bottom scrolls start no new page while it
				// stays false.
				updateFlag = false;
				pageNo++;
				updateTime = (int) System.currentTimeMillis();
				queryData();
			}
		}
	}

}
