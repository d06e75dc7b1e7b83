/*
 * Shows every forum section: a grid of hot blocks taken from app-wide data, a column of parent
 * sections, and a list of child sections. queryData fetches sections on a worker thread, then on
 * mHandler adds one parent row per map entry and fills the child list with the section list
 * repeated repeatCount times. Scrolling the child list highlights the parent of the first visible
 * row, and tapping a parent scrolls the list to that parent's start within the current repetition.
 * isChildTouch decides which of the two drives the highlight. A "BROAD_FOCUS_MAP" broadcast
 * reloads the list from the adapter's own data.
 */
package com.melmevio.bbs_mode.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.adapter.HotLifeAdapter;
import com.melmevio.bbs_mode.adapter.SectionChildAdapter;
import com.melmevio.bbs_mode.entity.AllSectionBean;
import com.melmevio.bbs_mode.entity.BbsTopBean;
import com.melmevio.bbs_mode.info.AllSection_Abst;
import com.melmevio.mineviews.ScrollGridView;
import com.melmevio.mineviews.TopTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部板块
 */
public class BbsAllSectionActy extends BaseActivity {

	private TopTitleView myTopBar;

	private ScrollGridView gridModule; //导航功能
	private LinearLayout layoutFather;
	private ListView listChild;
	private LinearLayout layoutModule;

	private AllSection_Abst myAbst;

	/**
	 * The child list holds the sections this many times in a row, and both the group arithmetic
	 * and the broadcast's size division depend on it.
	 */
	public static int repeatCount = 10; // 重复的次数
	public static int focusCounts = 0;

	private Context context;

	private ArrayList<AllSectionBean> mySection; // 所有板块集合
	/**
	 * Maps each parent's index, 0 to size-1, to the position of its first entry within one copy of
	 * mySection.
	 */
	private HashMap<Integer, Integer> myHashmap; // 父板块集合

	private SectionChildAdapter sectionChildAdapter;
	private HotLifeAdapter hotlifeAdapter;// 生活导读

	/**
	 * True while the user drives the child list, and false after a parent tap so that the
	 * programmatic scroll does not move the highlight.
	 */
	private Boolean isChildTouch = true;
	private int childFirstItem = 0; // listChild第一个可见item
	/**
	 * Holds the length of one copy of the section list, not of the repeated list, and is used to
	 * find which repetition is on screen.
	 */
	private int childSectionSize = 0; // listChild一组Section的数量

