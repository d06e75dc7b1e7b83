/*
 * Builds the forum board screen, which has a top bar, a grid of hot blocks taken from
 * application-level loading data, two sort-order buttons and a pull-to-refresh thread list.
 * onCreateView inflates the layout, starts a header refresh, fills the grid and requests page one.
 * queryData runs the request for the shared BbsIndex_Abst on a background thread, guarded by lock
 * and bRunning so that only one request runs at a time. It then posts the result to mHandler,
 * which updates the list, the error view and the order labels. The order buttons pick an order
 * from the one the first successful response reported and reload from page one. Pulling up loads
 * further pages while isNextPage holds.
 */
package com.melmevio.bbs_mode.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsAllSectionActy;
import com.melmevio.bbs_mode.activity.BbsChooseSectionActy;
import com.melmevio.bbs_mode.activity.BbsSearchActy;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.bbs_mode.adapter.HotLifeAdapter;
import com.melmevio.bbs_mode.adapter.SectionListAdapter;
import com.melmevio.bbs_mode.entity.BbsTopBean;
import com.melmevio.bbs_mode.info.BbsIndex_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.ScrollGridView;
import com.melmevio.mineviews.TopTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块
 */
public class BbsModeFragment extends BaseNewFragment implements
		PullToRefreshView_Auto.OnHeaderRefreshListener, PullToRefreshView_Auto.OnFooterRefreshListener {

	/**
	 * Root view inflated in onCreateView; initView looks up the page's controls in it.
	 */
	private View myView;
	private TopTitleView myTopBar;// 标题栏控件
	private PullToRefreshView_Auto myPullRefresh;// 下拉刷新控件
	private ListView myListView;
	// 数据与适配器
	private ScrollGridView gridModule;
	/**
	 * Inflated on its own and added as the ListView header in initData, so the grid and order
	 * buttons scroll with the threads.
	 */
	private View headView = null;// listView 的头部
	private SectionListAdapter listAdapter;// 主适配器
	private HotLifeAdapter hotlifeAdapter;// grideView
											// 适配器
	private List<BbsTopBean> blocklist = new ArrayList<BbsTopBean>();
	/**
	 * Single request and response object reused for every page; it carries pageNum, the order,
	 * isNextPage and the returned threads.
	 */
	private BbsIndex_Abst myAbst;
	private TextView textOrder1, textOrder2;
	private RelativeLayout layoutOrder1, layoutOrder2;
	/**
	 * Order reported by the first successful response; it is set only while isFirstLoad is true,
	 * and the order buttons read it to decide which order each label means.
	 */
	private String strOrder;
	
	private LinearLayout layoutModule;
	private SharedPreferences spf;
	/**
	 * 是否第一次加载数据 
	 */
	private boolean isFirstLoad = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the view is returned and the framework attaches
		// it.
		myView = inflater.inflate(R.layout.fragment_bbs, container, false);
		
		spf=AppApplication.getInstance().shared;
		// 初始化控件、设置控件资源、添加事件、初始化适配器
		initAll();
		// 开始加载数据
		myPullRefresh.headerRefreshing();
		// Hot blocks come from already-loaded application data, so no request is made for them;
		// queryData(true) then requests the first thread page.
		showHotlife();
		queryData(true);
		return myView;
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) myView.findViewById(R.id.myTopBar);
		myPullRefresh = (PullToRefreshView_Auto) myView.findViewById(R.id.myPullRefresh);
		myErroView = (ErroView) myView.findViewById(R.id.myErroView);
		myListView = (ListView) myView.findViewById(R.id.myListView);

		// 顶部模块
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_bbs_head, null);
		// These controls live in the separately inflated header layout, so they are looked up in
		// headView rather than myView.
		gridModule = (ScrollGridView) headView.findViewById(R.id.gridModule);
		textOrder1 = (TextView) headView.findViewById(R.id.textOrder1);
		textOrder2 = (TextView) headView.findViewById(R.id.textOrder2);
		layoutOrder1 = (RelativeLayout) headView.findViewById(R.id.layoutOrder1);
		layoutOrder2 = (RelativeLayout) headView.findViewById(R.id.layoutOrder2);
		layoutModule = (LinearLayout) headView.findViewById(R.id.layoutModule);// 热门模块父布局
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initViewData() {
		// The title uses forum_top_text from the loaded settings when it is non-empty, and
		// otherwise falls back to the string resource.
		if (!StringUtils.isEmpty(AppApplication.getInstance().loading_Bbs_Abst
				.getSetting_Bean().getForum_top_text())) {
			myTopBar.top_title.setText(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getForum_top_text());
		} else {
			myTopBar.top_title.setText(getResources().getString(R.string.index_bbs_titile));
		}
		myTopBar.left_text_layout.setVisibility(View.VISIBLE);
		myTopBar.left_text.setText("全部版块");

		myTopBar.right_btn.setVisibility(View.VISIBLE);
		myTopBar.right_btn2.setVisibility(View.VISIBLE);
		// When TeamUtils.isWhile() is true, the bar gets the bg_3 background and the blue icons;
		// otherwise only the icons change.
		if (TeamUtils.isWhile()) {
			myTopBar.bg_top.setBackgroundColor(getResources().getColor(R.color.bg_3));
			myTopBar.right_btn.setBackgroundResource(R.drawable.bbs_mode_post_blue);
			myTopBar.right_btn2.setBackgroundResource(R.drawable.bbs_mode_search_blue);
		} else {
			myTopBar.right_btn.setBackgroundResource(R.drawable.bbs_mode_post);
			myTopBar.right_btn2.setBackgroundResource(R.drawable.bbs_mode_search);
		}

		// 排序按钮默认选中第一个
		clikPost(true);
		// Together with clikPost(true), this makes the first order button look selected before any
		// data arrives.
		clikRepley(false);

	}

	@Override
	public void initData() {
		myPullRefresh.setHeaderView(true);// 设置上啦刷新和下拉加载
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		myPullRefresh.setFooterViewVisable(true);
		myPullRefresh.setEnablePullLoadMoreDataStatus(true);
		myAbst = new BbsIndex_Abst();
		listAdapter = new SectionListAdapter(getActivity());
		// The header is added before setAdapter, which older ListView versions require for headers
		// to appear.
		myListView.addHeaderView(headView);
		// The adapter gets the ad data from the application's loading data before any thread rows
		// exist.
		listAdapter.setAvertBean(AppApplication.getInstance().loading_Cyvimex_Abst.getBbsIndexList_GG());
		myListView.setAdapter(listAdapter);
		myPullRefresh.setChildView(myListView);
	}

	@Override
	public void initEvent() {
		textOrder1.setOnClickListener(this);
		textOrder2.setOnClickListener(this);
		myTopBar.left_text_layout.setOnClickListener(this);
		myTopBar.right_btn_layout.setOnClickListener(this);
		myTopBar.right_btn2_layout.setOnClickListener(this);

		// Retry on the error view restarts the header refresh, closes the footer and requests page
		// one again.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myPullRefresh.headerRefreshing();
				myPullRefresh.closeFootView();
				queryData(true);
			}

		});
		gridModule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), BbsSectionListActy.class);
				// The position counts within the grid itself, not the ListView, so the header
				// offset does not apply to blocklist.
				intent.putExtra("fid", blocklist.get(position).getTarget_id());
				intent.putExtra("name", blocklist.get(position).getBlockname());
				startActivity(intent);
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_text_layout:
			BbsAllSectionActy.startMine(getActivity(), null);
			break;
		// The first button keeps the server's initial order: if strOrder was "lastpost",
		// textOrder1 reads "最新回复" and tapping it requests "lastpost"; "dateline" or any other
		// value requests "dateline".
		case R.id.textOrder1:
			clikPost(true);
			clikRepley(false);
			isFirstLoad = false;
			if (strOrder.equals("dateline")) {
				myAbst.setOrder("dateline");
			} else if (strOrder.equals("lastpost")) {
				myAbst.setOrder("lastpost");
			} else {
				myAbst.setOrder("dateline");
			}
			myPullRefresh.headerRefreshing();
			queryData(true);

			break;
		// The second button requests the opposite of strOrder: "dateline" gives "lastpost" and
		// "lastpost" gives "dateline"; any other value falls back to "dateline".
		case R.id.textOrder2:
			clikPost(false);
			clikRepley(true);
			isFirstLoad = false;
			if (strOrder.equals("dateline")) {
				myAbst.setOrder("lastpost");
			} else if (strOrder.equals("lastpost")) {
				myAbst.setOrder("dateline");
			} else {
				myAbst.setOrder("dateline");
			}
			myPullRefresh.headerRefreshing();
			queryData(true);
			break;
		case R.id.right_btn2_layout:
			startActivity(new Intent(getActivity(), BbsSearchActy.class));
			break;
		case R.id.right_btn_layout:
			// Posting needs a connection; without one a toast is shown and the section chooser is
			// not opened.
			if (!NetHelp.isNetworkConn()) {
				new Toast_Dialog_My(getActivity()).toshow(getActivity()
						.getResources().getText(R.string.erro_no_net)
						.toString());
				break;
			}

			Intent intent0 = new Intent(getActivity(), BbsChooseSectionActy.class);
			startActivity(intent0);
			break;
		default:
			break;

		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		// On the last page the footer is hidden and pull-up loading is disabled until
		// onHeaderRefresh turns both back on.
		if (!myAbst.isNextPage) {// 没有下一页直接关闭
			myPullRefresh.setFooterViewVisable(false);
			myPullRefresh.onFooterRefreshComplete();
			myPullRefresh.setEnablePullLoadMoreDataStatus(false);
		} else {
			queryData(false);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		try {
			// Re-enables the footer that a last-page pull-up or a failed response check may have
			// disabled.
			myPullRefresh.setFooterViewVisable(true);
			myPullRefresh.setEnablePullLoadMoreDataStatus(true);
			queryData(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 头部刷新，底部刷新的网络请求
	 * 
	 * @param HEADISCLEAR
	 *            头部刷新 true
	 */
	public void queryData(final boolean HEADISCLEAR) {
		/**
		 * 同步
		 */
		synchronized (lock) {
			// A call made while a request is pending returns at once; it is dropped, not queued,
			// so an order tap during a refresh sends no new request.
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		if (HEADISCLEAR) {
			// 头刷新
			myAbst.pageNum = 0;
			myAbst.dataClear();
		}

		myAbst.pageNum++;
		try {
			// The request runs off the main thread, and the posted Runnable reads the filled
			// myAbst on mHandler's thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The request object is tracked in myAbstList while the request is in flight.
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								/**
								 * 同步
								 */
								synchronized (lock) {
									// The flag is cleared first, so a new request can start even
									// if the UI update below throws.
									bRunning = false;
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								// Both indicators are closed, because either a header or a footer
								// refresh may have started this request.
								myPullRefresh.onHeaderRefreshComplete();// 关闭刷新
								myPullRefresh.onFooterRefreshComplete();

								JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
								// When the response check fails, pull-up loading is switched off;
								// the JsonErroMsg is handed myErroView for the error display.
								if (!myJsonErro.checkJson_new(myAbst)) {
									myPullRefresh.setFooterViewVisable(false);
									myPullRefresh.onFooterRefreshComplete();
									myPullRefresh.setEnablePullLoadMoreDataStatus(false);
								} else {
									// When StringUtils.isList reports the thread list, the error
									// view shows gif 4 with errMsg, or error_msg_5 when errMsg is
									// empty.
									if (StringUtils.isList(myAbst.getThreadList())) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg) ? getActivity().getResources()
												.getString(R.string.error_msg_5) : myAbst.errMsg);
									} else {
										
										// Labels follow the first successful response's order:
										// "dateline" or any unknown value puts "最新发帖" first, and
										// "lastpost" puts "最新回复" first; both buttons are made
										// visible here.
										if(isFirstLoad){
											strOrder = myAbst.getOrder();
											if (strOrder.equals("dateline")) {
												textOrder1.setText("最新发帖");
												textOrder2.setText("最新回复");
											} else if (strOrder.equals("lastpost")) {
												textOrder1.setText("最新回复");
												textOrder2.setText("最新发帖");
											} else {
												textOrder1.setText("最新发帖");
												textOrder2.setText("最新回复");
											}
											layoutOrder1.setVisibility(View.VISIBLE);
											layoutOrder2.setVisibility(View.VISIBLE);
										}
										listAdapter.setThreadData(myAbst.getThreadList());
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
			// If starting the thread fails, the flag is released so that later calls are not
			// blocked forever.
			ex.printStackTrace();
			// 解锁
			synchronized (lock) {
				bRunning = false;
			}

		}
	}

	@SuppressWarnings("deprecation")
	private void clikPost(Boolean isClik) {

		GradientDrawable gd = new GradientDrawable();// 创建drawable
		// A radius of 90 exceeds half the button height, which gives fully rounded ends.
		gd.setCornerRadius(90);

		if (isClik) {
			// Selected style is a 1px base-colour stroke and a white fill, with the text styled by
			// TeamUtils; the unselected style uses font_1 for both the stroke and the text.
			gd.setStroke(1, TeamUtils.getBaseColor());
			gd.setColor(getActivity().getResources().getColor(
					R.color.bg_white));
			layoutOrder1.setBackgroundDrawable(gd);
			TeamUtils.setTextViewText(textOrder1);
		} else {
			gd.setStroke(1, getActivity().getResources().getColor(R.color.font_1));
			gd.setColor(getActivity().getResources().getColor(R.color.bg_white));
			layoutOrder1.setBackgroundDrawable(gd);
			textOrder1.setTextColor(getActivity().getResources().getColor(R.color.font_1));
		}

	}

	@SuppressWarnings("deprecation")
	private void clikRepley(Boolean isClik) {
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setCornerRadius(90);
		if (isClik) {
			gd.setStroke(1, TeamUtils.getBaseColor());
			layoutOrder2.setBackgroundDrawable(gd);
			// The fill is set after the drawable is attached, but it is the same GradientDrawable
			// object, so the white fill still applies.
			gd.setColor(getActivity().getResources().getColor(R.color.bg_white));
			TeamUtils.setTextViewText(textOrder2);
		} else {
			gd.setStroke(1, getActivity().getResources().getColor(R.color.font_1));
			gd.setColor(getActivity().getResources().getColor(R.color.bg_white));
			layoutOrder2.setBackgroundDrawable(gd);
			textOrder2.setTextColor(getActivity().getResources().getColor(R.color.font_1));
		}
	}

	/**
	 * 显示热门模块
	 */
	private void showHotlife() {
		// A non-empty list shows the grid through HotLifeAdapter; an empty one hides the whole
		// hot-block parent layout, not only the grid.
		blocklist = AppApplication.getInstance().loading_Bbs_Abst.getBlocklist();
		if (blocklist.size() > 0) {// 设置热门模块
			gridModule.setVisibility(View.VISIBLE);
			hotlifeAdapter = new HotLifeAdapter(getActivity(), blocklist);
			gridModule.setAdapter(hotlifeAdapter);
		}else{
			//隐藏热门模块
			layoutModule.setVisibility(View.GONE);
		}
	}

}
