/*
 * Lets the user pick a forum section to post in. queryData fetches all sections on a background
 * thread. Back on mHandler, it builds one left-hand header row per parent group and fills the
 * right-hand ListView with the section list repeated repeatCount times, while showHotlife fills a
 * grid from the application's cached block list. Tapping a section or a grid entry runs
 * queryPostType, which fetches that forum's post types and opens either the type picker or the
 * post editor. Scrolling the list highlights the matching header, tapping a header scrolls the
 * list, and isChildTouch decides which side leads; queryData and queryPostType share the inherited
 * lock and bRunning flag, so one request is dropped while the other is in flight.
 */
package com.melmevio.bbs_mode.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.brivotra.myhttp.NetHelp;
import com.brivotra.newbbs.acty.Bbs_newthread_YangGuang;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.adapter.HotLifeAdapter;
import com.melmevio.bbs_mode.adapter.SectionChooseAdapter;
import com.melmevio.bbs_mode.entity.AllSectionBean;
import com.melmevio.bbs_mode.entity.BbsTopBean;
import com.melmevio.bbs_mode.entity.PosttypeBean;
import com.melmevio.bbs_mode.info.AllSection_Abst;
import com.melmevio.bbs_mode.info.PostType_Abst;
import com.melmevio.mineviews.ScrollGridView;
import com.melmevio.mineviews.TopTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BbsChooseSectionActy extends BaseActivity {
	private Context context;
	private AllSection_Abst myAbst;
	private TopTitleView myTopBar;
	private ListView listChild;
	private ScrollGridView gridModule;
	private LinearLayout layoutFather, layoutModule;
	private SectionChooseAdapter sectionChildAdapter;
	private ArrayList<AllSectionBean> mySection;
	/**
	 * Maps each header index to the position of that group's first entry in one copy of the
	 * section list; it is filled from the server response and used both to name headers and to
	 * compute scroll targets.
	 */
	private HashMap<Integer, Integer> myHashmap;
	/**
	 * True while the user drives the right-hand list, so its scroll events move the header
	 * highlight; a header tap sets it false so the smooth scroll it starts does not re-highlight
	 * headers along the way.
	 */
	private Boolean isChildTouch = true;
	/**
	 * The adapter receives the section list this many times over; childSectionSize must equal the
	 * total length divided by this value for the header-scroll arithmetic to land in the right
	 * copy.
	 */
	public static int repeatCount = 10;// 虚拟重复展示版块的次数
	private HotLifeAdapter hotlifeAdapter;
	private List<BbsTopBean> blocklist = new ArrayList<BbsTopBean>();
	private PostType_Abst type_abst;
	/**
	 * Index of the first visible row, updated on every scroll event and read when a header is
	 * tapped.
	 */
	private int childFirstItem = 0;
	/**
	 * Length of one copy of the section list, before repetition.
	 */
	private int childSectionSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_all_section_acty);
		initAll();
		showHotlife();
		queryData();
		IntentFilter filter=new IntentFilter();
		filter.addAction("BROAD_FOCUS_MAP");
		// onDestroy unregisters this receiver inside a try block, so a failed unregister is only
		// logged.
		registerReceiver(mapReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(mapReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private BroadcastReceiver mapReceiver=new BroadcastReceiver(){

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if(arg1 != null) {
				String action= arg1.getAction();
				if(action != null && action.equals("BROAD_FOCUS_MAP")) {
					// Reloads the adapter's current map and repeated list, then hands them back so
					// the adapter rebinds its rows.
					myHashmap = sectionChildAdapter.getMap();

					mySection = sectionChildAdapter.getArrayData();

					sectionChildAdapter.setData(mySection, myHashmap);

					// 重复显示这些专区
					childSectionSize = mySection.size() / repeatCount;
					listChild.setOnScrollListener(childOnScrollListener);
				}
			}
		}
		
	};

	@Override
	public void initView() {
		myTopBar = ((TopTitleView) findViewById(R.id.myTopBar));
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		gridModule = (ScrollGridView) findViewById(R.id.gridModule);
		layoutFather = ((LinearLayout) findViewById(R.id.layoutFather));
		listChild = ((ListView) findViewById(R.id.listChild));
		layoutModule = ((LinearLayout) findViewById(R.id.layoutModule));
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("选择版块");
	}

	@Override
	public void initData() {
		context = this;
		myAbst = new AllSection_Abst();
		sectionChildAdapter = new SectionChooseAdapter(context, mySection,
				myHashmap);
		listChild.setAdapter(sectionChildAdapter);

	}

	@Override
	public void initEvent() {
		listChild.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isChildTouch = true;
				// Returning false leaves the touch to the ListView, so normal scrolling still
				// happens.
				return false;
			}
		});

		// 右侧ListView点击事件
		listChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!NetHelp.isNetworkConn()) {
					new Toast_Dialog_My(context).toshow(context.getResources()
							.getText(R.string.erro_no_net).toString());
				} else {

					try {
						// Rows without a child section bean do nothing when tapped.
						if (mySection.get(position).getChildSectionBean() != null) {
							// For this one package and fid 55 the tap opens
							// Bbs_newthread_YangGuang directly instead of fetching post types; a
							// fid that is not a number makes parseInt throw, and the catch below
							// only logs it.
							if ("com.cyvimex.huainetcom".equals(context
									.getPackageName())
									&& 55 == Integer.parseInt(mySection.get(
											position).getChildSectionBean()
											.getFid())) {
								Intent intent = new Intent(context,
										Bbs_newthread_YangGuang.class);
								intent.putExtra("fid", 55);
								BbsChooseSectionActy.this.startActivity(intent);
							} else {

								type_abst = new PostType_Abst(mySection
										.get(position).getChildSectionBean()
										.getFid());
								queryPostType();
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// 热门版块点击事件
		gridModule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!NetHelp.isNetworkConn()) {
					new Toast_Dialog_My(context).toshow(context.getResources()
							.getText(R.string.erro_no_net).toString());
				} else {
					// Grid entries use their target_id as the forum id for the post-type query.
					type_abst = new PostType_Abst(blocklist.get(position)
							.getTarget_id());

					queryPostType();

				}
			}
		});

	}

	// 右侧ListView滚动事件
	private AbsListView.OnScrollListener childOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView scrollView, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			childFirstItem = firstVisibleItem;
			// Skipped while a header tap's smooth scroll runs, so that tap's own highlight is
			// kept.
			if (isChildTouch) {
				for (int i = 0; i < layoutFather.getChildCount(); i++) {
					View section_view_bottom = layoutFather.getChildAt(i)
							.findViewById(R.id.section_view_bottom);
					View section_view_left = layoutFather.getChildAt(i)
							.findViewById(R.id.section_view_left);
					// The bean at the first visible row carries its header index in getPostion, so
					// the header of the group at the top of the list is highlighted and every
					// other header is reset.
					if (i == mySection.get(firstVisibleItem).getPostion()) {
						section_view_bottom.setVisibility(View.GONE);
						section_view_left.setVisibility(View.VISIBLE);
						section_view_left
								.setBackgroundColor(TeamUtils.getBaseColor());
						// 当前选中的专区
						layoutFather.getChildAt(i).setBackgroundColor(
								getResources().getColor(R.color.white));
					} else {
						section_view_bottom.setVisibility(View.VISIBLE);
						section_view_left.setVisibility(View.GONE);
						// 非选中的专区
						layoutFather.getChildAt(i)
								.setBackgroundColor(
										getResources().getColor(
												R.color.section_father_bg));
					}
				}

			}

		}
	};

	@Override
	public void onClick(View view) {
	}

	/**
	 * 查询版块的发帖分类
	 */
	private void queryPostType() {
		// Shares bRunning with queryData: if either request is still running, this call returns
		// without doing anything and the tap is lost.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {

					HttpConnect.postStringRequest(type_abst);

					// Results are handled through mHandler, where views are touched and activities
					// started; bRunning is cleared first, so a later exception in this block
					// cannot leave requests blocked.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}

								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(type_abst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								if (myJsonErro.checkJson_new(type_abst)) {
									if (type_abst.erroCode == 0) {
										// When isList reports the type list as having data, the
										// user picks a type first; otherwise the post editor opens
										// straight away with only the fid.
										if (!StringUtils.isList(type_abst
												.getThreadList())) {

											// 只有type列表有数据的时候，才增加普通分类
											if (!type_abst.isRequired()) {
												PosttypeBean posttypeBean = new PosttypeBean();
												posttypeBean.setName("普通帖");
												posttypeBean.setSortid("normal");
												type_abst.getThreadList().add(
														0, posttypeBean);
											}

											Intent intent = new Intent();
											intent.setClass(
													context,
													BbsPostTypeActy.class);
											intent.putExtra("type",
													(Serializable) type_abst
															.getThreadList());
											intent.putExtra("fid",
													Integer.parseInt(type_abst
															.getFid()));
											startActivity(intent);
										} else {
											Bundle bd = new Bundle();
											bd.putInt("fid", Integer
													.parseInt(type_abst
															.getFid()));
											startActivity(BbsPostSendActy.class,
													bd);
										}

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
	 * Reads the hot-block list held by the application's loading_Bbs_Abst and stores it in
	 * blocklist, which the grid click handler indexes by position; with entries the grid shows
	 * them, otherwise the whole module layout is hidden.
	 */
	private void showHotlife() {
		blocklist = AppApplication.getInstance().loading_Bbs_Abst.getBlocklist();
		if (blocklist.size() > 0) {
			gridModule.setVisibility(View.VISIBLE);
			hotlifeAdapter = new HotLifeAdapter(context, blocklist);
			gridModule.setAdapter(hotlifeAdapter);
		} else {
			layoutModule.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置左侧父类板块数据
	 */
	private void initAddview(final int postion, String data) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.all_section_father_item, null);
		TextView section_text = (TextView) view
				.findViewById(R.id.section_text);
		section_text.setText(data);
		layoutFather.addView(view);

		view.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Stops scroll events from moving the highlight while the scroll started below
				// runs; the next touch on the list turns it back on.
				isChildTouch = false;
				for (int i = 0; i < layoutFather.getChildCount(); i++) {
					if (i == postion) {
						layoutFather.getChildAt(i)
								.findViewById(R.id.section_view_bottom)
								.setVisibility(View.GONE);
						layoutFather.getChildAt(i)
								.findViewById(R.id.section_view_left)
								.setVisibility(View.VISIBLE);
						layoutFather
								.getChildAt(i)
								.findViewById(R.id.section_view_left)
								.setBackgroundColor(
										TeamUtils.getBaseColor());
						// 当前选中的专区
						layoutFather.getChildAt(i).setBackgroundColor(
								getResources().getColor(R.color.white));

					} else {
						layoutFather.getChildAt(i)
								.findViewById(R.id.section_view_bottom)
								.setVisibility(View.VISIBLE);
						layoutFather.getChildAt(i)
								.findViewById(R.id.section_view_left)
								.setVisibility(View.GONE);
						// 非选中的专区
						layoutFather.getChildAt(i)
								.setBackgroundColor(
										getResources().getColor(
												R.color.section_father_bg));
					}
				}

			
				// 设置右侧ListView显示的位置
				int row = childFirstItem / childSectionSize;
				listChild.smoothScrollToPositionFromTop((row * childSectionSize)
						+ myHashmap.get(postion).intValue(),-2);
			}
		});
	}

	/**
	 * 查询全部版块
	 */
	public void queryData() {
		// Uses the same lock and flag as queryPostType, so a call while either request is in
		// flight returns immediately.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {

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
										context, myErroView);
								if (myJsonErro.checkJson_new(myAbst)) {

									// An empty section list shows the error view with the server's
									// errMsg, or the error_msg_5 text when errMsg is empty.
									if (StringUtils.isList(myAbst
											.getArraySection())) {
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
									} else {
										// Header rows are built from the unrepeated list: header i
										// is labelled with the name of the entry at
										// myHashmap.get(i), and childSectionSize records one
										// copy's length before RepeatData multiplies the list.
										mySection = myAbst.getArraySection();
										myHashmap = myAbst.getMapSection();
										BbsAllSectionActy.focusCounts = myAbst
												.getFocusCounts();// 已经关注的板块数量
										childSectionSize = mySection.size();// 设置每块专区的大小
										for (int i = 0; i < myHashmap.size(); i++) {
											initAddview(i, mySection.get(
													myHashmap.get(i)).getName());
										}

										// 重复展示这些专区
										mySection = RepeatData(mySection);

										sectionChildAdapter.setData(mySection,
												myHashmap);

										// The scroll listener is attached only now, since it
										// indexes mySection and the header rows, which exist only
										// from this point.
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

	/**
	 * 重复的加载数据
	 */
	private ArrayList<AllSectionBean> RepeatData(
			ArrayList<AllSectionBean> data) {
		ArrayList<AllSectionBean> newSection = new ArrayList<AllSectionBean>();
		for (int j = 0; j < repeatCount; j++) {
			for (int i = 0; i < data.size(); i++) {
				newSection.add(data.get(i));
			}
		}
		return newSection;
	}

}