	private List<BbsTopBean> blocklist = new ArrayList<BbsTopBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_all_section_acty);

		this.initAll();
		this.showHotlife();
		this.queryData();

		IntentFilter filter = new IntentFilter();
		filter.addAction("BROAD_FOCUS_MAP");

		this.registerReceiver(mapReceiver, filter);
	}

	/**
	 * Returning to this screen finishes it and starts a fresh instance, so the sections are
	 * fetched again.
	 */
	@Override
	protected void onRestart() {
		finish();
		startActivity(new Intent(context, BbsAllSectionActy.class));
		super.onRestart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			this.unregisterReceiver(mapReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		if (TeamUtils.isWhile()) {
			myTopBar.back_txt.setBackgroundResource(R.drawable.top_close_blue);
		} else {
			myTopBar.back_txt.setBackgroundResource(R.drawable.top_close);
		}

		gridModule = (ScrollGridView) findViewById(R.id.gridModule);
		layoutFather = (LinearLayout) findViewById(R.id.layoutFather);
		listChild = (ListView) findViewById(R.id.listChild);
		layoutModule = (LinearLayout) findViewById(R.id.layoutModule);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("全部版块");
	}

	@Override
	public void initData() {
		context = BbsAllSectionActy.this;
		myAbst = new AllSection_Abst();

		// mySection and myHashmap are still null at this point. queryData supplies them later
		// through setData.
		sectionChildAdapter = new SectionChildAdapter(BbsAllSectionActy.this,
				mySection,
				myHashmap);
		listChild.setAdapter(sectionChildAdapter);
	}

	@Override
	public void initEvent() {
		myTopBar.back_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				animFinish();
			}
		});

		listChild.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the child list hands highlight control back to onScroll. Returning
				// false keeps normal scrolling and clicks.
				isChildTouch = true;
				return false;
			}
		});
		listChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					// Only rows that carry a child section open the section list. Any exception
					// from the lookup is printed and ignored.
					if (mySection.get(arg2).getChildSectionBean() != null) {
						Intent intent = new Intent();
						intent.setClass(context, BbsSectionListActy.class);
						intent.putExtra("fid", mySection.get(arg2)
								.getChildSectionBean().getFid());
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		gridModule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.setClass(context, BbsSectionListActy.class);
				// Passes the block's target_id as fid and its blockname as name to the section
				// list screen.
				intent.putExtra("fid", blocklist.get(arg2).getTarget_id());
				intent.putExtra("name", blocklist.get(arg2).getBlockname());
				startActivity(intent);
			}
		});
	}

	/**
	* 接收广播，刷新板块数据
	*/
	private BroadcastReceiver mapReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (intent.getAction() != null) {
					if (intent.getAction().equals("BROAD_FOCUS_MAP")) {

						// Takes the map and list back from the adapter and sets them again.
						// Dividing the list size by repeatCount gives one copy's length when the
						// adapter holds the repeated data.
						myHashmap = sectionChildAdapter.getMap();
						mySection = sectionChildAdapter.getArrayData();

						sectionChildAdapter.setData(mySection, myHashmap);
						childSectionSize = mySection.size() / repeatCount;

						listChild
								.setOnScrollListener(childOnScrollListener);
					}

				}
			}

		}
	};

	@Override
	public void onClick(View v) {

	}

	private AbsListView.OnScrollListener childOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Saved for the parent-tap handler, which uses it to find the repetition currently on
			// screen.
			childFirstItem = firstVisibleItem;

			if (isChildTouch) {
				for (int i = 0; i < layoutFather.getChildCount(); i++) {
					View section_view_bottom = layoutFather.getChildAt(i)
							.findViewById(R.id.section_view_bottom);
					View section_view_left = layoutFather.getChildAt(i)
							.findViewById(R.id.section_view_left);
					// getPostion of the first visible row is the index of its parent row. That
					// parent gets a colored left bar, no bottom line and a white background, and
					// every other parent gets the default look.
					if (i == mySection.get(firstVisibleItem).getPostion()) {
						section_view_bottom.setVisibility(View.GONE);
						section_view_left.setVisibility(View.VISIBLE);
						section_view_left.setBackgroundColor(TeamUtils
								.getBaseColor());
						layoutFather.getChildAt(i).setBackgroundColor(
								getResources().getColor(R.color.white));
					} else {
						section_view_bottom.setVisibility(View.VISIBLE);
						section_view_left.setVisibility(View.GONE);
						layoutFather.getChildAt(i).setBackgroundColor(
								getResources().getColor(
										R.color.section_father_bg));
					}
				}

			}
		}
	};

	private void showHotlife() {
		// Uses the block list already held by the application object, with no request of its own.
		// An empty list hides the whole module area.
		blocklist = AppApplication.getInstance().loading_Bbs_Abst
				.getBlocklist();
		if (blocklist.size() > 0) {

			gridModule.setVisibility(View.VISIBLE);
			hotlifeAdapter = new HotLifeAdapter(context, blocklist);
			gridModule.setAdapter(hotlifeAdapter);
		} else {
			layoutModule.setVisibility(View.GONE);
		}

	}

	/**
	 * Adds one parent row to the column, and the click handler captures postion as that row's
	 * index.
	 */
	private void initAddview(int postion, String data) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.all_section_father_item,
				null);
		TextView section_text = (TextView) view.findViewById(R.id.section_text);
		section_text.setText(data);

		layoutFather.addView(view);

		final int index = postion;
		view.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				isChildTouch = false;

				for (int i = 0; i < layoutFather.getChildCount(); i++) {
					if (i == index) {
						layoutFather.getChildAt(i)
								.findViewById(R.id.section_view_bottom)
								.setVisibility(View.GONE);
						layoutFather.getChildAt(i)
								.findViewById(R.id.section_view_left)
								.setVisibility(View.VISIBLE);
						layoutFather.getChildAt(i)
								.findViewById(R.id.section_view_left)
								.setBackgroundColor(TeamUtils.getBaseColor());
						layoutFather.getChildAt(i).setBackgroundColor(
								getResources().getColor(R.color.white));
					} else {
						layoutFather.getChildAt(i)
								.findViewById(R.id.section_view_bottom)
								.setVisibility(View.VISIBLE);
						layoutFather.getChildAt(i)
								.findViewById(R.id.section_view_left)
								.setVisibility(View.GONE);
						layoutFather.getChildAt(i).setBackgroundColor(
								getResources().getColor(
										R.color.section_father_bg));
					}
				}

				// 滚动到当前所在组中对应父板块的位置
				int group = childFirstItem / childSectionSize;

				// Example: with 12 sections per copy, childFirstItem 40 lies in group 3 (40 / 12).
				// A parent starting at 5 then scrolls to 5 + 3 * 12 = 41, keeping the list inside
				// the same repetition. The -2 offset is in pixels from the top.
				listChild.smoothScrollToPositionFromTop(myHashmap.get(index)
						+ group * childSectionSize, -2);
			}
		});

	}

	public void queryData() {
		// The lock and bRunning pair keeps one request in flight: a call made while a request runs
		// returns at once. bRunning is cleared on the handler thread, or here if starting the
		// thread throws.
		synchronized (lock) { // 保证队列执行
			if (bRunning)
				return;
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A blocking request on the worker thread. Its result is read from myAbst only
					// inside the runnable posted to mHandler.
					HttpConnect.postStringRequest(myAbst);

					mHandler.post(new Runnable() {
						@Override
						public void run() {

							try {
								synchronized (lock) {
									bRunning = false;
								}

								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}

								JsonErroMsg myJsonErro = new JsonErroMsg(
										context,
										myErroView);
								if (myJsonErro.checkJson_new(myAbst)) {

									// This branch is the error path: it shows the error view with
									// the server's errMsg, or error_msg_5 when errMsg is empty.
									if (StringUtils.isList(myAbst
											.getArraySection())) {

										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1()
												.setText(
														StringUtils
																.isEmpty(myAbst.errMsg) ? context
																.getResources()
																.getString(
																		R.string.error_msg_5)
																: myAbst.errMsg);

									} else {
										mySection = myAbst.getArraySection();
										myHashmap = myAbst.getMapSection();
										focusCounts = myAbst.getFocusCounts();

										// Taken before RepeatData, so it holds one copy's length.
										childSectionSize = mySection.size();
										for (int index = 0; index < myHashmap.size(); index++) {
											// Each parent row shows the name of the section at its
											// first position, so the map must cover indexes 0 to
											// size-1 without gaps.
											initAddview(index,
													mySection.get(
															myHashmap.get(index))
															.getName());
										}

										// The list is repeated only after the parent rows are
										// built from the single copy, because myHashmap positions
										// refer to one copy.
										mySection = RepeatData(mySection);
										sectionChildAdapter.setData(mySection,
												myHashmap);

										listChild
												.setOnScrollListener(childOnScrollListener);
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

	// 重复多次数据
	private ArrayList<AllSectionBean> RepeatData(
			ArrayList<AllSectionBean> sectionBeans) {
		// Copies the same bean references repeatCount times, for example 12 sections become 120
		// rows. Empty input gives an empty list.
		ArrayList<AllSectionBean> newSection = new ArrayList<AllSectionBean>();

		for (int i = 0; i < repeatCount; i++) {
			for (int j = 0; j < sectionBeans.size(); j++) {
				newSection.add(sectionBeans.get(j));
			}
		}
		return newSection;
	}

	private void animFinish() {
		finish();
		overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
	}

	/**
	 * Copies every map entry into the intent as a string extra and logs each one. A null map adds
	 * no extras. It then sets the slide-in transition, printing any exception it throws.
	 */
	public static void startMine(Activity contentxt, Map<String, String> map) {
		Intent intent = new Intent(contentxt, BbsAllSectionActy.class);
		if (map != null) {
			for (String key : map.keySet()) {
				LogTools.printLog("key= " + key + " and value= "
						+ map.get(key));
				intent.putExtra(key, map.get(key));
			}
		}
		contentxt.startActivity(intent);
		try {
			contentxt.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_top);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the slide-down animation and Menu does nothing. Both are
		// consumed, and all other keys go to the default handling.
		boolean bool = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				animFinish();
				break;

			case KeyEvent.KEYCODE_MENU:

				break;
			default:
				bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}
}
