/*
 * Runs the real-estate home screen: a list of news items under a header that holds an auto-cycling
 * ad carousel, shortcut buttons and a hideable category grid. onCreate sets up the title bar and
 * views, then starts the ad request (getseminarData) and the list request (queryData) together
 * behind the shared load dialog. Each request's completion callback sets its own flag, and the
 * dialog is dismissed once both flags are set. Pull-down refresh repeats both requests, and
 * pull-up advances the list page and re-queries the list only. The carousel adapter, dot
 * indicators, autoplay handler and page listener all read avertInfo's list, with pages 1 to
 * count-2 forming the visible loop and the first and last pages acting as wrap-around edges.
 */
package com.brivotra.fangchan.acty;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.MemoryCache;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.info.AvertInfo;
import com.pridania.focus.adapter.Focus_dialog_categorylistAdapter;
import com.pridania.focus.bean.Focus_dialog_categorylist;
import com.pridania.focus.bean.Focus_newslist_bean;
import com.pridania.focus.info.Focus_dialog_categorylistInfo;
import com.pridania.focus.info.NewsListInfo;
import com.pridania.view.PullToRefreshView;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseActivity;
import com.brivotra.fangchan.adapter.FCzixunAdapter;
import com.brivotra.fangchan.info.ZiXunList_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.newbbs.acty.Bbs_theme_Acty;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 房产首页
 */
