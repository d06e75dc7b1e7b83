/*
 * Shows two pull-to-refresh, paged lists on one screen, the user's posts and replies, chosen by a
 * radio group and tracked by the flag field. Each list has its own request object holding page and
 * data; getMyPosts and getMyReply set the page and call queryData, which drops new calls while
 * bRunning is set, posts on a worker thread and handles the result on the main thread. Switching
 * tabs clears both lists and the busy state, and responses for a tab no longer shown are dropped.
 * Tapping a row opens Bbs_Detial_Web_Acty with the row's tid.
 */
package com.brivotra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.adapter.MyPostsAdapter;
import com.brivotra.adapter.MyReplyAdapter;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.MyPostsBean;
import com.brivotra.info.PersonInfoPosts_Abst;
import com.brivotra.info.PersonInfoReply_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.myviews.swipemenulistview.SwipeMenuListView;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

/**
 * 我的帖子
 */
public class PersonInfo_MyPostsActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private TopBarCommonView titlebar;
	private RadioGroup radioGroup;
	private PullToRefreshView pullRefresh;
	private SwipeMenuListView swipelistview;
	private MyPostsAdapter postsAdapter;
	private MyReplyAdapter replyAdapter;
	private int flag = 1;// 用于标记当前选中我的帖子还是我的回复，1表示我的帖子 2表示我的回复
	private PersonInfoPosts_Abst myPostsAbst;
	private PersonInfoReply_Abst myReplyAbst;
	/**
	 * Row last tapped; both lists yield MyPostsBean items, so one field serves both tabs.
	 */
	private MyPostsBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_myposts);
		myPostsAbst = new PersonInfoPosts_Abst();
		myReplyAbst = new PersonInfoReply_Abst();

		initAll();

		// flag still holds its initial 1 here, so the posts tab loads first.
		if (1 == flag) {
			getMyPosts(true);
		} else {
			getMyReply(true);
		}
	}

	@Override
	public void initView() {
		myErroView = (ErroView) findViewById(R.id.myErroView);
		titlebar = (TopBarCommonView) findViewById(R.id.titlebar);
		pullRefresh = (PullToRefreshView) findViewById(R.id.pullRefresh);
		swipelistview = (SwipeMenuListView) findViewById(R.id.swipelistview);
		radioGroup = (RadioGroup) findViewById(R.id.postsreply);
	}

	@Override
	public void initViewData() {
		titlebar.top_title.setText("我的帖子");

	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		pullRefresh.setOnHeaderRefreshListener(this);
		pullRefresh.setOnFooterRefreshListener(this);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup arg0, int checkid) {
						// Forgets pending requests and hides the loading dialog so the new tab's
						// request can start at once; bRunning is reset even if the old request is
						// still running, and its late response is discarded by the tab check in
						// queryData.
						myAbstList.clear();
						if (DialogUtil.getInstance()
								.getLoadDialog(context).isShowing()) {
							DialogUtil.getInstance().dismiss();
						}
						synchronized (lock) {
							bRunning = false;
						}
						// Both lists are emptied because every tab switch reloads the chosen tab
						// from page 1.
						myReplyAbst.getList().clear();
						myPostsAbst.getList().clear();
						switch (checkid) {
						// 我的帖子
						case R.id.my_posts:
							if (1 != flag)
								flag = 1;
							getMyPosts(true);
							break;
						// 我的回复
						case R.id.my_reply:
							if (2 != flag)
								flag = 2;
							getMyReply(true);
							break;

						default:
							break;
						}
					}
				});

		swipelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the current tab's list, the same list its adapter was built
				// on.
				if (1 == flag) {
					bean = myPostsAbst.getList().get(position);
				} else if (2 == flag) {
					bean = myReplyAbst.getList().get(position);
				}
				
				Intent intent = new Intent(PersonInfo_MyPostsActivity.this,
						Bbs_Detial_Web_Acty.class);
				intent.putExtra("name", "帖子详情");
				// Only the tid and a fixed title are passed to the detail screen.
				intent.putExtra("tid", bean.getTid());
				startActivity(intent);
			}
		});

		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries the current tab's request with the page it already holds.
				if (1 == flag) {
					queryData(myPostsAbst);
				} else if (2 == flag) {
					queryData(myReplyAbst);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}

	public void queryData(final MyHttpAbst Abst) {
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			DialogUtil.getInstance().getLoadDialog(context).show();
			new Thread(new Runnable() {
				public void run() {
					myAbstList.add(Abst);
					HttpConnect.postStringRequest(Abst);
					mHandler.post(new Runnable() {
						public void run() {
							try {
								// A response for the tab not shown returns here without touching
								// bRunning or the dialog, since the tab switch already reset them.
								if ((1 == flag ? myPostsAbst : myReplyAbst) != Abst) {
									return;
								}
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(Abst);
								}

								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);

								// Only when checkJson_new returns true is the list or the no-data
								// view updated.
								if (myJsonErro.checkJson_new(Abst)) {
									if (myPostsAbst == Abst) {
										// isList being true is the no-data case: the server
										// message, or error_msg_5 when it is empty, is shown.
										if (StringUtils.isList(myPostsAbst
												.getList())) {
											myErroView.setVisibility(View.VISIBLE);
											myErroView.showGif(4);
											myErroView
													.getText1()
													.setText(
															StringUtils
																	.isEmpty(Abst.errMsg) ? getResources()
																	.getString(
																			R.string.error_msg_5)
																	: Abst.errMsg);
										} else {
											// 成功获取数据
											if (1 == myPostsAbst.getPage()) {
												// Page 1 builds a new adapter and sets it on the
												// shared list view, replacing the other tab's
												// adapter; later pages pass the whole list to the
												// existing postsAdapter.
												postsAdapter = new MyPostsAdapter(
														PersonInfo_MyPostsActivity.this,
														myPostsAbst.getList());
												swipelistview
														.setAdapter(postsAdapter);
											} else {
												postsAdapter.setData(myPostsAbst
														.getList());
											}
										}
									} else if (myReplyAbst == Abst) {
										if (StringUtils.isList(myReplyAbst
												.getList())) {
											myErroView.setVisibility(View.VISIBLE);
											myErroView.showGif(4);
											myErroView
													.getText1()
													.setText(
															StringUtils
																	.isEmpty(Abst.errMsg) ? getResources()
																	.getString(
																			R.string.error_msg_5)
																	: Abst.errMsg);
										} else {
											// 成功获取数据
											if (1 == myReplyAbst.getPage()) {
												// Same as the posts branch but on replyAdapter, so
												// swipelistview shows the adapter of the tab last
												// loaded at page 1.
												replyAdapter = new MyReplyAdapter(
														PersonInfo_MyPostsActivity.this,
														myReplyAbst.getList());
												swipelistview
														.setAdapter(replyAdapter);
											} else {
												replyAdapter.setData(myReplyAbst
														.getList());
											}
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
			// Reset when starting the thread fails, so the screen can still issue requests.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Both lists are cleared but only the current tab reloads now; the other reloads from page
		// 1 when its tab is checked.
		myPostsAbst.getList().clear();
		myReplyAbst.getList().clear();
		if (1 == flag) {
			getMyPosts(true);
		} else if (2 == flag) {
			getMyReply(true);
		}
		view.setEnablePullLoadMoreDataStatus(true);
		view.setFooterViewVisable(true);
		// queryData only starts the request, so the header closes before data arrives.
		view.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Each tab keeps its own paging: the footer advances only the shown tab, for example
		// replies from page 2 to 3, leaving the posts page untouched.
		if (1 == flag) {
			if (myPostsAbst.isNextPage()) {
				getMyPosts(false);
			} else {
				toastMy.toshow(getResources()
						.getString(R.string.lastpage));
				// Load-more stays off until the next header refresh turns it back on.
				view.setEnablePullLoadMoreDataStatus(false);
				view.setFooterViewVisable(false);
			}
		} else if (2 == flag) {
			if (myReplyAbst.isNextPage()) {
				getMyReply(false);
			} else {
				toastMy.toshow(getResources()
						.getString(R.string.lastpage));
				view.setEnablePullLoadMoreDataStatus(false);
				view.setFooterViewVisable(false);
			}
		}
		view.onFooterRefreshComplete();
	}

	/**
	 * The parameter flag shadows the field: true restarts at page 1, false moves to the next page,
	 * for example 3 to 4.
	 */
	public void getMyPosts(boolean flag) {
		if (flag) {
			myPostsAbst.setPage(1);
		} else {
			myPostsAbst.setPage(myPostsAbst.getPage() + 1);
		}
		queryData(myPostsAbst);
	}

	/**
	 * Same paging rule as getMyPosts, applied to the reply request.
	 */
	public void getMyReply(boolean flag) {
		if (flag) {
			myReplyAbst.setPage(1);
		} else {
			myReplyAbst.setPage(myReplyAbst.getPage() + 1);
		}
		queryData(myReplyAbst);
	}
}
