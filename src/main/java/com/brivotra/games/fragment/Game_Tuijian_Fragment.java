/*
 * Shows a list of games, with a paging image carousel and four shortcut tiles in the list header,
 * and keeps each game row's download and install state current. The first page of results and the
 * carousel come from queryData(true), which runs the request on a worker thread and applies the
 * results on mHandler; queryData(false) appends later pages when the list is pulled up. Download
 * progress broadcasts and package add or remove broadcasts reach two receivers, which forward each
 * change to gameUstils.updateSingleRow. myAbst is shared by the worker thread, the receivers and
 * the UI, and lock with bRunning allows one request at a time.
 */
package com.brivotra.games.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseFragment;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.brivotra.games.acty.Game_ZTActivity;
import com.brivotra.games.acty.NewArrivalsActivity;
import com.brivotra.games.adapter.NewArrivalsAdapter;
import com.brivotra.games.down.MyThreadUtil;
import com.brivotra.games.info.GameIndex_Abst;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.find_mode.entity.DownBean;

import java.util.ArrayList;

public class Game_Tuijian_Fragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		View.OnClickListener {
	private View myView;
	private View headView;
	private ViewPager myPager;
	private LinearLayout myPager_Icon;

	private FrameLayout game_new_btn;
	private FrameLayout game_bd_btn;
	private FrameLayout game_zj_btn;
	private FrameLayout game_zt_btn;

	private TextView game_new_son;
	private TextView game_bd_son;
	private TextView game_zj_son;
	private TextView game_zt_son;

	private TextView gg_normal;// 没有广告

	// 数据-----
	private GameIndex_Abst myAbst;

	// UI-----
	private ListView myListView;
	/**
	 * Built over myAbst.dataList and refilled through setData after each successful load; it is
	 * also handed to gameUstils so that single-row updates can redraw it.
	 */
	private NewArrivalsAdapter myAdapter;

	private PullToRefreshView myPullView;

	// 顶部dictor
	private ArrayList<ImageView> dictorList;

	// viewpager
	private PagerAdapter mPageAdapter;

