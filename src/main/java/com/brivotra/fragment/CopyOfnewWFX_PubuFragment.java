/*
 * Shows a feed screen with a staggered image waterfall page followed by category list pages in a
 * ViewPager, with a row of 88dp radio tabs and a sliding underline kept in step with the pager.
 * Startup runs the waterfall request (typeid -99), and the first successful reply that carries ps
 * entries builds the three tab headers and the pager pages. Selecting a tab goes through
 * onCheckedChanged and setCurrentItem, which set headPosition and typeid and, for a list tab with
 * no rows yet, start the list request. That request appends its results into the tab's
 * WFXadapterItem, found through getPostion(). Both request paths run on a worker thread, post
 * results back through a handler, and share one bRunning flag under lock, so only one request runs
 * at a time.
 */
package com.brivotra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridaLio.XYLog;
import com.pridaLio.imageloader.ImageLoader;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.activity.WfxSendActivity;
import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.adapter.HeardAdapter;
import com.brivotra.adapter.MyWFXadapter;
import com.brivotra.app.BaseFragment;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.TypeBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.info.WFXlistInfo;
import com.brivotra.info.Wfx_Pub_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.myviews.xmfpubu.XListView;
import com.brivotra.myviews.xmfpubu.entity.DuitangInfo;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as click listener for the title bar, refresh listener for both the list pull views and
 * the waterfall XListView, and pager and radio listener; each callback is wired from initView,
 * initPuBu, initViewPager or setCurrentItem.
 */