public class FangChan_Index_Acty extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView pull;
	public Toast_Dialog_My toastMy;
	private NewsListInfo NewslistInfo;
	private AvertInfo avertInfo;
	private Focus_dialog_categorylistAdapter cateAdapter;
	private Focus_dialog_categorylistInfo cateInfo;
	private TitleBar focestitlebar;
	private ListView pullListView;
	private LinearLayout linear_view;
	private GridView gotegridview;
	private LinearLayout direction;
	private TextView news_title;
	private RelativeLayout news_category_rl;
	private int tid;
	public static int index = 0;
	private MemoryCache memoryCache;
	// 适配器
	private FCzixunAdapter newsAdapter;

	/**
	 * List request and response object. queryData reads its page number to choose between building
	 * a new adapter (page 1) and passing more data to the existing one.
	 */
	private ZiXunList_Abst myInfo;
	private Dialog dialog;

	public NewsListInfo getNewslistInfo() {
		return NewslistInfo;
	}

	public void setNewslistInfo(NewsListInfo newslistInfo) {
		NewslistInfo = newslistInfo;
	}

	private TextView newhouse;
	private TextView estate;
	private TextView renthouse;
	private TextView second;
	private TextView buliding;
	private TextView furniture;

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {
	}

	private int denity;// 屏幕像素密度(dpi)

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fc_frag_focus);
		memoryCache = new MemoryCache();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		denity = dm.densityDpi;
		// settitlebar and initview must run before the two requests start, because their callbacks
		// touch pull, advPager, direction and news_title.
		myInfo = new ZiXunList_Abst(0, 0, 1);
		settitlebar();
		initview();
		// The loading dialog shown below stays up until both the ad callback and the list callback
		// have set their completion flags.
		getseminarData(categoryid);
		queryData();
		DialogUtil.getInstance().getLoadDialog(context).show();
	}

	/**
	 * Re-marks the grid cell at position, which is the last tapped category, so the highlight
	 * matches the current choice whenever the panel reopens.
	 */
	private void showcate() {
		news_category_rl.setVisibility(View.VISIBLE);
		cateAdapter.setPosition(position);
		cateAdapter.notifyDataSetChanged();
	}

	private void hiddencate() {
		news_category_rl.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {

		// Title-bar items and the panel's hide button toggle the category panel. Header shortcuts
		// open FangChan_List_Acty with a "title" extra, or Bbs_theme_Acty with a name and a forum
		// id "fid".
		switch (view.getId()) {
		case R.id.focus_pic_hidden_category_btn:
			hiddencate();
			break;
		case R.id.tb_tv_title:
			if (news_category_rl.getVisibility() == View.VISIBLE) {
				hiddencate();
			} else {
				showcate();
			}
			// 无 break，继续执行下一分支再切换一次
		case R.id.tb_im_down:
			if (news_category_rl.getVisibility() == View.VISIBLE) {
				hiddencate();
			} else {
				showcate();
			}
			break;
		case R.id.tb_tv_right:
			Rental();
			break;
		case R.id.estate: {
			Intent intentt = new Intent(context,
					FangChan_zixunActivity.class);
			intentt.putExtra("title", "房产资讯");
			// from_type separates the two FangChan_zixunActivity entries: 2 for real-estate news
			// here and 1 for home-furnishing news under R.id.furniture.
			intentt.putExtra("from_type", 2);
			startActivity(intentt);
			break;
		}
		case R.id.newhouse: {
			Intent intent = new Intent(context,
					FangChan_List_Acty.class);
			intent.putExtra("title", "新房");
			startActivity(intent);
			break;
		}
		case R.id.renthouse: {
			// 租房

			Intent intent1 = new Intent(context,
					FangChan_List_Acty.class);
			intent1.putExtra("title", "租房");
			startActivity(intent1);

			break;
		}
		case R.id.second: {
			// 二手房
			Intent intent2 = new Intent(context,
					FangChan_List_Acty.class);
			intent2.putExtra("title", "二手房");
			startActivity(intent2);
			break;
		}
		case R.id.buliding: {
			// 团建材
			Intent it = new Intent(context,
					Bbs_theme_Acty.class);
			it.putExtra("name", "团建材");
			it.putExtra("fid", 125);
			startActivity(it);
			break;
		}
		case R.id.furniture:
			// 家居资讯
			Intent intentjj = new Intent(context,
					FangChan_zixunActivity.class);
			intentjj.putExtra("title", "家居资讯");
			intentjj.putExtra("from_type", 1);
			startActivity(intentjj);
			break;
		// The text and image views of each pair (groupsp/groupsp_im, jiazhuang/jiazhuang_im) open
		// the same forum, fid 78 and fid 124 respectively.
		case R.id.groupsp: {
			Intent intentss = new Intent(context,
					Bbs_theme_Acty.class);
			intentss.putExtra("name", "我要团房");
			intentss.putExtra("fid", 78);
			startActivity(intentss);
			break;
		}
		case R.id.groupsp_im:
			Intent intentss = new Intent(context,
					Bbs_theme_Acty.class);
			intentss.putExtra("name", "我要团房");
			intentss.putExtra("fid", 78);
			startActivity(intentss);
			break;
		case R.id.jiazhuang:
			Intent intentmm = new Intent(context,
					Bbs_theme_Acty.class);
			intentmm.putExtra("name", "家装日记");
			intentmm.putExtra("fid", 124);
			startActivity(intentmm);
			break;
		case R.id.jiazhuang_im:
			Intent intentmm1 = new Intent(context,
					Bbs_theme_Acty.class);
			intentmm1.putExtra("name", "家装日记");
			intentmm1.putExtra("fid", 124);
			startActivity(intentmm1);
			break;
		}
	}

	// 右侧按钮
	private void Rental() {

	}

	/**
	 * Swaps the right icon for the "发布房源" text, which opens the release dialog. The back text
	 * finishes the screen through context cast to Activity.
	 */
	private void settitlebar() {
		focestitlebar = (TitleBar) findViewById(R.id.focus_titlebar);
		focestitlebar.titleTV.setText(R.string.index_realestate);
		focestitlebar.rightIM.setVisibility(View.GONE);
		focestitlebar.rightTV.setVisibility(View.VISIBLE);
		focestitlebar.setRightText("发布房源");
		focestitlebar.backTV.setVisibility(View.VISIBLE);
		focestitlebar.backTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((Activity) context).finish();
			}
		});
		focestitlebar.rightTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowReleaseDia();
			}
		});

	}

	/**
	 * Builds a new full-screen dialog on each call and replaces the dialog field. Tapping the
	 * background dismisses it. Each image opens FangChan_chshActivity, with the title telling sale
	 * apart from rent, and then dismisses the dialog.
	 */
	private void ShowReleaseDia() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.release_dialog, null);

		ImageView secondhouse_dia = (ImageView) view
				.findViewById(R.id.secondhouse_dia);
		ImageView renthouse_dia = (ImageView) view
				.findViewById(R.id.renthouse_dia);
		View bg = view.findViewById(R.id.dia_bg);
		bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		secondhouse_dia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, FangChan_chshActivity.class);
				intent.putExtra("title", "发布出售房源");
				startActivity(intent);
				dialog.dismiss();
			}
		});
		renthouse_dia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, FangChan_chshActivity.class);
				intent.putExtra("title", "发布出租房源");
				startActivity(intent);
				dialog.dismiss();
			}
		});
		// The click listeners above read the dialog field when they are clicked, not when they are
		// created, so assigning it only here still lets them dismiss this dialog.
		dialog = new Dialog(context, R.style.dialog_fc);
		dialog.addContentView(view, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT));

		// Sizes the dialog window to fill the screen in both directions after the content view is
		// added.
		dialog.getWindow().setLayout(ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.FILL_PARENT);
		dialog.show();
	}

	private void initview() {

		pull = (PullToRefreshView) findViewById(R.id.pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);

		news_category_rl = (RelativeLayout) findViewById(R.id.news_category_rl);
		gotegridview = (GridView) findViewById(R.id.news_focus_category);
		// Clears isSelected on every category, then marks the tapped one. It stores the index for
		// showcate and the category id for later pull-down refreshes, reloads only when the id is
		// non-zero, and hides the panel.
		gotegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int itemPosition, long id) {
				DialogUtil.getInstance().getLoadDialog(context).show();
				for (int i = 0; i < datas.size(); i++) {
					Focus_dialog_categorylist bean = datas.get(i);
					bean.isSelected = false;
				}
				Focus_dialog_categorylist bean = datas.get(itemPosition);
				bean.isSelected = true;
				position = itemPosition;
				cateAdapter.setPosition(itemPosition);
				cateAdapter.notifyDataSetChanged();
				System.out.println("cateInfo.id"
						+ datas.get(itemPosition).getCategoryid());
				setBiaoshiID(datas.get(itemPosition).getCategoryid());
				if (datas.get(itemPosition).getCategoryid() != 0) {
					loadData(datas.get(itemPosition).getCategoryid());
				}
				hiddencate();
			}
		});
		hiddenCaBtn = (ImageView) findViewById(R.id.focus_pic_hidden_category_btn);
		hiddenCaBtn.setOnClickListener(this);
		// 头部
		View viewpager = LayoutInflater.from(context)
				.inflate(R.layout.layout_viewflow_fc, null);
		estate = (TextView) viewpager.findViewById(R.id.estate);
		estate.setOnClickListener(this);
		newhouse = (TextView) viewpager.findViewById(R.id.newhouse);
		newhouse.setOnClickListener(this);
		renthouse = (TextView) viewpager.findViewById(R.id.renthouse);
		renthouse.setOnClickListener(this);
		second = (TextView) viewpager.findViewById(R.id.second);
		second.setOnClickListener(this);
		buliding = (TextView) viewpager.findViewById(R.id.buliding);
		buliding.setOnClickListener(this);
		furniture = (TextView) viewpager.findViewById(R.id.furniture);
		furniture.setOnClickListener(this);
		direction = (LinearLayout) viewpager.findViewById(R.id.direction);
		news_title = (TextView) viewpager.findViewById(R.id.news_title);// 显示标题
		linear_view = (LinearLayout) viewpager.findViewById(R.id.linear_view);
		pullListView = (ListView) findViewById(R.id.pullListView);
		advPager = (ViewPager) viewpager.findViewById(R.id.news_pager);
		viewpager.findViewById(R.id.groupsp).setOnClickListener(this);
		viewpager.findViewById(R.id.jiazhuang).setOnClickListener(this);
		viewpager.findViewById(R.id.groupsp_im).setOnClickListener(this);
		viewpager.findViewById(R.id.jiazhuang_im).setOnClickListener(this);
		// Keeps the carousel at the 1238x514 banner aspect ratio. For a 1080 px wide screen, 514 /
		// 1238 * 1080 ≈ 448.4, which is cut down to 448 px.
		int bitmapHeight = 514;
		int bitmapWidth = 1238;
		float width = Util.getScreenWidth();
		float height = bitmapHeight / (float) bitmapWidth * width;
		advPager.getLayoutParams().height = (int) height;

		// The header is added only when none exists, so a repeat call cannot stack a second copy
		// above the list.
		if (pullListView.getHeaderViewsCount() == 0) {
			pullListView.addHeaderView(viewpager);
		}

		// The receiver is registered on the application context, so onDestroy must unregister it
		// on that same context.
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_skin");
		filter.addAction("broad_update_head");
		AppApplication.getMyContext().registerReceiver(broadcastReceiver,
				filter);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("淮网房产"); // 统计页面
		// Reapplies the current skin theme each time the screen returns to the foreground.
		context.setTheme(new SkinSettingManager(context).getCurrentSkinRes());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		newsAdapter = null;
		AppApplication.getMyContext().unregisterReceiver(broadcastReceiver);
		if (DialogUtil.getInstance().getLoadDialog(context).isShowing()) {
			DialogUtil.getInstance().dismiss();
		}

	}

	/* 发起请求获取数据 */
	public void queryData() {
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					HttpConnect.postStringRequest_No(myInfo);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							isListOk = true;
							// The list flag is reset only when it dismisses the dialog together
							// with the ad flag.
							if (isAdvOk && isListOk) {
								DialogUtil.getInstance().dismiss();
								isListOk = false;
							}
							pull.onHeaderRefreshComplete();
							pull.onFooterRefreshComplete();
							try {
								if (1 == myInfo.erroCode) {
									toastMy = new Toast_Dialog_My(context);
									toastMy.toshow(StringUtils
											.isEmpty(myInfo.errMsg) ? "亲！请求出错！"
											: myInfo.errMsg);
								} else if (1 == myInfo.getPage()) {
									newsAdapter = new FCzixunAdapter(context,
											myInfo.getDataList());
									pullListView.setAdapter(newsAdapter);
								} else {
									newsAdapter.setData(myInfo.getDataList());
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
		}

	}

	/**
	 * Grid index of the last chosen category, read by showcate to restore the highlight.
	 */
	private int position = 0;
	/**
	 * page and categoryid are used only to build NewslistInfo during pull-up; the list request
	 * itself pages through myInfo.
	 */
	private int page = 0;
	private int categoryid = 0;
	ArrayList<Focus_newslist_bean> all = new ArrayList<Focus_newslist_bean>();
	ArrayList<Focus_dialog_categorylist> datas = new ArrayList<Focus_dialog_categorylist>();
	private ImageView hiddenCaBtn;
	private ViewPager advPager = null;
	/**
	 * Set to false while a finger is down or moving on the carousel. If the autoplay runnable
	 * fires while it is false, it neither advances nor reposts itself, so autoplay stays stopped
	 * until GetSlideListHandler posts the runnable again.
	 */
	private boolean isContinue = true;
	private AtomicInteger what = new AtomicInteger(4000);

	/**
	 * Completion flags for the ad and list requests. The dialog is dismissed only when the second
	 * of the two callbacks finds both flags set.
	 */
	private boolean isAdvOk;
	private boolean isListOk;

	/**
	 * Clears the dot views and their list before refetching, because GetSlideListHandler builds
	 * them again from the new ad list.
	 */
	private void loadData(int categoryId) {
		direction.removeAllViews();
		dictorList.clear();
		getseminarData(categoryId);
		queryData();
	}

	/**
	 * 获取房产资讯上面广告
	 */
	private void getseminarData(int categoid) {
		// A fresh AvertInfo replaces the previous one, and the pager adapter is notified so it
		// reads its count from the new object. The reply arrives at GetSlideListHandler with what
		// 0, the only case that handler acts on.
		avertInfo = new AvertInfo();
		mAdapter.notifyDataSetChanged();
		avertInfo.setPositionId(ConstString.AD_POSITIOPN_ID_REAL);// 房产广告id
		HttpApi.getInstance().doActionWithMsg(avertInfo, GetSlideListHandler, 0);
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Autoplay is cancelled before the ad list is replaced, and the dots are cleared for the
		// rebuild. The ad request uses the category id from the last grid pick.
		handler2.removeCallbacks(runnable);
		DialogUtil.getInstance().getLoadDialog(context).show();
		direction.removeAllViews();
		all.clear();
		if (dictorList != null) {
			dictorList.clear();
		}
		myInfo.clearList();
		getseminarData(getBiaoshiID());
		queryData();
		handler.sendEmptyMessage(1);
	}

	public int getBiaoshiID() {
		return biaoshiID;
	}

	public void setBiaoshiID(int biaoshiID) {
		this.biaoshiID = biaoshiID;
	}

	/**
	 * Category id stored by the grid click listener; 0 until a category is picked.
	 */
	private int biaoshiID = 0;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("淮网房产");
		// Stops the carousel autoplay while the screen is hidden.
		handler2.removeCallbacks(runnable);
	}

	int lastItem = 0;
	// 上拉加载更多
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		DialogUtil.getInstance().getLoadDialog(context).show();
		page++;
		NewslistInfo = new NewsListInfo(page, categoryid);
		// Advances myInfo's page, for example from 1 to 2, so queryData takes the setData branch.
		// isAdvOk is set because no ad request runs here, which lets the list callback alone
		// dismiss the dialog. With no next page, the footer and dialog are closed at once.
		if (myInfo.isNextPage()) {
			myInfo.setPage(myInfo.getPage() + 1);
			isAdvOk = true;
			queryData();
		} else {
			pull.onFooterRefreshComplete();
			DialogUtil.getInstance().dismiss();
		}
		handler.sendEmptyMessage(1);
	}

	// 广播接受者
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			XYLog.i("Flag_focus", "Flag_focus收到广播啦啦啦~~~~~~~~~~~");
			// The skin action reapplies the theme on the receiver's context. The head action
			// resets the title bar so only the "发布房源" text stays visible, hiding the left and back
			// items.
			if (intent.getAction().equals("broad_update_skin")) {
				XYLog.i("Flag_focus",
						"Flag_focus  BROAD_UPDATE_SKIN 收到广播啦啦啦~~~~~~~~~~~");
				context.setTheme(new SkinSettingManager(context)
						.getCurrentSkinRes());
			}
			if (intent.getAction().equals("broad_update_head")) {
				XYLog.i("Flag_focus",
						"Flag_focus BROAD_UPDATE_HEAD 收到广播啦啦啦~~~~~~~~~~~");

				focestitlebar.rightIM.setVisibility(View.GONE);
				focestitlebar.rightTV.setVisibility(View.VISIBLE);
				focestitlebar.setRightText("发布房源");
				focestitlebar.leftIM.setVisibility(View.GONE);
				focestitlebar.backTV.setVisibility(View.GONE);
				focestitlebar.back_layout.setVisibility(View.GONE);
				focestitlebar.leftTV.setVisibility(View.GONE);
			}
		}
	};
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	public Handler mHandler = new Handler();
	private Object lock = new Object();
	// 轮播图片切换
	private final Handler viewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Moves the carousel to the page index carried in msg.what.
			advPager.setCurrentItem(msg.what);
		}
	};
	// 轮播图片自动切换
	Runnable runnable;
	/**
	 * Message 0 advances the carousel by one page and jumps to page 0 without animation from the
	 * last page. With 5 ads, page 4 goes to 0 and page 2 goes to 3. The idle-scroll handler then
	 * moves page 0 on to page 3.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (advPager.getCurrentItem() == avertInfo.getList().size() - 1) {
					advPager.setCurrentItem(0, false);
				} else {
					advPager.setCurrentItem(advPager.getCurrentItem() + 1);
				}
				break;
			}
		};
	};
	/**
	 * Overrides dispatchMessage instead of handleMessage, so the ad reply is handled here
	 * directly.
	 */
	Handler GetSlideListHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				isAdvOk = true;
				if (isAdvOk && isListOk) {
					DialogUtil.getInstance().dismiss();
					isAdvOk = false;
				}
				if (avertInfo.getList().size() != 0) {
					advPager.setVisibility(View.VISIBLE);
					linear_view.setVisibility(View.VISIBLE);
					// The runnable reposts itself every 15000 ms for as long as isContinue is true
					// on each run, and sends message 0 to handler2 to advance a page.
					runnable = new Runnable() {
						@Override
						public void run() {
							if (isContinue) {
								handler2.sendEmptyMessage(0);
								handler2.postDelayed(runnable, 15000);
							}
						}
					};
					handler2.postDelayed(runnable, 15000);
					advPager.setAdapter(mAdapter);

					// The offscreen limit equals the ad count, so all pages stay instantiated.
					// Starting at item 1 skips the leading edge page.
					advPager.setOffscreenPageLimit(avertInfo.getList().size());
					advPager.setCurrentItem(1, false);
					advPager
							.setOnPageChangeListener(new GuidePageChangeListener());
					advPager.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
							case MotionEvent.ACTION_MOVE:
								isContinue = false;
								break;
							case MotionEvent.ACTION_UP:
								isContinue = true;
								break;
							default:
								isContinue = true;
								break;
							}
							// Returning false leaves the touch to the pager, so swiping still
							// works while autoplay is paused.
							return false;
						}
					});

					dictorList = new ArrayList<ImageView>();

					// 小圆点
					if (avertInfo != null && avertInfo.getList() != null
							&& avertInfo.getList().size() > 0)
						for (int i = 1; i < avertInfo.getList().size() - 1; i++) {
							ImageView dictor = new ImageView(context);
							dictor.setPadding(5, 0, 5, 0);

							if (i == 1) {
								news_title.setText(avertInfo.getList().get(1)
										.getTitle());
								dictor.setImageResource(R.drawable.botique_app_theme_dot_selected);
							} else {
								dictor.setImageResource(R.drawable.botique_app_theme_dot_normal);
							}

							direction.addView(dictor);
							dictorList.add(dictor);
						}
				}
				break;
			}

		};
	};
	private ArrayList<ImageView> dictorList = null;

	/**
	 * Page count follows the ad list size. Each page displays one ad image with a default drawable
	 * while loading, and a tap jumps via ADSUtil using the ad at that position.
	 */
	private PagerAdapter mAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return avertInfo.getList().size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			View imageLayout = LayoutInflater.from(context).inflate(
					R.layout.image_item, null);
			final ImageView image = (ImageView) imageLayout
					.findViewById(R.id.viewpager_item_image);
			AppApplication.getGameImageLoader().DisplayImage(
					avertInfo.getList().get(position).getImage(), image,
					R.drawable.img_default_focus);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ADSUtil.adsJump(avertInfo.getList().get(position), context);
				}
			});
			((ViewGroup) container).addView(image);
			// The image itself is returned as the page key, which isViewFromObject compares by
			// identity and destroyItem removes from the container.
			return image;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);

		}
	};

	private final class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Only inner pages 1 to size-2 match a dot. The selected page's dot is highlighted and
			// its title is shown, while every other dot is reset. On edge pages 0 and size-1, all
			// dots are reset and the title is left unchanged.
			for (int i = 1; i < avertInfo.getList().size() - 1; i++) {
				if (i == position) {
					news_title.setText(avertInfo.getList().get(position)
							.getTitle());
					if (dictorList.size() > 0) {
						dictorList
								.get(i - 1)
								.setImageResource(
										R.drawable.botique_app_theme_dot_selected);
					}
				} else {
					if (dictorList.size() > 0) {
						dictorList
								.get(i - 1)
								.setImageResource(
										R.drawable.botique_app_theme_dot_normal);
					}
				}
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			super.onPageScrollStateChanged(state);
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:// 状态0：什么都没做。
				// Once scrolling stops, an edge page jumps without animation to the inner page
				// across the loop. With 5 pages, page 4 goes to 1 and page 0 goes to 3.
				if (advPager.getCurrentItem() == advPager.getAdapter()
						.getCount() - 1) {
					advPager.setCurrentItem(1, false);
				} else if (advPager.getCurrentItem() == 0) {
					advPager.setCurrentItem(
							advPager.getAdapter().getCount() - 2, false);
				}

				break;
			}
		}
	}

}
