/*
 * Builds a home page of posts whose list header holds an auto-advancing image carousel, a notice
 * strip, shortcut tiles and a weather area in the title bar. queryData fetches a page of posts on
 * a worker thread and then calls getseminarData, which asks HttpApi for carousel data whose reply
 * reaches GetSlideListHandler on the main thread. Both results are applied to the UI through
 * main-thread handlers. Two lock-and-flag pairs keep at most one post request and one weather
 * request running at a time. The carousel advances every five seconds through runnable and
 * handler2 between onResume and onPause, and holds still while the pager is being touched.
 */
package com.jalrera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.pridania.bbs.info.AvertInfo;
import com.pridania.focus.adapter.MyFristAdapter;
import com.pridania.focus.adapter.NewsListAdapter;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.acty.SignActy;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.huodong.HuoDongActivity;
import com.brivotra.info.NewsList_Abst;
import com.brivotra.info.Weather_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.newbbs.acty.Bbs_theme_Acty;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.person_mode.activity.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 新闻首页
 */
@SuppressWarnings("deprecation")
public class Frag_focus extends Fragment implements View.OnClickListener,
		PullToRefreshView_SX.OnHeaderRefreshListener, PullToRefreshView_SX.OnFooterRefreshListener {
	/**
	 * Root view inflated in onCreateView; settitlebar and initview look up their widgets in it, so
	 * it must be assigned before either runs.
	 */
	View view;
	/**
	 * Host activity captured in onAttach; onCreateView uses it to set the theme, which works
	 * because the fragment lifecycle attaches before creating the view.
	 */
	private Activity activity;
	private ErroView myErroView;
	private TitleBar focestitlebar;
	private NewsListAdapter newsAdapter;
	private ListView pullListView;
	private PullToRefreshView_SX pull;
	private NewsList_Abst newsListAbst;
	private Weather_Abst weatherAbst;
	private LinearLayout noticeLayout;
	private TextView tx_advertisement;
	/**
	 * Id of the notice post, parsed in GetSlideListHandler from the carousel reply and passed to
	 * the detail screen when the notice strip is tapped; stays 0 until a reply sets it.
	 */
	private int tid;
	private int categoryid = 0;
	// 论坛
	private RelativeLayout luantan1, luantan2, luantan3, luantan4, luantan5,
			luantan6;

	/**
	 * Main-thread handler that worker threads use to hand results back: the list update in
	 * queryData and the avertInfo swap in getseminarData.
	 */
	private Handler mHandler = new Handler();
	// 实现轮播图
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 advances the carousel one page; nothing happens while avertInfo or its
			// list is absent.
			switch (msg.what) {
			// 更新图片
			case 0:
				try {
					if (avertInfo != null
							&& !StringUtils.isList(avertInfo.getList())) {
						// Example with a five-entry list: at index 4 the pager jumps to 0 without
						// animation, otherwise it scrolls smoothly, say from 2 to 3;
						// GuidePageChangeListener then moves off the edge page once scrolling
						// settles.
						if (advPager.getCurrentItem() == avertInfo.getList()
								.size() - 1) {
							advPager.setCurrentItem(0, false);
						} else {
							advPager.setCurrentItem(advPager.getCurrentItem() + 1);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
		}

	};

	/** ----------------新增------------------ */
	private LinearLayout linear_view;

	/**
	 * Public no-argument constructor, which the framework needs to re-create the fragment.
	 */
	public Frag_focus() {

	}

	int lastItem = 0;

	private LinearLayout haw_btn;
	private LinearLayout qiandao_btn;
	private LinearLayout rmhd_btn;
	private LinearLayout yuan1_btn, yuan2_btn, yuan3_btn, yuan4_btn;
	Runnable runnable;
	private TextView news_title;
	private ViewPager news_pager_bottom;
	private TextView activity_num;
	private LinearLayout hudong_num;
	private ImageView main_title_select;
	private ImageView main_title_noselect;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 设置主题
		activity.setTheme(new SkinSettingManager(activity).getCurrentSkinRes());
		view = inflater.inflate(R.layout.frag_focus, container, false);
		// 初始化 头部
		settitlebar();
		// 初始化控件
		initview();
		// 初始化数据
		newsListAbst = new NewsList_Abst();
		// The error view's retry button reruns a full refresh from the first page.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				queryData(true);

			}
		});
		// 获取数据
		queryData(true);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	// 初始化 标题
	private void settitlebar() {
		focestitlebar = (TitleBar) view.findViewById(R.id.focus_titlebar);
		focestitlebar.titleTV.setText(R.string.index_first);
		focestitlebar.setLeftIM(R.drawable.main_left_img);
		focestitlebar.leftIM.setVisibility(View.GONE);
		focestitlebar.leftIM.setOnClickListener(this);
		// 自动轮播
		runnable = new Runnable() {

			@Override
			public void run() {
				// The runnable reposts itself every 5000 ms only while isContinue is true; if a
				// touch has cleared the flag when it fires, the chain ends and restarts only when
				// onResume posts it again.
				if (isContinue) {
					handler2.sendEmptyMessage(0);

					handler2.postDelayed(runnable, 5000);
				}
			}
		};

	}

	// 初始化控件
	@SuppressLint("ResourceAsColor")
	private void initview() {

		myErroView = (ErroView) view.findViewById(R.id.myErroView);
		pull = (PullToRefreshView_SX) view.findViewById(R.id.pull);
		// 设置下拉监听
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);

		// The header is inflated without a parent and holds the carousel, notice and tile widgets,
		// so lookups for those must go through headerView rather than view.
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_viewflow, null);
		// 系统公告
		noticeLayout = (LinearLayout) headerView
				.findViewById(R.id.focus_gonggao);
		tx_advertisement = (TextView) headerView
				.findViewById(R.id.advertisement);
		noticeLayout.setOnClickListener(this);
		// 下标
		/** ----------------新增------------------ */
		direction = (LinearLayout) headerView.findViewById(R.id.direction);
		news_title = (TextView) headerView.findViewById(R.id.news_title);
		linear_view = (LinearLayout) headerView.findViewById(R.id.linear_view);
		pullListView = (ListView) view.findViewById(R.id.pullListView);
		news_pager_bottom = (ViewPager) headerView
				.findViewById(R.id.news_pager_bottom);
		advPager = (ViewPager) headerView.findViewById(R.id.news_pager);
		main_title_select=(ImageView) headerView.findViewById(R.id.main_title_select);
		main_title_noselect=(ImageView) headerView.findViewById(R.id.main_title_noselect);
		xmf_initView(headerView);
		initCenter(headerView);

		// 调整轮播图大小
		int bitmapHeight = 514;
		int bitmapWidth = 1238;
		// 设置轮播图控件的大小，根据手机屏幕的宽度，按照固定等比例显示
		float width = Util.getScreenWidth();
		// Height keeps the 514:1238 ratio at full screen width: on a 1080-pixel-wide screen, 514 /
		// 1238 × 1080 ≈ 448.4, cast to 448 below.
		float height = ((float) bitmapHeight / bitmapWidth) * width;
		ViewGroup.LayoutParams layoutParams2 = advPager.getLayoutParams();
		layoutParams2.height = (int) height;
		// Adding the header only when the list has none keeps a repeated call from stacking a
		// second header.
		if (pullListView.getHeaderViewsCount() == 0) {
			pullListView.addHeaderView(headerView);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page start here is paired with the page end in onPause.
		MobclickAgent.onPageStart("首页");
		// 这里的时间需要调整
		handler2.postDelayed(runnable, 5000);
		// Called on every resume; the bRunning guard in weather drops the call if a request is
		// still running.
		weather();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the adapter makes the next queryData build a new one and attach it to the newly
		// created list view.
		newsAdapter = null;
		// A request started by queryData can still be running when the view is torn down, so the
		// shared loading dialog is closed here if it is still showing.
		if (DialogUtil.getInstance().getLoadDialog(activity).isShowing()) {
			DialogUtil.getInstance().dismiss();
		}

	}

	// 获取轮播图以及看视频数据
	Handler GetSlideListHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// Message 0 is the one requested from HttpApi in getseminarData, read against the
			// avertInfo that method installed.
			case 0:
				try {
					// 初始化公告的数值
					noticeLayout.setVisibility(View.GONE);
					if (avertInfo != null
							&& !TextUtils.isEmpty(avertInfo.getTitle())) {

						tx_advertisement.setText(avertInfo.getTitle());
						tid = Integer.parseInt(avertInfo.getId());

						noticeLayout.setVisibility(View.VISIBLE);
					} else {
						tx_advertisement.setText("暂无公告");
						tx_advertisement.setClickable(false);
					}
					// The activity badge is made visible only for a non-empty count other than
					// "0"; nothing here hides it again.
					if (!StringUtils.isEmpty(avertInfo.getActivity_num())
							&& !"0".equals(avertInfo.getActivity_num())) {
						hudong_num.setVisibility(View.VISIBLE);
						activity_num.setText(avertInfo.getActivity_num());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 处理 轮播图数据
				if (avertInfo.getList().size() != 0) {
					// At least one carousel entry makes the pager and its title-and-dot strip
					// visible.
					advPager.setVisibility(View.VISIBLE);
					linear_view.setVisibility(View.VISIBLE);
					// With four or fewer hot items the lower pager gets 95/800 of screen height,
					// e.g. 1920 × 95 / 800 = 228 pixels, with 150 as a fallback if that works out
					// to 0 or less; its two dots are hidden up to eight items, so they show only
					// above eight.
					if (avertInfo.getHotlifemods().size()<=4) {
						DisplayMetrics dm=getResources().getDisplayMetrics();
						int hh=dm.heightPixels*95/800;
						if (hh<=0) {
							hh=150;
						}
						LogTools.printLog("hh is:"+hh);
						ViewGroup.LayoutParams layoutx=news_pager_bottom.getLayoutParams();
						layoutx.height=hh;
						main_title_noselect.setVisibility(View.GONE);
						main_title_select.setVisibility(View.GONE);
					}else if (avertInfo.getHotlifemods().size() <=8) {
						main_title_noselect.setVisibility(View.GONE);
						main_title_select.setVisibility(View.GONE);
					}
					
					// The lower pager's adapter is rebuilt from the current hot item list on every
					// reply.
					news_pager_bottom.setAdapter(new MyFristAdapter(
							avertInfo.getHotlifemods(), getActivity()));
					news_pager_bottom
							.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
								@Override
								public void onPageSelected(int arg0) {
									// The two dots track only pages 0 and 1; later pages leave
									// them as they were.
									if (arg0 == 0) {
										if (avertInfo.getHotlifemods().size() <8) {
											main_title_select.setBackgroundResource(R.drawable.botique_app_theme_dot_selected);
										}else {
											main_title_select.setBackgroundResource(R.drawable.botique_app_theme_dot_selected);
											main_title_noselect.setBackgroundResource(R.drawable.botique_app_theme_dot_normal);
										}
									} else if (arg0 == 1) {
										main_title_select.setBackgroundResource(R.drawable.botique_app_theme_dot_normal);
										main_title_noselect.setBackgroundResource(R.drawable.botique_app_theme_dot_selected);
									}
								}

								@Override
								public void onPageScrolled(int arg0,
										float arg1, int arg2) {

								}

								@Override
								public void onPageScrollStateChanged(
										int arg0) {

								}
							}

							);
					/** ----------------新增------------------ */

					dictorList = new ArrayList<ImageView>();
					// 下标
					if (avertInfo != null && avertInfo.getList() != null
							&& avertInfo.getList().size() > 0) {
						// Old dots are removed before rebuilding so repeated refreshes don't pile
						// up indicators.
						if (direction != null) {
							direction.removeAllViews();
						}
						// Dots are made only for indices 1 to size−2, because the first and last
						// entries are edge pages that GuidePageChangeListener jumps away from; a
						// five-entry list gets three dots, and dot k stands for page k+1.
						for (int i = 1; i < avertInfo.getList().size() - 1; i++) {
							ImageView dictor = new ImageView(activity);
							dictor.setPadding(5, 0, 5, 0);
							// Page 1 is the starting page, so its title and a selected dot are set
							// up front.
							if (i == 1) {
								news_title
										.setText(avertInfo.getList().get(1)
												.getTitle());
								dictor.setImageResource(R.drawable.botique_app_theme_dot_selected);
							} else {
								dictor.setImageResource(R.drawable.botique_app_theme_dot_normal);
							}
							direction.addView(dictor);
							dictorList.add(dictor);
						}

					}

					// 给首页轮播图放上图片
					advPager.setAdapter(mAdapter);
					// 缓存页面的个数
					advPager.setOffscreenPageLimit(avertInfo.getList().size());
					// The offscreen limit set above equals the entry count, so every page stays
					// alive; the pager starts without animation on index 1, the first page with a
					// dot.
					advPager.setCurrentItem(1, false);
					advPager.setOnPageChangeListener(new GuidePageChangeListener());
					// Down falls through to move, and both stop auto-advance; up and any other
					// action resume it. Returning false leaves the swipe to the pager.
					advPager.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {

							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								// 不滑动
							case MotionEvent.ACTION_MOVE:

								isContinue = false;
								break;
							case MotionEvent.ACTION_UP:
								// 完成事件
								isContinue = true;
								break;
							default:
								isContinue = true;
								// 完成事件
								break;
							}
							return false;
						}
					});

				} else {
					// With no carousel entries the pager and its title-and-dot strip are hidden.
					advPager.setVisibility(View.GONE);
					linear_view.setVisibility(View.GONE);
				}

				// The title-bar right button is refreshed after every reply, whether or not it had
				// carousel entries.
				setRight();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Carousel reply, replaced on each fetch by getseminarData and read on the main thread by the
	 * adapter, listeners and handlers.
	 */
	private AvertInfo avertInfo;// 轮播图的对象
	private LinearLayout direction;

	// 轮播图适配器
	private PagerAdapter mAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The key for each page is the ImageView that instantiateItem returns, which
			// destroyItem later removes.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// The count follows avertInfo's list, so any swap of avertInfo must be followed by
			// notifyDataSetChanged, as getseminarData does.
			return avertInfo.getList().size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {

			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.image_item, null);
			ImageView image = (ImageView) v
					.findViewById(R.id.viewpager_item_image);
			// Each page loads its entry's image with a default placeholder, and a tap hands that
			// entry to ADSUtil.adsJump; errors are printed and the image is still returned.
			try {
				if (avertInfo != null) {
					// 获取适配器数据
					AppApplication.getGameImageLoader().DisplayImage(
							avertInfo.getList().get(position).getImage(),
							image, R.drawable.img_default_focus);

					image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 此处设置下跳转
							ADSUtil.adsJump(avertInfo.getList().get(position),
									activity);

						}
					});

				}

				((ViewGroup) container).addView(image);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return image;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);

		}
	};

	// 获取轮播图数据
	private void getseminarData(int categoid) {
		// This runs on queryData's worker thread, so the new request object, tagged with the focus
		// ad position id, is swapped into avertInfo and the adapter refreshed by a post to the
		// main thread, queued before the request is issued.
		final AvertInfo info = new AvertInfo();
		info.setPositionId(ConstString.AD_POSITIOPN_ID_FOCUS);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				avertInfo = info;
				mAdapter.notifyDataSetChanged();
			}
		});
		HttpApi.getInstance().doActionWithMsg(info, GetSlideListHandler,
				0);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("首页");
		// Removing the runnable stops auto-advance while paused; onResume posts it again.
		handler2.removeCallbacks(runnable);
	}

	// ------------------------新增---------------------------
	// 新增初始化
	private void xmf_initView(View headerView) {
		haw_btn = (LinearLayout) headerView.findViewById(R.id.haw_btn);
		qiandao_btn = (LinearLayout) headerView.findViewById(R.id.qiandao_btn);
		rmhd_btn = (LinearLayout) headerView.findViewById(R.id.rmhd_btn);
		hudong_num = (LinearLayout) headerView.findViewById(R.id.hudong_num);
		activity_num = (TextView) headerView.findViewById(R.id.activity_num);

		// All three header buttons route to onClick, which tells them apart by id.
		haw_btn.setOnClickListener(this);
		qiandao_btn.setOnClickListener(this);
		rmhd_btn.setOnClickListener(this);
	}

	// -----------------实现天气接口----------------
	private Object lock = new Object();
	/**
	 * bRunning, read and written under lock, lets only one weather request run; a call meanwhile
	 * returns at once. It is cleared on the main thread once the result is handled, or in the
	 * catch if the thread fails to start.
	 */
	private boolean bRunning = false;

	@SuppressWarnings("static-access")
	public void weather() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {

			new Thread(new Runnable() {
				@SuppressWarnings("static-access")
				@Override
				public void run() {

					// The network call blocks this worker thread; the result is applied through
					// handler2 on the main thread.
					weatherAbst = new Weather_Abst();
					HttpConnect.postStringRequest(weatherAbst);
					handler2.post(new Runnable() {
						@Override
						public void run() {
							synchronized (lock) {
								bRunning = false;
							}

							// 判断 是否有图片 或者温度 不为空 显示天气 唯独则不显示
							try {
								// Error code 0 shows the live city and temperature; any other code
								// falls back to the cached values in cityWether.
								if (weatherAbst.erroCode == 0) {
									if (weatherAbst != null) {
										focestitlebar.tq_rlayout
												.setVisibility(View.VISIBLE);
										focestitlebar.tq_city
												.setText(weatherAbst
														.getDishi());
										focestitlebar.tq_txt
												.setText(weatherAbst
														.getWendu());
										// A tap opens the weather link in ClearWebViewActivity,
										// with the extras flags true, URL, type 2 and a title.
										focestitlebar.tq_rlayout
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														Intent intent = new Intent(
																getActivity(),
																ClearWebViewActivity.class);
														intent.putExtra(
																"flags", true);
														intent.putExtra("URL",
																weatherAbst
																		.getNextPage());
														intent.putExtra("type",
																2);
														intent.putExtra(
																"title", "天气");
														startActivity(intent);
													}
												});
										// 判断是否有天气图片
										if (!StringUtils.isEmpty(weatherAbst
												.getUrsW())) {
											focestitlebar.tianqi
													.setVisibility(View.VISIBLE);
										} else {
											focestitlebar.tianqi
													.setVisibility(View.GONE);
										}
									} else {
										cityWether();
									}
								} else {
									cityWether();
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

	// 读取缓存的城市天气
	private void cityWether() {
		try {
			// Reads cached weather JSON stored under ContentData.SHARED_SPDH_WATHERS; a missing
			// image, temp or link key throws JSONException, which is caught and leaves the title
			// bar as it was. Unlike weather, only the temperature is set here, not the city.
			JSONObject job = new JSONObject(AppApplication.getApp().shared
					.getString(ContentData.SHARED_SPDH_WATHERS, ""));
			String ursW = job.getString("image");
			String wendu = job.getString("temp");
			final String nextPage = job.getString("link");
			// Nothing is shown when both image and temperature are empty.
			if (StringUtils.isEmpty(ursW) && StringUtils.isEmpty(wendu)) {
			} else {
				focestitlebar.tq_rlayout.setVisibility(View.VISIBLE);
				focestitlebar.tq_txt.setText(wendu);
				focestitlebar.tq_rlayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ClearWebViewActivity.class);
						intent.putExtra("flags", true);
						intent.putExtra("URL", nextPage);
						intent.putExtra("type", 2);
						intent.putExtra("title", "天气");
						startActivity(intent);
					}
				});
				if (!StringUtils.isEmpty(ursW)) {
					focestitlebar.tianqi.setVisibility(View.VISIBLE);
				} else {
					focestitlebar.tianqi.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	// 初始化中间内容
	private void initCenter(View headerView) {
		luantan1 = (RelativeLayout) headerView.findViewById(R.id.luantan1);
		luantan2 = (RelativeLayout) headerView.findViewById(R.id.luantan2);
		luantan3 = (RelativeLayout) headerView.findViewById(R.id.luantan3);
		luantan4 = (RelativeLayout) headerView.findViewById(R.id.luantan4);
		luantan5 = (RelativeLayout) headerView.findViewById(R.id.luantan5);
		luantan6 = (RelativeLayout) headerView.findViewById(R.id.luantan6);

		yuan1_btn = (LinearLayout) headerView.findViewById(R.id.yuan1_btn);
		yuan2_btn = (LinearLayout) headerView.findViewById(R.id.yuan2_btn);
		yuan3_btn = (LinearLayout) headerView.findViewById(R.id.yuan3_btn);
		yuan4_btn = (LinearLayout) headerView.findViewById(R.id.yuan4_btn);
		
		// All ten tiles route to onClick, which picks the forum by view id.
		luantan1.setOnClickListener(this);
		luantan2.setOnClickListener(this);
		luantan3.setOnClickListener(this);
		luantan4.setOnClickListener(this);
		luantan5.setOnClickListener(this);
		luantan6.setOnClickListener(this);

		yuan1_btn.setOnClickListener(this);
		yuan2_btn.setOnClickListener(this);
		yuan3_btn.setOnClickListener(this);
		yuan4_btn.setOnClickListener(this);
	

	}

	// 防止重复发出请求
	private Object lock2 = new Object();
	/**
	 * bRunning2, guarded by lock2, keeps one post request at a time; an overlapping call returns
	 * without starting a request.
	 */
	private boolean bRunning2 = false;

	// 获取 帖子 数据
	@SuppressWarnings("static-access")
	public void queryData(final boolean flags) {

		synchronized (lock2) {
			if (bRunning2) {
				return;
			}
			bRunning2 = true;
		}
		// A refresh shows the loading dialog, resets pageNum to 0 and calls setCheck; the
		// increment below then makes it page 1. Example: refresh gives 1, and two footer pulls
		// then give 2 and 3.
		if (flags) {
			DialogUtil.getInstance().getLoadDialog(activity).show();
			newsListAbst.pageNum = 0;// 刷新到第一页
			newsListAbst.setCheck();
		}
		newsListAbst.pageNum++;
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			// The worker posts the list request and then fetches carousel data through
			// getseminarData, on every call, load-more included.
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpConnect.postStringRequest(newsListAbst);
					getseminarData(categoryid);

					mHandler.post(new Runnable() {
						@SuppressLint("ResourceAsColor")
						@Override
						public void run() {
							try {
								synchronized (lock2) {
									// The flag is cleared first so a later pull can start even if
									// the steps below throw.
									bRunning2 = false;
								}
								DialogUtil.getInstance().dismiss();

								// Finishes whichever gesture started the request: header for a
								// refresh, footer for load-more.
								if (flags) {
									pull.onHeaderRefreshComplete();
								} else {
									pull.onFooterRefreshComplete();
								}

								JsonErroMsg myJsonErro = new JsonErroMsg(
										activity, myErroView);
								if (myJsonErro.checkJson_new(newsListAbst)) {
									// Removes later entries whose nid matches an earlier one,
									// keeping the first. Example: nids 5,7,5,9,7 — i=0 removes the
									// second 5, giving 5,7,9,7; i=1 removes the last 7, giving
									// 5,7,9.
									for (int i = 0; i < newsListAbst
											.getArrayList().size() - 1; i++) {
										for (int j = newsListAbst
												.getArrayList().size() - 1; j > i; j--) {
											if (newsListAbst.getArrayList()
													.get(j).getNid() == newsListAbst
													.getArrayList().get(i)
													.getNid()) {
												newsListAbst.getArrayList()
														.remove(j);
											}
										}
									}

									// An existing adapter gets the new list; otherwise, as after
									// onDestroyView, a new adapter is built and attached to the
									// list view.
									if (getActivity() != null
											&& newsAdapter != null) {
										newsAdapter.SetList(newsListAbst
												.getArrayList());
										newsAdapter.notifyDataSetChanged();
									} else {
										newsAdapter = new NewsListAdapter(
												activity,
												newsListAbst.getArrayList());
										pullListView.setAdapter(newsAdapter);
									}
									newsAdapter.notifyDataSetChanged();
									// 载入更多的按钮 隐藏
									if (!newsListAbst.isNextPage) {
										pull.setEnablePullLoadMoreDataStatus(false);
										pull.setFooterViewVisable(false);
									} else {
										pull.setEnablePullLoadMoreDataStatus(true);
										pull.setFooterViewVisable(true);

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
			synchronized (lock2) {
				bRunning2 = false;
			}
		}
	}

	private int biaoshiID = 0;

	public int getBiaoshiID() {
		return biaoshiID;
	}

	public void setBiaoshiID(int biaoshiID) {
		this.biaoshiID = biaoshiID;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// The root view's visibility follows each setMenuVisibility call, and this is skipped
		// while no view exists.
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * A footer pull loads the next page without resetting pageNum.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView_SX view) {
		// 上拉刷新

		this.queryData(false);
	}

	/**
	 * A header pull reloads from page 1.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView_SX view) {
		// 下拉刷新

		this.queryData(true);
	}

	/**
	 * Written by the carousel touch listener and read by runnable to decide whether auto-advance
	 * continues.
	 */
	private boolean isContinue = true;
	private ViewPager advPager = null;// 首页的viewpager轮播图

	/**
	 * 添加小圆点,动态 关键代码
	 */

	private ArrayList<ImageView> dictorList = null;

	/**
	 * Keeps the dots and title in step with the carousel and wraps past its two edge pages.
	 */
	private final class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		/**
		 * 改变小圆点
		 */
		@Override
		public void onPageSelected(int arg0) {
			// Page p in 1..size−2 selects dot p−1 and shows its entry's title; on edge pages 0 and
			// size−1 no dot matches, so all show normal until the idle jump. The size check covers
			// an empty dot list.
			for (int i = 1; i < avertInfo.getList().size() - 1; i++) {
				if (i == arg0) {
					news_title.setText(avertInfo.getList().get(arg0).getTitle());
					if (dictorList.size() > 0) {
						dictorList.get(i - 1)
								.setImageResource(R.drawable.botique_app_theme_dot_selected);
					}

				} else {
					if (dictorList.size() > 0) {
						dictorList.get(i - 1)
								.setImageResource(R.drawable.botique_app_theme_dot_normal);
					}
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			super.onPageScrollStateChanged(arg0);
			switch (arg0) {
			case ViewPager.SCROLL_STATE_IDLE:
				// On idle the last index jumps to 1 and index 0 jumps to count−2, both without
				// animation; with a count of 5, 4 goes to 1 and 0 goes to 3, so a swipe past
				// either end wraps around.
				if (advPager.getCurrentItem() == advPager.getAdapter()
						.getCount() - 1) {
					advPager.setCurrentItem(1, false);
				} else if (advPager.getCurrentItem() == 0) {
					advPager.setCurrentItem(
							advPager.getAdapter().getCount() - 2, false);
				}
				break;
			default:
				break;
			}
		}
	}

	// 设置标题栏右侧的广告按钮
	private void setRight() {
		// The right button appears only when the reply carries a right-side ad.
		if (avertInfo != null && avertInfo.getRightAver() != null) {
			// 异步加载图片
			focestitlebar.rightBtn.setImageBitmap(null);
			focestitlebar.rightBtn.setVisibility(View.VISIBLE);
			focestitlebar.rightBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击跳转页面
					try {
						// Checked again at tap time because avertInfo may have been replaced since
						// the listener was set.
						if (avertInfo != null && avertInfo.getRightAver() != null) {
							ADSUtil.adsJump(avertInfo.getRightAver(), activity);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			AppApplication.getGameImageLoader().DisplayImage(
					avertInfo.getRightAver().getImage(), focestitlebar.rightBtn,
					R.drawable.estate_default);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 我要爆料 页面
		case R.id.haw_btn:
			// Tiles open Bbs_theme_Acty with a display name and a numeric fid; haw_btn and
			// yuan1_btn both pass fid 36.
			Intent intent = new Intent(getActivity(), Bbs_theme_Acty.class);
			intent.putExtra("name", "我要爆料");
			intent.putExtra("fid", 36);
			startActivity(intent);
			break;

		// 热门活动
		case R.id.rmhd_btn:
			Intent intent2 = new Intent(getActivity(), HuoDongActivity.class);
			intent2.putExtra("title", "福利活动");
			startActivity(intent2);
			break;

		// 签到--》签到页面
		case R.id.qiandao_btn:
			// Sign-in needs a logged-in user with a non-empty auth value; otherwise the login
			// screen opens.
			if (AppApplication.userItem == null
					|| TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
				LoginActivity.startMine(getActivity(), null);
			} else if (AppApplication.userItem != null
					&& !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
				Intent qiandao = new Intent(getActivity(), SignActy.class);

				startActivity(qiandao);
			}
	
			break;

		// 论坛
		case R.id.luantan1:
			// Each luantan tile differs only in the name and fid it passes.
			Intent luantan_abid = new Intent(getActivity(),
					Bbs_theme_Acty.class);
			luantan_abid.putExtra("name", "淮扬美食");
			luantan_abid.putExtra("fid", 31);
			startActivity(luantan_abid);
			break;
		case R.id.luantan2:
			Intent luantan_abid2 = new Intent(getActivity(),
					Bbs_theme_Acty.class);
			luantan_abid2.putExtra("name", "车行天下");
			luantan_abid2.putExtra("fid", 41);
			startActivity(luantan_abid2);
			break;
		case R.id.luantan3:
			Intent luantan_abid3 = new Intent(getActivity(),
					Bbs_theme_Acty.class);
			luantan_abid3.putExtra("name", "楼市风云");
			luantan_abid3.putExtra("fid", 78);
			startActivity(luantan_abid3);
			break;
		case R.id.luantan4:
			Intent luantan_abid4 = new Intent(getActivity(),
					Bbs_theme_Acty.class);
			luantan_abid4.putExtra("name", "家装日记");
			luantan_abid4.putExtra("fid", 124);
			startActivity(luantan_abid4);
			break;
		case R.id.luantan5:
			Intent luantan_abid5 = new Intent(getActivity(),
					Bbs_theme_Acty.class);
			luantan_abid5.putExtra("name", "淮安求职");
			luantan_abid5.putExtra("fid", 152);
			startActivity(luantan_abid5);
			break;
		case R.id.luantan6:
			Intent luantan_abid6 = new Intent(getActivity(),
					Bbs_theme_Acty.class);
			luantan_abid6.putExtra("name", "征婚交友");
			luantan_abid6.putExtra("fid", 59);
			startActivity(luantan_abid6);
			break;

		// 元气论坛
		case R.id.yuan1_btn:
			// Each yuan tile follows the same pattern with its own name and fid.
			Intent yuanqi_logo0 = new Intent(getActivity(),
					Bbs_theme_Acty.class);
			yuanqi_logo0.putExtra("name", "淮安网事");
			yuanqi_logo0.putExtra("fid", 36);
			startActivity(yuanqi_logo0);
			break;
		case R.id.yuan2_btn:
			Intent yuanqi_logo1 = new Intent(getActivity(),
					Bbs_theme_Acty.class);
			yuanqi_logo1.putExtra("name", "淮网文学");
			yuanqi_logo1.putExtra("fid", 18);
			startActivity(yuanqi_logo1);
			break;
		case R.id.yuan3_btn:
			Intent yuanqi_logo2 = new Intent(getActivity(),
					Bbs_theme_Acty.class);
			yuanqi_logo2.putExtra("name", "摄影沙龙");
			yuanqi_logo2.putExtra("fid", 140);
			startActivity(yuanqi_logo2);
			break;
		case R.id.yuan4_btn:
			Intent yuanqi_logo3 = new Intent(getActivity(),
					Bbs_theme_Acty.class);
			yuanqi_logo3.putExtra("name", "骑游天下");
			yuanqi_logo3.putExtra("fid", 141);
			startActivity(yuanqi_logo3);
			break;
		case R.id.focus_gonggao:
			// The notice opens the detail screen for tid from the last carousel reply, with the
			// home title string as its name.
			Intent it = new Intent(getActivity(), Bbs_Detial_Web_Acty.class);
			it.putExtra("tid", tid);
			it.putExtra("name", getResources().getString(R.string.index_first));
			startActivity(it);
			break;

		default:
			break;
		}
	}
}