public class CopyOfnewWFX_PubuFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshView_SX.OnHeaderRefreshListener, PullToRefreshView_SX.OnFooterRefreshListener,
		XListView.IXListViewListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Set by a footer refresh and by updateFirst; the list reply reads it to jump to the start of
	 * the new page, then resets it to false.
	 */
	private boolean ispull = false;// 是否是加载更多
	private int selectindex = 0;// 哪个被选中了（最新、热门、话题）
	private int pagesize = 5;// 每页显示多少条
	/**
	 * page and pagecount drive only the list tabs; the waterfall keeps its own currentPage, and
	 * onFooterRefresh advances page only while page < pagecount.
	 */
	private int page = 1;// 当前显示哪一页
	private int pagecount;// 总页数
	/**
	 * Fragment-wide rows appended by every list reply; when it is still empty and a reply has no
	 * beans, the error view is shown.
	 */
	public List<WfxlistBean> ListData;
	private WFXlistInfo info;
	private TitleBar mytitlebar;
	/**
	 * Starts at -1 and is set to -99 in onCreateView. The value -99 selects the waterfall path in
	 * qureyWho and onResume; any other value is sent with WFXlistInfo.
	 */
	private int typeid = -1;// 发请求的类型id
	/**
	 * Static, so it is shared by every instance. It holds the checked tab index, and getPostion()
	 * maps it to a list-tab index.
	 */
	public static int headPosition = 1;// 点击时候的位置
	public static int praisePositon; // 点赞的位置
	private HeardAdapter myHeardAdapter;
	public List<HeaderBean> dataList;
	public List<String> replies;
	private List<TypeBean> typeList;
	/**
	 * Static copy of the reply's ps entries; onClick needs it to be non-empty before it opens the
	 * send screen, and it marks the first entry as selected.
	 */
	public static List<HeaderBean> serverDataList;
	/**
	 * imgsData and repData are fragment-wide accumulators, appended on every list reply and
	 * cleared by updateFirst and onResume; the per-tab copies live in wfXadapterItems.
	 */
	public List<List<WfxImgsBean>> imgsData;
	public List<List<ReplayBean>> repData;
	// 记录RadioButton左边的距离
	private float mCurrentCheckedRadioLeft;
	private HorizontalScrollView mHorizontalScrollView;
	private RadioGroup mRadioGroup;
	private int CURRENTPAGE = 0;
	private ViewPager mViewPager;
	private ImageView mImageView;
	// item个数集合
	private int[] iDs;
	/**
	 * Used to post list replies from the worker thread back to the thread that created the
	 * fragment.
	 */
	private Handler myHandler = new Handler();
	private List<View> mViews;// ViewPager数据
	/**
	 * One flag per pager page: false for the waterfall page and true for each list page. It is
	 * written only in initViewPager.
	 */
	private List<Boolean> needRefresh;
	private View norView;// 第一条条目
	private View pubuView;// 瀑布流
	private List<View> otherView;// 其他的条目
	/**
	 * pull, myListView and fcAdapter are indexed by getPostion(). Index 0 belongs to norView, and
	 * setCurrentItem appends later entries as list tabs beyond the first are opened.
	 */
	private List<PullToRefreshView_SX> pull;// 其他的刷新条目
	private List<ListView> myListView;// 其他的listview
	private List<MyWFXadapter> fcAdapter;// 其他的适配器
	/**
	 * Static per-tab data holders. Index 0 is created in initView for norView, and initViewPager
	 * adds one more for each extra list page.
	 */
	public static List<WFXadapterItem> wfXadapterItems;
	/**
	 * Registered on the application context in onCreateView and unregistered in onDestroyView; it
	 * re-applies the current skin theme to the host activity.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 此处完成根据不同的广播类别，实现不同的业务功能
			XYLog.i("Flag_focus", "Flag_focus收到广播啦啦啦~~~~~~~~~~~");
			if (intent.getAction().equals("broad_update_skin")) {
				XYLog.i("Flag_focus", "Flag_focus  BROAD_UPDATE_SKIN 收到广播啦啦啦~~~~~~~~~~~");
				getActivity().setTheme(new SkinSettingManager(getActivity()).getCurrentSkinRes());
			}
		}
	};
	/**
	 * Reloads page 1 of the current list tab whenever the update broadcast arrives.
	 */
	private BroadcastReceiver broadcastwfx = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("broad_update_WFX")) {
				updateFirst();
			}
		}
	};
	/**
	 * Becomes true on the first selection of the waterfall tab. From then on, every tab change
	 * hides the error view, and returning to the waterfall tab may reload it.
	 */
	private boolean erroFlag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		myView = inflater.inflate(R.layout.wfx_new_tab, container, false);
		// The loading dialog stays up until a request's reply handler dismisses it.
		DialogUtil.getInstance().getLoadDialog(myActivity).show();
		dataList = new ArrayList<HeaderBean>();
		replies = new ArrayList<String>();
		ListData = new ArrayList<WfxlistBean>();
		imgsData = new ArrayList<List<WfxImgsBean>>();
		repData = new ArrayList<List<ReplayBean>>();
		serverDataList = new ArrayList<HeaderBean>();

		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_skin");
		AppApplication.getMyContext().registerReceiver(broadcastReceiver, filter);

		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("broad_update_WFX");
		AppApplication.getMyContext().registerReceiver(broadcastwfx, filter2);
		// initView inflates pubuView, so it must run before initPuBu, which looks up the XListView
		// inside it.
		initAll();
		settitlebar();
		// 加载和赋值
		InitLayout();
		initView();
		initPuBu();

		// Setting -99 makes qureyWho below start the waterfall request rather than a list request.
		typeid = -99;


		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 一个张图片的对应的宽度
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f,
				getResources().getDisplayMetrics());
		// Each waterfall column gets half of the screen width minus 30dp. On a 1080px screen at
		// density 3 the margin is 90px, giving (1080-90)/2 = 495px, which is sent with every
		// waterfall request.
		imageWidth = (dm.widthPixels - pageMargin) / 2;
		qureyWho();
		return myView;
	}

	/**
	 * 保存集合id
	 */
	private void saveID() {
		// 保存item的ID
		iDs = new int[dataList.size()];
		for (int i = 0; i < dataList.size(); i++) {
			iDs[i] = i;
		}
	}

	/*
	 * 切换页面时触发
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Finds the tab whose id equals checkedId, slides the underline from the last recorded
		// left edge to i*88dp, moves the pager and runs setCurrentItem. It then records the new
		// left edge and scrolls the tab strip so the checked tab sits rdo2 from the left. Example:
		// checking tab 2 at density 2 animates to dip2px(176) = 352px.
		AnimationSet _AnimationSet;
		_AnimationSet = new AnimationSet(true);
		if (erroFlag) {
			myErroView.setVisibility(View.GONE);
		}
		for (int i = 0; i < dataList.size(); i++) {
			System.out.println("checkedId:" + checkedId + "--iDs[i]:" + iDs[i] + "PagerCount:" + dataList.size());
			if (checkedId == iDs[i]) {
				CURRENTPAGE = checkedId;
				// 下划线平移
				TranslateAnimation _TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,
						dip2px(getActivity(), i * 88), 0, 0f);
				_AnimationSet.addAnimation(_TranslateAnimation);
				// Fill-after keeps the underline at its end position; without it the image would
				// snap back once the 300ms animation ends.
				_AnimationSet.setFillAfter(true);
				_AnimationSet.setDuration(300);
				mImageView.startAnimation(_AnimationSet);
				// 点击才实现切换
				mViewPager.setCurrentItem(i);

				setCurrentItem(checkedId);
			}
		}
		// Read after the loop so that the next animation starts from this tab.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
		mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) (getResources()
				.getDimension(R.dimen.rdo2)), 0);

	}

	/**
	 * Rounds dp to pixels by adding 0.5 before truncation: 88dp at density 1.5 is 132.0 + 0.5,
	 * which gives 132.
	 */
	private int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		Log.i("ddd", "px==" + (int) (dipValue * scale + 0.5f));
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Returns the left offset i*88dp of the checked child, matching the fixed 88dp width each
	 * radio gets in initViewPager, or 0 when no child is checked.
	 */
	private float getCurrentCheckedRadioLeft(RadioGroup mRadioGroup) {
		int count = mRadioGroup.getChildCount();
		float f;
		for (int i = 0; i < count; i++) {
			RadioButton childRB = ((RadioButton) mRadioGroup.getChildAt(i));
			if (childRB.getId() == iDs[i] && childRB.isChecked()) {
				f = dip2px(getActivity(), i * 88);
				return f;
			}
		}
		f = 0.0f;
		return f;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Builds the first list page (norView) with its pull view, list view, data holder and
		// adapter at index 0, and inflates the waterfall page. Neither page joins the pager until
		// initViewPager runs.
		myErroView = (ErroView) myView.findViewById(R.id.myErroView);
		mViewPager = (ViewPager) myView.findViewById(R.id.recentMsg_viewPager);
		mRadioGroup = (RadioGroup) myView.findViewById(R.id.radioGroup);
		mImageView = (ImageView) myView.findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) myView.findViewById(R.id.horizontalScrollView);
		// 获得LayoutInflater对象
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		mRadioGroup.setOnCheckedChangeListener(this);
		mViews = new ArrayList<View>();
		// 加载布局文件
		norView = inflater.inflate(R.layout.wfx_recentlistview, null);
		pubuView = inflater.inflate(R.layout.wfx_pubulistview, null);
		// 初始化数据并且绑定数据
		// 刷新
		pull = new ArrayList<PullToRefreshView_SX>();
		PullToRefreshView_SX mpull = (PullToRefreshView_SX) norView.findViewById(R.id.pull);
		mpull.setOnHeaderRefreshListener(this);
		mpull.setOnFooterRefreshListener(this);
		pull.add(mpull);

		// listview初始化
		myListView = new ArrayList<ListView>();
		// 适配器初始化
		fcAdapter = new ArrayList<MyWFXadapter>();

		// 对应item数据
		wfXadapterItems = new ArrayList<WFXadapterItem>();

		wfXadapterItems.add(new WFXadapterItem());

		ListView listView = (ListView) norView.findViewById(R.id.myListView);

		myListView.add(listView);

		// 适配器初始化赋值
		MyWFXadapter myWFXadapter = new MyWFXadapter(getActivity(), wfXadapterItems.get(0)
				.getListData(), wfXadapterItems.get(0).getImgsData(), wfXadapterItems.get(0)
				.getRepData(), pagesize, wfXadapterItems.get(0).getReplies());
		fcAdapter.add(myWFXadapter);
		// The retry button shows the dialog again and repeats whichever request qureyWho picks for
		// the current typeid.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogUtil.getInstance().getLoadDialog(getActivity()).show();
				qureyWho();
				
			}
		});
	}

	/**
	 * Only the right image stays visible, and its click opens the send screen through onClick.
	 */
	public void settitlebar() {
		mytitlebar = (TitleBar) myView.findViewById(R.id.mytitlebar);
		mytitlebar.titleTV.setText("Biu");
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

	/**
	 * 请求结束后关闭对话框
	 */
	private void pdClose() {
		// Clears the busy flag under the same lock that queryData checks, so the next refresh or
		// load can start.
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}

	/**
	 * The argument is not read; the target tab comes from getPostion(). One list request runs on a
	 * worker thread with the current page and typeid. On the main thread the handler then
	 * completes the tab's pull view, closes the dialog and appends the reply data into that tab's
	 * WFXadapterItem before setting a new MyWFXadapter on its ListView.
	 */
	public void queryData(final int position) {

		// Returns at once if any request is running, so a second pull or tab change during a load
		// is dropped.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			// 获取网络数据
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 发请求
					info = new WFXlistInfo(page,typeid);
					HttpConnect.postStringRequest(info);

					// 在主线程中更新控件
					myHandler.post(new Runnable() {

						@Override
						public void run() {
							pull.get(getPostion()).onHeaderRefreshComplete();
							pull.get(getPostion()).onFooterRefreshComplete();
							// 请求结束后关闭对话框
							pdClose();
							JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
							if (myJsonErro.checkJson_new(info)) {
								pagecount = info.getPagecount();
								// 类型
								if (!StringUtils.isList(info.getPs())) {
									serverDataList.clear();
									serverDataList.addAll(info.getPs());
								}
								imgsData.addAll(info.getImgsList());
								repData.addAll(info.getRepsList());
								// A header pull or page 1 replaces the tab's data instead of
								// appending to it.
								if (isHeader || page == 1) {
									isHeader = false;

									wfXadapterItems.get(getPostion()).clear();
								}
								for (int i = 0; i < info.getImgsList().size(); i++) {
									wfXadapterItems.get(getPostion()).getImgsData()
											.add(info.getImgsList().get(i));
								}
								for (int j = 0; j < info.getRepsList().size(); j++) {
									wfXadapterItems.get(getPostion()).getRepData()
											.add(info.getRepsList().get(j));
								}
								// 列表有内容
								if (!StringUtils.isList(info.getBeans())) {
									// 条目显示
									myView.findViewById(R.id.horizontalScrollView).setVisibility(View.VISIBLE);
									ListData.addAll(info.getBeans());
									replies.addAll(info.getReplies());

									for (int k = 0; k < info.getBeans().size(); k++) {
										wfXadapterItems.get(getPostion()).getListData()
												.add(info.getBeans().get(k));
									}
									for (int i = 0; i < info.getReplies().size(); i++) {
										wfXadapterItems.get(getPostion()).getReplies()
												.add(info.getReplies().get(i));
									}
									// A fresh adapter is built over the tab's accumulated lists on
									// every reply, rather than notifying the old one.
									myListView.get(getPostion()).setAdapter(
											new MyWFXadapter(getActivity(), wfXadapterItems.get(getPostion())
													.getListData(), wfXadapterItems.get(getPostion())
													.getImgsData(), wfXadapterItems.get(getPostion())
													.getRepData(), pagesize, wfXadapterItems.get(getPostion())
													.getReplies()));

									if (ispull) {
										ispull = false;
										if (page > 1) {
											// Worked example: arriving at page 3 selects row
											// (3-1)*10-1 = 19.
											myListView.get(getPostion()).setSelection((page - 1) * 10 - 1);// 跳到新一页数据的开始位置
										}
									}
								} else if (StringUtils.isList(ListData)) {
									myErroView.setVisibility(View.VISIBLE);
									myErroView.showGif(4);
									myErroView
											.getText1()
											.setText(
													StringUtils.isEmpty(info.errMsg) ? myActivity
															.getResources().getString(R.string.error_msg_5)
															: info.errMsg);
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

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Biu"); // 统计页面
		if (WfxSendActivity.Needtofresh) {
			if (-99 == typeid) {
				mAdapterView.setPullLoadEnable(false);
				DialogUtil.getInstance().getLoadDialog(myActivity).show();
				firstRef();
			} else {
				mAdapterView.setPullLoadEnable(false);

				if (WfxSendActivity.Needtofresh) {
					WfxSendActivity.Needtofresh = false;
					page = 1;
					ListData.clear();
					imgsData.clear();
					repData.clear();
					replies.clear();
					queryData(-1);
				}
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Biu");
	}

	@Override
	public void onDestroyView() {
		// Balances the two registerReceiver calls in onCreateView on the same application context.
		AppApplication.getMyContext().unregisterReceiver(broadcastReceiver);
		AppApplication.getMyContext().unregisterReceiver(broadcastwfx);
		super.onDestroyView();
	}

	private void InitLayout() {
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	/**
	 * 局部刷新方法，显示圈子动态赞数 listview 控件 id 帖子id
	 */
	private void updateSingleRow(ListView listView, long id) {
		if (listView != null) {
			int start = listView.getFirstVisiblePosition();
			for (int i = start, j = listView.getLastVisiblePosition(); i <= j; i++) {
				if (id == ((WfxlistBean) listView.getItemAtPosition(i)).getId()) {
					// getChildAt counts from the first visible row, hence i - start.
					View view = listView.getChildAt(i - start);
					fcAdapter.get(getPostion()).getView(i, view, listView);
				}
			}
		}
	}

	/**
	 * Builds the three fixed headers and marks the first as selected. Their typeid strings -99,
	 * -100 and -1000 are parsed into typeid by setCurrentItem.
	 */
	private void testData() {
		dataList.clear();
		HeaderBean ibean = new HeaderBean();
		ibean.setName("最新");
		ibean.setTypeid("-99");
		ibean.setSelectFlag(true);// 开始选中最新
		dataList.add(ibean);
		HeaderBean ibean1 = new HeaderBean();
		ibean1.setName("热门");
		ibean1.setTypeid("-100");
		dataList.add(ibean1);
		HeaderBean ibean2 = new HeaderBean();
		ibean2.setName("话题");
		ibean2.setTypeid("-1000");
		dataList.add(ibean2);

	}

	/*
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// Opening the send screen needs the ps list from a successful reply; before one arrives,
		// only a toast is shown. Selection flags are reset so that only the first entry is
		// preselected, and drrList is recreated or cleared so the send screen starts empty.
		switch (v.getId()) {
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
				serverDataList.get(0).setSelectFlag(true);// 下次选中当前位置(默认是第一个)
				startActivity(new Intent(myActivity, WfxSendActivity.class));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Resets to page 1 of the current list tab and clears the shared accumulators. It also
	 * re-enables load-more, which onFooterRefresh may have turned off, then starts the list
	 * request.
	 */
	private void updateFirst() {
		page = 1;
		ListData.clear();
		imgsData.clear();
		repData.clear();
		replies.clear();
		ispull = true;
		// Guards the pull lookup, which throws if no pull view exists yet at getPostion().
		try {
			pull.get(getPostion()).setFooterViewVisable(true);
			pull.get(getPostion()).setEnablePullLoadMoreDataStatus(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queryData(headPosition);
	}

	/**
	 * Chooses the request by typeid. A value of -99 restarts the waterfall at page 1 with
	 * load-more off until the reply decides; any other value reloads the current list tab.
	 */
	private void qureyWho() {
		if (-99 == typeid) {
			mAdapterView.setPullLoadEnable(false);
			firstRef();
		} else {
			updateFirst();
		}

	}



	@Override
	public void onRefresh() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
		}

		firstRef();
	}

	/**
	 * Resets the waterfall counter and asks for page 1, which makes the reply replace the adapter.
	 */
	private void firstRef() {
		currentPage = 1;
		queryData(currentPage, 1);
	}

	@Override
	public void onLoadMore() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}

		}
		// 下一页
		if (!myAbst.isNextPage) {
			toastMy.toshow("已经是最后一页了");
			mAdapterView.setPullLoadEnable(false);
			mAdapterView.stopLoadMore();
		} else {
			queryData(++currentPage, 2);
		}
	}

	/**
	 * The last waterfall request and reply object, assigned on the worker thread and null until
	 * the first one starts; onLoadMore and setCurrentItem read it.
	 */
	private Wfx_Pub_Abst myAbst;
	private int imageWidth;

	private XListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	private int currentPage = 0;
	private ImageLoader imageLoader = new ImageLoader();

	/**
	 * Routes the waterfall XListView's refresh and load-more callbacks to onRefresh and
	 * onLoadMore.
	 */
	private void initPuBu() {
		mAdapterView = (XListView) pubuView.findViewById(R.id.list);
		mAdapterView.setXListViewListener(this);
	}
	
	/**
	 * i is the number of extra list pages. The method creates i+2 radio tabs and i+2 pager pages
	 * (waterfall, norView, then the extras), so dataList must hold at least i+2 headers. With i =
	 * 1 it makes tabs 0..2 and pages pubuView, norView and one extra, and wfXadapterItems grows to
	 * 2.
	 */
	private void initViewPager(int i) {
		// 保存ID
		saveID();
		for (int J = 0; J < i + 2; J++) {
			RadioButton childLayout = (RadioButton) View
					.inflate(getActivity(), R.layout.dl_selfpunish_illegal_base_radio_button, null);
			childLayout.setId(iDs[J]);
			childLayout.setText(dataList.get(J).getName());
			int px = dip2px(getActivity(), 88);
			childLayout.setWidth(px);
			mRadioGroup.addView(childLayout);
		}
		// 获得LayoutInflater对象
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// 初始化数据并且绑定数据
		// 刷新
		needRefresh = new ArrayList<Boolean>();
		needRefresh.add(false);// 瀑布流不需要请求
		needRefresh.add(true);// 第一个item数据需要判断是否刷新
		mViews.add(pubuView);
		mViews.add(norView);
		
		otherView = new ArrayList<View>();

		for (int j = 0; j < i; j++) {
			wfXadapterItems.add(new WFXadapterItem());
			// 加载布局文件
			View otherItem = inflater.inflate(R.layout.wfx_recentlistview, null);
			otherView.add(otherItem);
			needRefresh.add(true);
			mViews.add(otherItem);
		}
		// ViewPager适配器
		mViewPager.setAdapter(new RecentMsgPagerAdapter(mViews));
		mViewPager.setOnPageChangeListener(this);
		// 默认选中
		RadioButton rb = (RadioButton) mRadioGroup.getChildAt(0);
		rb.setChecked(true);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);

	}

	/**
	 * The type argument is not read. Requests one waterfall page sized for imageWidth, then on the
	 * main thread releases the busy flag and closes the dialog. On a valid reply, page 1 replaces
	 * the StaggeredAdapter while later pages append to it, and the first reply with ps entries
	 * builds the tabs and the pager.
	 */
	public void queryData( final int pageindex,final int type){
		
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		try {

			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			// 获取网络数据
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 发请求
					myAbst = new Wfx_Pub_Abst(pageindex, imageWidth);
					HttpConnect.postStringRequest(myAbst);

					// 在主线程中更新控件
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
							synchronized (lock) {// 请求结束后，进入点击状态
								bRunning = false;
							}
							DialogUtil.getInstance().dismiss();
							// Removes this request object from myAbstList when that list has
							// entries.
							if(!StringUtils.isList(myAbstList)){
								myAbstList.remove(myAbst);
							}
							
							JsonErroMsg myJsonErro = new JsonErroMsg(
									myActivity, myErroView);
							
							if (myJsonErro.checkJson_new(myAbst)) {

								if (!StringUtils.isList(myAbst.getDuitangs())) {
									// Load-more is disabled only when there is no next page and
									// pagecount is 1.
									if (!myAbst.isNextPage&&myAbst.getPagecount()==1) {
										mAdapterView.setPullLoadEnable(false);

									} else {

										mAdapterView.setPullLoadEnable(true);

									}

									if (1 == pageindex) {
										mAdapter = new StaggeredAdapter();
										mAdapterView.setAdapter(mAdapter);
									}

									mAdapterView.stopLoadMore();
									// For page 1 this appends into the adapter just created, so
									// earlier items are discarded.
									mAdapter.addItemLast(myAbst.getDuitangs());
									mAdapter.notifyDataSetChanged();
									mAdapterView.stopRefresh();
								} else {

									mAdapterView.setPullLoadEnable(false);
								}

								// typeList is filled once from the first valid reply; later
								// replies leave it unchanged.
								if (typeList == null) {
									typeList = new ArrayList<TypeBean>();
									typeList.addAll(myAbst.getTypeList());
								}
								
								
								// Shows the error view when this page is empty and nothing is
								// already shown.
								if (StringUtils.isList(myAbst
										.getDuitangs())
										&& (mAdapter == null || StringUtils
												.isList(mAdapter.mInfos))) {

									myErroView
											.setVisibility(View.VISIBLE);
									myErroView.showGif(4);
									myErroView
											.getText1()
											.setText(
													StringUtils.isEmpty(myAbst.errMsg) ? myActivity
															.getResources()
															.getString(
																	R.string.error_msg_5)
															: myAbst.errMsg);
								}
								// dataList.size() == 0 limits tab building to the first reply that
								// carries ps entries.
								if(!StringUtils.isList(myAbst.getPs())&&dataList.size()==0){
									testData();
									serverDataList.clear();
									serverDataList.addAll(myAbst.getPs());
									initViewPager(1);
									myView.findViewById(R.id.horizontalScrollView).setVisibility(View.VISIBLE);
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


	/**
	 * ViewPager适配器
	 */
	public class RecentMsgPagerAdapter extends PagerAdapter {
		public List<View> mViews;

		public RecentMsgPagerAdapter(List<View> mListViews) {
			mViews = mListViews;// 构造方法，参数是我们的页卡
		}

		/**
		 * 获取当前窗体界面数
		 */
		@Override
		public int getCount() {
			return mViews != null ? mViews.size() : 0;// 返回页卡的数量
		}

		/**
		 * 断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * 是从ViewGroup中移出当前View
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViews.get(position));
		}

		/**
		 * 返回一个对象
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i("ccc", "position==" + position);
			container.addView(mViews.get(position), 0);
			return mViews.get(position);
		}

	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 重写 onPageSelected （int position）
	 * 
	 * @param position
	 *            当前 ViewPager 中显示的条目
	 */
	public void onPageSelected(int position) {
		// 执行点击事件来显示内容
		mRadioGroup.getChildAt(position).performClick();
	}

	/**
	 * Maps a pager position that is offset by one from the tab index. Position 0 goes to page 1,
	 * dataList.size()+1 goes to the last page, and any other matching position clicks radio
	 * position-1. With three headers: 0→1, 4→3, and 2 clicks radio 1.
	 */
	private void toCurrentItem(int position) {
		for (int i = 0; i < dataList.size(); i++) {
			if (position == 0) {
				mViewPager.setCurrentItem(1);
			} else if (position == dataList.size() + 1) {
				mViewPager.setCurrentItem(dataList.size());
			} else if (position == (iDs[i] + 1)) {
				Log.i("ccc", "mRadioGroup==" + mRadioGroup);
				Log.i("ccc", "mRadioGroup.getChildAt(position - 1)==" + mRadioGroup.getChildAt((position - 1)));
				mRadioGroup.getChildAt((position - 1)).performClick();
				System.out.println("position1:" + position + "--iDs length:" + iDs.length);
				for (int j = 0; j < iDs.length; j++) {
					System.out.println("iDs" + j + ":" + iDs[j]);
				}
			}
		}
	}

	/**
	 * Records the tab in headPosition and sets typeid from its header. A list tab that already
	 * holds rows only switches typeid, while an empty one loads. Tab 0 reloads the waterfall only
	 * after erroFlag is set and the last reply had no items. Tabs above 1 first attach their pull
	 * view, ListView and adapter from otherView[position-2].
	 */
	private void setCurrentItem(int position) {
		if (dataList != null && dataList.size() > 0) {
			headPosition = position;
			
			// 已有内容时只切换类型
			if(position>0&&wfXadapterItems.get(position-1).getListData().size()>0){
				try {
					typeid = Integer.parseInt(dataList.get(position).getTypeid());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
			try {
				typeid = Integer.parseInt(dataList.get(position).getTypeid());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 第一个（瀑布流）只在之前出错且无数据时重新加载
			if (position == 0) {
				if (erroFlag && StringUtils.isList(myAbst.getDuitangs())) {
					DialogUtil.getInstance().getLoadDialog(myActivity).show();
					firstRef();
				}
				erroFlag = true;
			} else {
				// 后面的请求逻辑
				if (position > 1) {
					// 刷新
					PullToRefreshView_SX mpull = (PullToRefreshView_SX) otherView.get(position - 2).findViewById(
							R.id.pull);
					mpull.setOnHeaderRefreshListener(this);
					mpull.setOnFooterRefreshListener(this);
					pull.add(mpull);

					// listview初始化
					ListView ListView1 = (ListView) otherView.get(position - 2).findViewById(R.id.myListView);
					myListView.add(ListView1);

					// 适配器初始化赋值
					MyWFXadapter myWFXadapter = new MyWFXadapter(getActivity(), wfXadapterItems
							.get(getPostion()).getListData(), wfXadapterItems.get(getPostion()).getImgsData(),
							wfXadapterItems.get(getPostion()).getRepData(), pagesize, wfXadapterItems
									.get(getPostion()).getReplies());
					fcAdapter.add(myWFXadapter);

				}
				DialogUtil.getInstance().getLoadDialog(myActivity).show();
				qureyWho();

				}
			}
		}
	}

	/**
	 * Hides the root view whenever the fragment's menu is set invisible and shows it again when it
	 * becomes visible.
	 */
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView_SX view) {
		ispull = true;
		if (page < pagecount) {
			page++;
			queryData(-1);
		} else {
			toastMy.toshow("亲，已经是最后一页啦！");
			pull.get(getPostion()).setFooterViewVisable(false);
			pull.get(getPostion()).onFooterRefreshComplete();
			pull.get(getPostion()).setEnablePullLoadMoreDataStatus(false);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_SX view) {
		isHeader = true;

		updateFirst();
	}

	private boolean isHeader;

	/**
	 * Maps the checked tab to a list-tab index by subtracting the waterfall tab: headPosition 1
	 * gives 0 and 2 gives 1, while 0 clamps to 0.
	 */
	public static int getPostion() {
		int nums = headPosition - 1;
		if (nums < 0) {
			nums = 0;
		}

		return nums;
	}

	/**
	 * Backs the waterfall XListView with a LinkedList of DuitangInfo. A new instance is created
	 * for each page-1 reply and grows through addItemLast.
	 */
	public class StaggeredAdapter extends BaseAdapter {

		public LinkedList<DuitangInfo> mInfos;
		private SmileyParser parser;

		public StaggeredAdapter() {
			mInfos = new LinkedList<DuitangInfo>();
			// init runs before getInstance, so the parser is ready before getView uses it.
			SmileyParser.init(getActivity());
			parser = SmileyParser.getInstance();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int positon1 = position;
			DuitangInfo duitangInfo = mInfos.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.news_pic);
				holder.contentView = (TextView) convertView.findViewById(R.id.news_title);
				holder.tv_see = (TextView) convertView.findViewById(R.id.tv_see);
				holder.tv_shou = (TextView) convertView.findViewById(R.id.tv_shou);
				convertView.setTag(holder);
			}

			holder = (ViewHolder) convertView.getTag();
			// The listener is replaced on every bind, so a recycled view opens the item it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), WfxinfoActivity.class);
					intent.putExtra("name", "详情");
					intent.putExtra("praid", mInfos.get(positon1).getPraid());
					intent.putExtra("tid", mInfos.get(positon1).getAlbid());
					intent.putExtra("url", mInfos.get(positon1).getDetailurl());
					intent.putExtra("position", positon1);
					getActivity().startActivity(intent);

				}
			});
			// The image is sized in pixels from the item's own width and height, which keeps the
			// staggered column heights.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(duitangInfo.getWidth(),
					duitangInfo.getHeight());
			holder.imageView.setLayoutParams(lp);
			holder.contentView.setText(parser.addSmileySpans(duitangInfo.getMsg()));
			holder.tv_see.setText(duitangInfo.getViews());
			holder.tv_shou.setText(duitangInfo.getPratimes());

			// Items without an image source show a plain color instead of loading an image.
			if (StringUtils.isEmpty(duitangInfo.getIsrc())) {

				holder.imageView.setImageResource(R.color.wfx_normal);
			} else {
				imageLoader.DisplayImage(duitangInfo.getIsrc(), holder.imageView, R.drawable.empty_photo);
			}

			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView contentView;
			TextView timeView;
			TextView tv_see;
			TextView tv_shou;
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mInfos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0.
			return 0;
		}

		public void addItemLast(List<DuitangInfo> datas) {
			mInfos.addAll(datas);
		}

		/**
		 * Each item goes to the front in turn, so the batch ends up reversed: adding [a, b] to [x]
		 * gives [b, a, x].
		 */
		public void addItemTop(List<DuitangInfo> datas) {
			for (DuitangInfo info : datas) {
				mInfos.addFirst(info);
			}
		}

	}
}