	/**
	 * headView is inflated without a parent because it is attached to the list later as a header
	 * view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.game_tuijan_fragment, container,
				false);
		headView = inflater.inflate(R.layout.game_index_center, null);
		dictorList = new ArrayList<ImageView>();
		initAll();
		// GameUtils is given myAdapter and myListView as they stand after initAll, so it must be
		// created after the setup that assigns them; queryData's worker thread then calls
		// gameUstils.getAppStatus.
		gameUstils = new GameUtils(myActivity, myAdapter, myListView, 0);
		queryData(true);
		return myView;
	}

	public View getMyView() {
		return myView;
	}

	public void setMyView(View myView) {
		this.myView = myView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws every row so that download or install changes made while the fragment was away
		// are shown.
		if (myAdapter != null) {
			myAdapter.notifyDataSetChanged();
		}
	}

	// 接收下载状态变化
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file")) {
				DownBean typeBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				// A progress update redraws a row only if the matching game in dataList has
				// downFlag set; if no game matches, downFlag stays false and the update is
				// dropped.
				boolean downFlag = false;
				if (!StringUtils.isList(myAbst.dataList)) {
					for (int i = 0; i < myAbst.dataList.size(); i++) {
						if (typeBean.getPackagename().equals(
								myAbst.dataList.get(i).getPackagename())) {
							downFlag = myAbst.dataList.get(i).isDownFlag();
							break;
						}
					}
				}
				if (downFlag) {
					gameUstils.updateSingleRow(typeBean, MyThreadUtil.BROAD_UPDATE_FILE_NUM);
				}
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_end")) {
				DownBean typeBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				// Finished and failed downloads redraw the row without checking downFlag.
				gameUstils.updateSingleRow(typeBean, MyThreadUtil.BROAD_UPDATE_FILE_END_NUM);
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_error")) {
				DownBean typeBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(typeBean, MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM);
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_del")) {
				DownBean typeBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				// A deleted download clears downFlag on the matching game first, so later progress
				// broadcasts for that package are ignored until the flag is set again.
				if (!StringUtils.isList(myAbst.dataList)) {
					for (int i = 0; i < myAbst.dataList.size(); i++) {
						if (typeBean.getPackagename().equals(
								myAbst.dataList.get(i).getPackagename())) {
							myAbst.dataList.get(i).setDownFlag(false);
							break;
						}
					}
				}
				gameUstils.updateSingleRow(typeBean, MyThreadUtil.BROAD_UPDATE_FILE_DEL_NUM);
			}
		}
	};
	private BroadcastReceiver downReceiver2 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Registered with the "package" data scheme, so getSchemeSpecificPart yields the bare
			// package name that updateSingleRow matches rows by.
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_ADDED_NUM);
			} else if (intent.getAction().equals(
					"android.intent.action.PACKAGE_REMOVED")) {
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_REMOVED_NUM);
			}
		}
	};

	/**
	 * Called after every successful load in queryData, so the download receiver starts listening
	 * only once list data exists.
	 */
	private void rigits() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("broad_update_file");
		myIntentFilter.addAction("broad_update_file_end");
		myIntentFilter.addAction("broad_update_file_error");
		myIntentFilter.addAction("broad_update_file_del");
		myActivity.registerReceiver(downReceiver, myIntentFilter);
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter myIntentFilter2 = new IntentFilter();
		myIntentFilter2.addAction("android.intent.action.PACKAGE_ADDED");
		myIntentFilter2.addAction("android.intent.action.PACKAGE_REMOVED");
		myIntentFilter2.addDataScheme("package");
		myActivity.registerReceiver(downReceiver2, myIntentFilter2);
	}

	/**
	 * Each receiver is unregistered in its own try block, because unregisterReceiver throws when a
	 * receiver was never registered, for example when no load has succeeded yet; a failure for one
	 * must not skip the other.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (downReceiver2 != null) {
				myActivity.unregisterReceiver(downReceiver2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (downReceiver != null) {
				myActivity.unregisterReceiver(downReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The adapter serves one page per gglist entry, and each page's image click passes its bean to
	 * ADSUtil.adsJump. The first and last entries act as wrap-around pages: the pager starts at
	 * position 1, and the idle handler in initData jumps from either end to the matching inner
	 * page.
	 */
	private void showGG() {
		mPageAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return myAbst.gglist != null ? myAbst.gglist.size() : 0;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewGroup) container).removeView((View) object);
			}

			// Inflates image_item for the position, loads the bean's image with a default
			// placeholder, and adds the view to the container only when the bean exists.
			@Override
			public Object instantiateItem(View container, final int position) {
				ImageView image = null;
				if (myAbst.gglist != null && myAbst.gglist.size() != 0) {
					image = (ImageView) LayoutInflater.from(getActivity())
							.inflate(R.layout.image_item, null).findViewById(
									R.id.viewpager_item_image);
					final AvertBean bean = myAbst.gglist.get(position);
					if (bean != null) {
						AppApplication.getGameImageLoader()
								.DisplayImage(bean.getImage(), image,
										R.drawable.img_default_focus);
						image.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ADSUtil.adsJump(bean, getActivity());
							}
						});
						((ViewGroup) container).addView(image);
					}
				}
				return image;
			}

		};
		if (myAbst.gglist != null && myAbst.gglist.size() > 0) {
			gg_normal.setVisibility(View.GONE);
			updataDot();
			myPager.setVisibility(View.VISIBLE);
			myPager.setAdapter(mPageAdapter);
			// A limit equal to the page count keeps every carousel page alive, so pages are not
			// rebuilt during wrap jumps.
			myPager.setOffscreenPageLimit(myAbst.gglist.size());
			myPager.setCurrentItem(1, false);
		} else {
			// With no entries, the gg_normal text replaces the pager.
			gg_normal.setVisibility(View.VISIBLE);
			myPager.setVisibility(View.GONE);
		}
	}

	// update dictor
	// 顶部的dictor
	public void updataDot() {
		// Adds one dot for each inner page only, skipping the first and last wrap pages. With 5
		// entries the loop runs for i = 1..3 and adds 3 dots, and dictorList.get(i - 1) is the dot
		// for pager position i.
		try {
			dictorList.clear();
			myPager_Icon.removeAllViews();
			for (int i = 1; i < myAbst.gglist.size() - 1; i++) {
				ImageView dictor = new ImageView(getActivity());
				dictor.setPadding(5, 0, 5, 0);
				dictor.setImageResource(R.drawable.botique_app_theme_dot_normal);
				myPager_Icon.addView(dictor);
				dictorList.add(dictor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		// erroview
		myErroView = (ErroView) myView.findViewById(R.id.myErroView);

		// A new GameIndex_Abst holds the request state (pageNum, isNextPage) and the results
		// (dataList, gglist, errMsg) for this list.
		myAbst = new GameIndex_Abst(0);

		myPullView = (PullToRefreshView) myView.findViewById(R.id.myPullView);

		// myListView
		myListView = (ListView) myView.findViewById(R.id.myList);
		myPager = (ViewPager) headView.findViewById(R.id.myPager);
		myPager_Icon = (LinearLayout) headView
				.findViewById(R.id.myPager_Icon);

		game_new_btn = (FrameLayout) headView.findViewById(R.id.game_new_btn);
		game_bd_btn = (FrameLayout) headView.findViewById(R.id.game_bd_btn);
		game_zj_btn = (FrameLayout) headView.findViewById(R.id.game_zj_btn);
		game_zt_btn = (FrameLayout) headView.findViewById(R.id.game_zt_btn);
		game_new_son = (TextView) headView.findViewById(R.id.game_new_son);
		game_bd_son = (TextView) headView.findViewById(R.id.game_bd_son);
		game_zj_son = (TextView) headView.findViewById(R.id.game_zj_son);
		game_zt_son = (TextView) headView.findViewById(R.id.game_zt_son);
		gg_normal = (TextView) headView.findViewById(R.id.gg_normal);
		initTopView();
		// The header must be added before setAdapter, and this makes header position 0; the click
		// handler below allows for that offset.
		myListView.addHeaderView(headView);
		// adapter
		myAdapter = new NewArrivalsAdapter(myActivity, myAbst.dataList);
		myListView.setAdapter(myAdapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有头部，位置需减一
				int index = position - 1;
				// For example, tapping the first game gives position 1 and index 0; tapping the
				// header gives index -1, which is rejected.
				if (!StringUtils.isList(myAbst.dataList) && index >= 0
						&& index < myAbst.dataList.size()) {
					Intent intent = new Intent(myActivity,
							Game_Detial_Activity.class);
					intent.putExtra("pid",
							myAbst.dataList.get(index).getId());
					startActivity(intent);
				}
			}
		});

		// The carousel height is derived from the window width by GameUtils.getGuangGao_HH.
		myPager.getLayoutParams().height = GameUtils
				.getGuangGao_HH(windowWidth);
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Highlights the dot for an inner position p, which is dictorList[p - 1]. On wrap
				// positions 0 or size - 1 every dot shows normal until the idle jump lands on an
				// inner page.
				for (int i = 1; i < myAbst.gglist.size() - 1; i++) {
					if (i == position) {
						dictorList.get(i - 1)
								.setImageResource(R.drawable.botique_app_theme_dot_selected);
					} else {
						dictorList.get(i - 1)
								.setImageResource(R.drawable.botique_app_theme_dot_normal);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					// When scrolling stops on a wrap page, the pager jumps without animation to
					// its twin. With 5 pages, resting on 4 moves to 1 and resting on 0 moves to 3,
					// so the carousel seems to loop.
					if (myPager.getCurrentItem() == (myPager.getAdapter()
							.getCount() - 1)) {
						myPager.setCurrentItem(1, false);
					} else if (myPager.getCurrentItem() == 0) {
						myPager.setCurrentItem(myPager.getAdapter().getCount() - 2, false);
					}
					break;
				}
			}
		});
	}

	private void initTopView() {
		// Fits four tiles across the window with a 25dp total allowance, keeping a 166:128
		// width-to-height ratio. At 1080px width and density 3, pageMargin is 75, ww = (1080 - 75)
		// / 4 = 251, and hh = 251 * 128 / 166 = 193.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 25, getResources()
						.getDisplayMetrics());
		int lefNum = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
						.getDisplayMetrics());
		int ww = (windowWidth - pageMargin) / 4;
		int hh = ww * 128 / 166;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ww, hh);
		game_new_btn.setLayoutParams(lp);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ww, hh);
		// The first tile has no left margin; the other three share one params object with a 5dp
		// left gap.
		lp2.setMargins(lefNum, 0, 0, 0);
		game_bd_btn.setLayoutParams(lp2);
		game_zj_btn.setLayoutParams(lp2);
		game_zt_btn.setLayoutParams(lp2);

		// Each tile's inner text view is a square one third of the tile width, 83px in the example
		// above.
		ww = ww / 3;
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ww, ww);
		game_new_son.setLayoutParams(lp3);
		game_bd_son.setLayoutParams(lp3);
		game_zj_son.setLayoutParams(lp3);
		game_zt_son.setLayoutParams(lp3);
	}

	@Override
	public void initEvent() {
		// pull
		myPullView.setOnHeaderRefreshListener(this);
		// The pull view is set up with setHeaderView(false), and onHeaderRefresh only ends the
		// header state, so a pull down does not reload; a full reload runs through the error view
		// button.
		myPullView.setHeaderView(false);
		myPullView.setOnFooterRefreshListener(this);
		game_new_btn.setOnClickListener(this);
		game_bd_btn.setOnClickListener(this);
		game_zj_btn.setOnClickListener(this);
		game_zt_btn.setOnClickListener(this);
		// 对错误页面的点击事件
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryData(true);
			}
		});
	}

	// 加载列表数据
	public void queryData(final boolean flags) {
		// The flag is tested and set under lock, so a second call while a request is in flight
		// returns at once. Every path that proceeds must reset bRunning: the mHandler callback
		// does this, and so does the catch block if starting the thread fails.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// ==可以执行网络请求===========================
		if (flags) {
			DialogUtil.getInstance().gameLoadDialog(myActivity).show();
			// A refresh resets pageNum to 0 before the shared increment below, so it always
			// requests page 1; a load-more goes from page n to n + 1.
			myAbst.pageNum = 0;
			myAbst.setCheck();
		}
		myAbst.pageNum++;
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			// The request and the database lookups run on this thread; all view changes are posted
			// to mHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					// Merges each returned game with the stored download record for its package
					// (sizes, speed and the status from getAppStatus). An exception for one game
					// is caught inside the loop, so the remaining games are still merged.
					if (!StringUtils.isList(myAbst.dataList)) {
						for (int i = 0; i < myAbst.dataList.size(); i++) {
							try {
								DownBean downBean = db
										.down_Query_Bean2(myAbst.dataList
												.get(i).getPackagename());
								if (downBean != null) {
									myAbst.dataList.get(i).setAllsize(downBean.getAllsize());
									myAbst.dataList.get(i).setNowsieze(downBean.getNowsieze());
									myAbst.dataList.get(i).setDownType(gameUstils.getAppStatus(downBean));
									
									myAbst.dataList.get(i).setDownloadSpeed(downBean.getDownloadSpeed());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								// myAbst was added to myAbstList when the request began and is
								// taken out here once its result has been handled.
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								myPullView.setVisibility(View.VISIBLE);
								// Ends whichever pull animation started this load: header for a
								// refresh, footer for a load-more.
								if (flags) {
									myPullView.onHeaderRefreshComplete();
								} else {
									myPullView.onFooterRefreshComplete();
								}
								// 检查json本身的错误
								JsonErroMsg myJsonErro = new JsonErroMsg(
										myActivity, myErroView);
								// When checkJson_new fails, its handling of myErroView is left as
								// it stands, and only a failed load-more changes pageNum (below).
								if (myJsonErro.checkJson_new(myAbst)) {
									// 显示数据是否为空的错误
									if (StringUtils.isList(myAbst.dataList) ) {
										// An empty result shows the error view with errMsg, or
										// with error_msg_5 when errMsg is empty.
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										// 显示错误描述
										myErroView
												.getText1()
												.setText(
														StringUtils
																.isEmpty(myAbst.errMsg) ? myActivity
																.getResources()
																.getString(
																		R.string.error_msg_5)
																: myAbst.errMsg);
									}
									myAdapter.setData(myAbst.dataList);
									// The carousel is rebuilt only on a refresh and only when
									// gglist has entries, so a load-more never resets the pager
									// position.
									if (flags) {
										if (!StringUtils
												.isList(myAbst.gglist)) {
											showGG();
										}
									}
									// When the server reports no next page, load-more is switched
									// off and the footer hidden.
									if (!myAbst.isNextPage) {
										myPullView
												.setEnablePullLoadMoreDataStatus(false);
										myPullView.setFooterViewVisable(false);
									}
									rigits();
								} else if (!flags) {
									// Undoes the increment made before the request, so the next
									// pull requests the same page again.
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
			// 解锁
			synchronized (lock) {
				// Releases the guard when the worker thread could not be started; otherwise every
				// later queryData call would return at once.
				bRunning = false;
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Only ends the header animation; no data is reloaded.
		myPullView.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// At the last page the footer is hidden and disabled with a toast rather than a request
		// being made.
		if (!myAbst.isNextPage) {
			toastMy.toshow(getResources().getString(R.string.lastpage));
			myPullView.setFooterViewVisable(false);
			myPullView.onFooterRefreshComplete();
			myPullView.setEnablePullLoadMoreDataStatus(false);
		} else {
			queryData(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_new_btn:// 最近更新
			Intent intent1 = new Intent(myActivity,
					NewArrivalsActivity.class);
			// Each of the first three tiles opens NewArrivalsActivity with its own catid (8, 7 or
			// 9); the fourth tile opens Game_ZTActivity with no extras.
			intent1.putExtra("catid", 8);
			startActivity(intent1);
			break;
		case R.id.game_bd_btn:// 绝对单机
			Intent intent2 = new Intent(myActivity,
					NewArrivalsActivity.class);
			intent2.putExtra("catid", 7);
			startActivity(intent2);
			break;
		case R.id.game_zj_btn:// 暴力追击
			Intent intent3 = new Intent(myActivity,
					NewArrivalsActivity.class);
			intent3.putExtra("catid", 9);
			startActivity(intent3);
			break;
		case R.id.game_zt_btn:// 专题推荐
			Intent intent4 = new Intent(myActivity, Game_ZTActivity.class);
			startActivity(intent4);
			break;
		}
	}
}
