/*
 * Shows a pull-to-refresh feed of posts, with a horizontal row of category tabs above it and a
 * title-bar button that opens WfxSendActivity. queryData fetches one page on a worker thread
 * through WFXlistInfo and HttpConnect. It then posts back to the main thread to append posts,
 * image lists, reply lists and reply strings to lists shared with MyWFXadapter, and to rebuild the
 * tabs. Tab clicks, header pulls, the reload button and the broad_update_WFX broadcast all call
 * updateFirst, which clears the lists and restarts at page 1. Footer pulls fetch the next page
 * until pagecount is reached.
 */
package com.brivotra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.view.PullToRefreshView;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.activity.WfxSendActivity;
import com.brivotra.adapter.HeardAdapter;
import com.brivotra.adapter.MyWFXadapter;
import com.brivotra.app.BaseFragment;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.info.WFXlistInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.HorizontialListView;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

public class WFXFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private TitleBar mytitlebar;
	private boolean ispull = false;
	private HorizontialListView myhorlist;
	private HeardAdapter myHeardAdapter;
	public List<HeaderBean> dataList;
	/**
	 * Static, so it outlives this fragment; it holds only the server tabs, without the two fixed
	 * tabs that testData puts in front of them in dataList.
	 */
	public static List<HeaderBean> serverDataList;
	/**
	 * Index in dataList of the highlighted tab, passed to HeardAdapter together with the data.
	 */
	private int selectindex = 0;
	// list列表
	private PullToRefreshView pull;
	private ListView myListView;
	/**
	 * Cleared together with imgsData, repData and replies in every reset; MyWFXadapter is built
	 * around these same list objects, so they are cleared and refilled rather than replaced.
	 */
	public List<WfxlistBean> ListData;
	private MyWFXadapter fcAdapter;
	private WFXlistInfo info; // 请求数据的实例
    /**
     * Handed to MyWFXadapter; the request itself only sends page and typeid.
     */
    private int pagesize=5;
	/**
	 * Total pages reported by the last successful fetch; onFooterRefresh stops paging once page
	 * reaches it.
	 */
	private int pagecount;
	private int page = 1;
	/**
	 * Category sent with each request: -1 until a tab is tapped, then that tab's typeid parsed as
	 * an int, e.g. -99 for the first fixed tab.
	 */
	private int typeid=-1;
	public List<List<WfxImgsBean>> imgsData;
	public List<List<ReplayBean>> repData;
	public List<String> replies;
	public static int praisePositon;// 点赞位置
	/**
	 * Redraws one visible row; the int stored under "position" in the message bundle is compared
	 * against item ids in updateSingleRow.
	 */
	private Handler updatehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateSingleRow(myListView, msg.getData().getInt("position"));
		}
	};
	/**
	 * Bound to the looper of the thread that constructs the fragment; queryData uses it to move
	 * results off the worker thread.
	 */
	private Handler myHandler = new Handler();

	private void initNoData() {// 加载失败提示
		noFile_View = (LoadFailedView) myView.findViewById(R.id.noFile_View);
		noData_View = (LoadNODataView) myView.findViewById(R.id.noData_View);
	}

	/**
	 * The lists are created before initView and initHead because the adapters are built around
	 * these same objects. initNoData must run before queryData, which hides the error views at
	 * once. pull and myListView are only used in queryData's posted callback, which runs after
	 * this method returns, so initView can come last. Both receivers are registered on the
	 * application context and removed in onDestroyView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.wfx_tab, container, false);
		DialogUtil.getInstance().getLoadDialog(myActivity).show();
		dataList = new ArrayList<HeaderBean>();
		ListData=new ArrayList<WfxlistBean>();
	    replies = new ArrayList<String>();
		imgsData = new ArrayList<List<WfxImgsBean>>();
		repData = new ArrayList<List<ReplayBean>>();
		serverDataList = new ArrayList<HeaderBean>();
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_skin");
		AppApplication.getMyContext().registerReceiver(broadcastReceiver, filter);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("broad_update_WFX");
		AppApplication.getMyContext().registerReceiver(broadcastwfx, filter2);
		initAll();
		initNoData();
		settitlebar();
		InitLayout();
		initHead();
		queryData();
		initView();
		return myView;
	}
	/**
	 * 初始化主窗体
	 */
	private void initView() {// 初始化视图
		pull = (PullToRefreshView) myView.findViewById(R.id.pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		myListView = (ListView) myView.findViewById(R.id.myListView);
		// The adapter is attached to myListView only when a page with posts arrives in queryData.
		fcAdapter = new MyWFXadapter(getActivity(),ListData,imgsData,repData,pagesize,replies);
	}

	public void settitlebar() {
		mytitlebar = (TitleBar) myView.findViewById(R.id.mytitlebar);
		mytitlebar.titleTV.setText("微分享");
		mytitlebar.backTV.setVisibility(View.GONE);
		mytitlebar.back_layout.setVisibility(View.GONE);
		mytitlebar.leftIM.setVisibility(View.GONE);
		mytitlebar.rightIM.setVisibility(View.VISIBLE);
		mytitlebar.leftTV.setVisibility(View.GONE);
		mytitlebar.rightIM.setOnClickListener(this);
		mytitlebar.leftIM.setOnClickListener(this);
		mytitlebar.setRightIM(R.drawable.wfx_camero);
	}
	@Override
	public void initEvent() {
		
	}
	@Override
	public void initData() {

	}
	private void pdShow() {// 显示
		DialogUtil.getInstance().getLoadDialog(myActivity).show();
	}
	/**
	 * Clears the busy flag so the next queryData call can start a request.
	 */
	private void pdClose() {// 隐藏
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}
	/**
	 * Allows one request at a time: a call made while the shared bRunning flag is set returns
	 * without doing anything. The flag is cleared by pdClose in the main-thread callback, or by
	 * the catch block if the thread could not be started.
	 */
	@SuppressWarnings("static-access")
	public void queryData() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();
			noData_View.setVisibility(View.GONE);
			noFile_View.setVisibility(View.GONE);
			new Thread(new Runnable() {
				public void run() {
					// info is a field written here on the worker thread and read in the runnable
					// posted below.
					info = new WFXlistInfo(page,typeid);
					HttpConnect.postStringRequest(info);
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							pull.onHeaderRefreshComplete();
							pull.onFooterRefreshComplete();
							pdClose();
							Log.i("ccc", "erroCode==" + info.erroCode);
							// Any nonzero erroCode shows the failure view; its reload button
							// restarts from page 1 through updateFirst.
							if (info.erroCode != 0) {
								try {
									noData_View.setVisibility(View.GONE);
									noFile_View.setVisibility(View.VISIBLE);
									noFile_View.errText.setText("哎呀 ...出错啦!");
									noFile_View.reload.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											updateFirst();
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								pagecount = info.getPagecount();
								// When the response carries tabs, dataList is rebuilt as the two
								// fixed tabs followed by the server tabs, while serverDataList
								// gets only the server tabs.
								if (!StringUtils.isList(info.getPs())) {// 置顶tab
									testData();
									dataList.addAll(info.getPs());
									serverDataList.clear();
									serverDataList.addAll(info.getPs());
									myHeardAdapter.setData(dataList,selectindex);
									myHeardAdapter.notifyDataSetChanged();
								}
								// Image and reply lists are appended even when the page brings no
								// posts.
								imgsData.addAll(info.getImgsList());
								repData.addAll(info.getRepsList());
								if (!StringUtils.isList(info.getBeans())) {
									ListData.addAll(info.getBeans());
									replies.addAll(info.getReplies());
									myListView.setAdapter(fcAdapter);
									fcAdapter.notifyDataSetChanged();
									// After a pull, pages past the first move the list; e.g. page
									// 3 selects position (3-1)*10-1 = 19.
									if (ispull) {
										ispull = false;
										if (page > 1) {
											myListView.setSelection((page - 1) * 10 - 1);
										}
									}
								} else {
									// The no-data view appears only when the page is empty and no
									// posts are loaded yet, so an empty later page keeps the
									// earlier posts on screen.
									if(StringUtils.isList(ListData)){
										Log.i("ccc", "ListData___no");
										noData_View.setVisibility(View.VISIBLE);
										noFile_View.setVisibility(View.GONE);
									}
								}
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
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			XYLog.i("Flag_focus", "Flag_focus收到广播啦啦啦~~~~~~~~~~~");
			// Re-applies the skin resource from SkinSettingManager as the host activity's theme.
			if (intent.getAction().equals("broad_update_skin")) {
				XYLog.i("Flag_focus", "Flag_focus  BROAD_UPDATE_SKIN 收到广播啦啦啦~~~~~~~~~~~");
				getActivity().setTheme(new SkinSettingManager(getActivity()).getCurrentSkinRes());
			}
		}
	};
	
	private BroadcastReceiver broadcastwfx = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("broad_update_WFX")) {
				updateFirst();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Set by WfxSendActivity and cleared here, so the reload happens once per flag, restarting
		// from page 1 with the current typeid.
		if (WfxSendActivity.Needtofresh) {// 通知刷新状态
			WfxSendActivity.Needtofresh = false;
			page = 1;
			ListData.clear();
			imgsData.clear();
			repData.clear();
			replies.clear();
			queryData();
		}
	}

	/**
	 * 初始化tab 选择
	 */
	@SuppressWarnings({ "unused" })
	private void InitLayout() {

	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	public void onDestroyView() {
		AppApplication.getMyContext().unregisterReceiver(broadcastReceiver);
		AppApplication.getMyContext().unregisterReceiver(broadcastwfx);
		super.onDestroyView();
	}

	private void initHead() {
		myhorlist = (HorizontialListView) myView.findViewById(R.id.myhorlist);
		myHeardAdapter = new HeardAdapter(myActivity, dataList);
		myhorlist.setAdapter(myHeardAdapter);
		myhorlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Only the tapped tab keeps its select flag. If its typeid does not parse as
					// an int, typeid keeps its previous value and the list still reloads.
					if (dataList != null && dataList.size() > 0) {
						for (int i = 0; i < dataList.size(); i++) {
							dataList.get(i).setSelectFlag(false);
						}
						dataList.get(position).setSelectFlag(true);
						selectindex = position;
						myHeardAdapter.setData(dataList, selectindex);
						myHeardAdapter.notifyDataSetChanged();
						try {
							typeid = Integer.parseInt(dataList.get(position).getTypeid());
						} catch (Exception e) {
							e.printStackTrace();
						}
						updateFirst();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Scans only the rows on screen and passes the existing child view to getView, so just the row
	 * whose item id matches is rebound without rebuilding the list.
	 */
	private void updateSingleRow(ListView listView, long id) {
		if (listView != null) {
			int start = listView.getFirstVisiblePosition();
			for (int i = start, j = listView.getLastVisiblePosition(); i <= j; i++)
				if (id == ((WfxlistBean) listView.getItemAtPosition(i)).getId()) {
					View view = listView.getChildAt(i - start);
					fcAdapter.getView(i, view, listView);
				}
		}
	}
	/**
	 * Starts dataList with the fixed tabs "最新" (typeid -99, selected) and "热门" (typeid -100);
	 * queryData appends the server tabs after them.
	 */
	private void testData() {
		dataList.clear();
		HeaderBean ibean = new HeaderBean();
		ibean.setName("最新");
		ibean.setTypeid("-99");
		ibean.setSelectFlag(true);
		dataList.add(ibean);
		
		HeaderBean ibean1 = new HeaderBean();
		ibean1.setName("热门");
		ibean1.setTypeid("-100");
		dataList.add(ibean1);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With no server tabs, a toast asks the user to reload. Otherwise the first server tab is
		// selected, WfxSendActivity.drrList is replaced with a new list or cleared, and the send
		// screen opens.
		case R.id.tb_im_right:
			if (StringUtils.isList(serverDataList)) {
				toastMy.toshow("数据请求失败，请重新加载!");
			} else {
				for (int i = 0; i < serverDataList.size(); i++) {
					serverDataList.get(i).setSelectFlag(false);
				}
				if (StringUtils.isList(WfxSendActivity.drrList)) {
					WfxSendActivity.drrList = new ArrayList<>();
				} else {
					WfxSendActivity.drrList.clear();
				}
				serverDataList.get(0).setSelectFlag(true);
				startActivity(new Intent(myActivity,WfxSendActivity.class));
			}
			break;
		}
	}

	/**
	 * E.g. with pagecount 3: from page 2 this loads page 3. On page 3 it shows the last-page toast
	 * and disables loading more until updateFirst enables it again.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		ispull = true;
		if (page < pagecount) {
			page++;
			queryData();
		} else {
			toastMy.toshow(getResources().getString(R.string.lastpage));
			pull.setFooterViewVisable(false);
			pull.onFooterRefreshComplete();
			pull.setEnablePullLoadMoreDataStatus(false);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		updateFirst();
	}

	/**
	 * Clears all four lists and notifies the adapter before fetching, so old rows disappear.
	 * ispull is set so the results pass through the scroll step in queryData, which does not move
	 * the list at page 1.
	 */
	private void updateFirst() {
		page = 1;
		ListData.clear();
		imgsData.clear();
		repData.clear();
		replies.clear();
		ispull = true;
		fcAdapter.notifyDataSetChanged();
		pull.setFooterViewVisable(true);
		pull.setEnablePullLoadMoreDataStatus(true);
		queryData();
	}
}
