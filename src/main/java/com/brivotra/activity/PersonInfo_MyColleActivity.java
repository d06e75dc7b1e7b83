/*
 * Shows the user's saved posts in a pull-to-refresh list where a tap opens the post and a swipe
 * offers delete. Two request objects share one path: colleArt_Abst loads pages of saved posts and
 * artDel_Abst deletes one by favid. queryData allows one request at a time through lock and
 * bRunning, sends it on a background thread with HttpConnect, then on mHandler updates the screen
 * according to which object came back. Header refresh goes back to page 1, and footer refresh asks
 * for the next page while isNextPage holds.
 */
package com.brivotra.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.adapter.CollectPostsAdapter;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.MyCollectPostsBean;
import com.brivotra.info.PersonInfoArtDel_Abst;
import com.brivotra.info.PersonInfoColleArt_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.myviews.swipemenulistview.SwipeMenu;
import com.brivotra.myviews.swipemenulistview.SwipeMenuCreator;
import com.brivotra.myviews.swipemenulistview.SwipeMenuItem;
import com.brivotra.myviews.swipemenulistview.SwipeMenuListView;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

/**
 * 个人-我的收藏
 * 
 */
public class PersonInfo_MyColleActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private TopBarCommonView titleBar;
	private PullToRefreshView pullRefresh;
	private SwipeMenuListView swipelistview;
	private CollectPostsAdapter mAdapter;
	private PersonInfoArtDel_Abst artDel_Abst;
	private PersonInfoColleArt_Abst colleArt_Abst;
	/**
	 * Holds the item last tapped or swiped; a successful delete reply removes this same object
	 * from the list.
	 */
	private MyCollectPostsBean postsBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_collection);
		colleArt_Abst = new PersonInfoColleArt_Abst();
		artDel_Abst = new PersonInfoArtDel_Abst();
		postsBean = new MyCollectPostsBean();
		initAll();
		// The first page load starts as soon as the views and listeners are set.
		queryData(colleArt_Abst);
	}

	@Override
	public void initView() {
		myErroView = (ErroView) findViewById(R.id.myErroView);
		titleBar = (TopBarCommonView) findViewById(R.id.titlebar);
		pullRefresh = (PullToRefreshView) findViewById(R.id.pullRefresh);
		swipelistview = (SwipeMenuListView) findViewById(R.id.swipelistview);
	}

	@Override
	public void initData() {
		titleBar.top_title.setText("我的收藏");
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {
		titleBar.tv_back.setOnClickListener(this);

		pullRefresh.setOnHeaderRefreshListener(this);
		pullRefresh.setOnFooterRefreshListener(this);
		swipelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes colleArt_Abst's list directly, which works because no header is
				// added to this list view.
				postsBean = colleArt_Abst.getList().get(arg2);
				Intent intent = new Intent(PersonInfo_MyColleActivity.this,
						Bbs_Detial_Web_Acty.class);
				intent.putExtra("tid", postsBean.getTid());
				intent.putExtra("name", "帖子详情");
				startActivity(intent);
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				int width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 60, getResources()
								.getDisplayMetrics());
				deleteItem.setWidth(width);
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(16);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		swipelistview.setMenuCreator(creator);
		swipelistview
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							postsBean = colleArt_Abst.getList().get(position);
							// The favid goes on the shared delete object; if a load is still
							// running, queryData drops this delete.
							artDel_Abst.setFavid(postsBean.getFavid());
							PersonInfo_MyColleActivity.this
									.queryData(artDel_Abst);
							break;
						}
					}
				});

		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				queryData(colleArt_Abst);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing and returning to page 1 makes the reply build a fresh adapter instead of
		// updating the old one.
		colleArt_Abst.getList().clear();
		colleArt_Abst.setPage(1);
		queryData(colleArt_Abst);
		// These run straight away, because queryData returns as soon as its thread starts, not
		// when the data arrives.
		view.setEnablePullLoadMoreDataStatus(true);
		view.setFooterViewVisable(true);
		view.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// E.g. on page 2 with a next page, page 3 is requested; on the last page a toast shows and
		// pulling up is turned off.
		if (colleArt_Abst.isNextPage()) {
			colleArt_Abst.setPage(colleArt_Abst.getPage() + 1);
			queryData(colleArt_Abst);
		} else {
			toastMy.toshow(getResources().getString(R.string.lastpage));
			view.setEnablePullLoadMoreDataStatus(false);
			view.setFooterViewVisable(false);
		}
		view.onFooterRefreshComplete();
	}

	public void queryData(final MyHttpAbst Abst) {
		// lock, bRunning, myAbstList, mHandler, myErroView and toastMy are not declared here; a
		// call made while another is running returns without queuing.
		synchronized (lock) {
			if (bRunning) {
				return;
			}

			// 得到了锁
			bRunning = true;
		}
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			DialogUtil.getInstance().getLoadDialog(context).show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The request object is listed here on the worker thread and removed on the
					// main thread once the reply is handled.
					myAbstList.add(Abst);
					HttpConnect.postStringRequest(Abst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {

							try {
								synchronized (lock) {

									// The flag is cleared before any UI work, so a later exception
									// in this block still lets new requests start.
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();

								// A true isList result is handled as the empty case, both here and
								// in the branches below.
								if (!StringUtils.isList(myAbstList))
									myAbstList.remove(Abst);

								if (colleArt_Abst == Abst) {
									JsonErroMsg myJsonErro = new JsonErroMsg(
											context, myErroView);
									if (myJsonErro.checkJson_new(colleArt_Abst)) {
										if (StringUtils.isList(colleArt_Abst
												.getList())) {
											myErroView
													.setVisibility(View.VISIBLE);
											myErroView.showGif(4);
											myErroView
													.getText1()
													.setText(
															StringUtils
																	.isEmpty(colleArt_Abst.errMsg) ? getResources()
																	.getString(
																			R.string.error_msg_5)
																	: colleArt_Abst.errMsg);
										} else {
											// Page 1 gets a new adapter on the list; later pages
											// hand the whole list to setData.
											if (1 == colleArt_Abst.getPage()) {

												mAdapter = new CollectPostsAdapter(
														context,
														colleArt_Abst
																.getList());
												swipelistview
														.setAdapter(mAdapter);
											} else {
												mAdapter.setData(colleArt_Abst
														.getList());
											}
										}
									}
								} else if (artDel_Abst == Abst) {
									toastMy.toshow(Abst.errMsg);
									// An erroCode of 0 is taken as success; the toast shows the
									// server message either way.
									if (Abst.erroCode == 0) {
										colleArt_Abst.getList().remove(
												postsBean);
										if (StringUtils.isList(colleArt_Abst
												.getList())) {
											myErroView
													.setVisibility(View.VISIBLE);
											myErroView.showGif(4);
											// Deleting the last saved post switches the screen to
											// the no-data view.
											myErroView.getText1().setText("没有数据了...");
										} else {
											mAdapter.setData(colleArt_Abst
													.getList());
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					});
				}
			}).start();

		} catch (Exception ex) {
			// If starting the request fails, the flag is reset so later calls are not blocked.
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
}
