/*
 * Shows the signed-in user's own content in one list under three tabs: public posts, reply posts
 * and news comments. Switching tabs, pulling down or pulling up calls one of three request
 * methods, and each request is sent through HttpApi with a message code. The shared handler first
 * drops replies that are stale, then reads the outcome back from the same info object that was
 * sent. It then appends the page to the adapter and sets the list, no-data and load-failed views.
 * The page, flag and pending-request fields are shared by the request methods, the refresh
 * callbacks and the handler.
 */
package com.obnomex.usecenter.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.Tools.UtilTool.Util;
import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.focus.activity.GetNewsinformation;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.info.GetUserPublicPostsInfo;
import com.obnomex.usecenter.info.GetUserReplyPostsInfo;
import com.obnomex.usecenter.info.GetUsersNewsCommentListInfo;
import com.obnomex.usecenter.item.MyNewsItem;
import com.obnomex.usecenter.item.MyOperPostsItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;

import java.util.List;

/**
 * 我的帖子(我的帖子Activity)
 */
public class MyPostsActy extends BaseActy implements AdapterView.OnItemClickListener,
		ItemAdapter.OnViewClickListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private TitleBar titleBar;
	private RadioGroup radioGroup;
	private ListView listView;
	private ItemAdapter itemAdapter;

	private LoadFailedView loadFailedView;
	private LoadNODataView loadNODataView;
	private PullToRefreshView plist;

	/**
	 * 我的公开帖 信息
	 */
	private GetUserPublicPostsInfo getUserPublicPostsInfo = new GetUserPublicPostsInfo();
	/**
	 * Codes 18, 19 and 20 tell the handler which request a message answers, and markRequest stores
	 * them as the latest request type.
	 */
	private final int GET_POSTS_PUBLIC_OK = 18;
	/**
	 * Next page to request: it starts at 1, is incremented only after a non-empty page arrives,
	 * and is reset to 1 together with clearing the adapter.
	 */
	private int page = 1;
	/**
	 * Used only by the public-posts branch as the size of a full page.
	 */
	private int perPage = 20;

	/**
	 * 我的回复帖 信息
	 */
	private GetUserReplyPostsInfo getUserReplyPostsInfo = new GetUserReplyPostsInfo();
	private final int GET_POSTS_REPLY_OK = 19;

	/**
	 * 新闻评论
	 */
	private GetUsersNewsCommentListInfo getUsersNewsCommentListInfo = new GetUsersNewsCommentListInfo();
	private final int GET_NEWS_COMMENT_OK = 20;

	/**
	 * Picks which request the pull callbacks repeat and which item class onViewClick casts to.
	 */
	private int flag = 1;// 1 我的公开贴 2 我的回复贴 3 新闻评论

	// 最近一次请求的消息类型及其未返回的请求数
	private int latestRequestWhat = 0;
	private int pendingRequests = 0;

	/**
	 * Counts unanswered requests of the latest type, and a new type restarts the count at zero.
	 * Example: two public requests give pendingRequests 2, and switching to replies makes it 1 for
	 * type 19 only.
	 */
	private void markRequest(int what) {
		if (latestRequestWhat != what) {
			latestRequestWhat = what;
			pendingRequests = 0;
		}
		pendingRequests++;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_myposts);
		findViews();
		// Loads the public tab first, which matches the starting flag of 1.
		requestPostsPublicData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		XYLog.i("MyPostsActy", "onResume()-------->执行了");
	}

	private void findViews() {
		titleBar = (TitleBar) findViewById(R.id.amp_tb_titleBar);
		titleBar.setTitleText("我的帖子");
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);

		radioGroup = (RadioGroup) findViewById(R.id.amp_rg_posts);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each case clears the adapter and sets page back to 1 before requesting,
						// so the new tab's first page is not appended to the old tab's rows.
						// markRequest then makes late replies for the old tab be discarded.
						switch (checkedId) {
						case R.id.amp_rb_posts_public:
							flag = 1;
							itemAdapter.clear();
							page = 1;
							requestPostsPublicData();
							break;
						case R.id.amp_rb_posts_reply:
							flag = 2;
							itemAdapter.clear();
							page = 1;
							requestPostsReplyData();
							break;
						case R.id.amp_rb_posts_comment:
							flag = 3;
							itemAdapter.clear();
							page = 1;
							requestNewsCommentData();
							break;
						default:
							break;
						}
					}
				});

		plist = (PullToRefreshView) findViewById(R.id.amp_prv_pull);
		plist.setOnFooterRefreshListener(this);
		plist.setOnHeaderRefreshListener(this);
		itemAdapter = new ItemAdapter(this);
		listView = (ListView) findViewById(R.id.amp_lv_listView);
		listView.setAdapter(itemAdapter);
		listView.setOnItemClickListener(this);
		itemAdapter.setOnViewClickListener(this);

		loadFailedView = (LoadFailedView) findViewById(R.id.amp_lfv_loadfailed);
		loadNODataView = (LoadNODataView) findViewById(R.id.amp_lnv_loadnodata);
		loadFailedView.setVisibility(View.GONE);
		loadNODataView.setVisibility(View.GONE);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A pull-up keeps the current page value, so the next page is appended to the rows already
		// shown.
		if (flag == 1) {
			requestPostsPublicData();
		} else if (flag == 2) {
			requestPostsReplyData();
		} else if (flag == 3) {
			requestNewsCommentData();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull-down restarts from page 1 with an empty adapter, so the request shows the loading
		// dialog and the list is rebuilt.
		page = 1;
		itemAdapter.clear();
		if (flag == 1) {
			requestPostsPublicData();
		} else if (flag == 2) {
			requestPostsReplyData();
		} else if (flag == 3) {
			requestNewsCommentData();
		}
	}

	// 获取我的帖子数据
	private void requestPostsPublicData() {
		// The loading dialog appears only for a first page; later pages rely on the pull view's
		// own indicator.
		if (page == 1) {
			DialogUtil.getInstance().getLoadDialog(context).show();
		}
		getUserPublicPostsInfo.setUid(AppApplication.getUserItem().getUid());
		getUserPublicPostsInfo.setPage(page);
		// The request is counted before it is sent, so the counter already includes it when its
		// reply reaches the handler.
		markRequest(GET_POSTS_PUBLIC_OK);
		HttpApi.getInstance().doActionWithMsg(getUserPublicPostsInfo, mHandler,
				GET_POSTS_PUBLIC_OK);
	}

	// 获取我回复的帖子数据
	private void requestPostsReplyData() {
		if (page == 1) {
			DialogUtil.getInstance().getLoadDialog(context).show();
		}
		getUserReplyPostsInfo.setUid(AppApplication.getUserItem().getUid());
		getUserReplyPostsInfo.setPage(page);
		markRequest(GET_POSTS_REPLY_OK);
		HttpApi.getInstance().doActionWithMsg(getUserReplyPostsInfo, mHandler,
				GET_POSTS_REPLY_OK);
	}

	// 获取我的新闻评论
	private void requestNewsCommentData() {
		if (page == 1) {
			DialogUtil.getInstance().getLoadDialog(context).show();
		}
		getUsersNewsCommentListInfo.setPage(page);
		// Unlike the two post lists, this request carries the device MAC address and no user id.
		getUsersNewsCommentListInfo.setMac_address(Util.getMacAddress());
		markRequest(GET_NEWS_COMMENT_OK);
		HttpApi.getInstance().doActionWithMsg(getUsersNewsCommentListInfo,
				mHandler, GET_NEWS_COMMENT_OK);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.tb_tv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// listView的item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A row tap is handled the same way as a tap on a view inside the row.
		onViewClick(view, position);
	}

	// 条目内按钮的点击事件
	@Override
	public void onViewClick(View view, int position) {
		XYLog.i("MyPostActy", ":::::::::::选择了第> " + position + " <个");
		// Tabs 1 and 2 hold MyOperPostsItem rows and tab 3 holds MyNewsItem rows. The cast holds
		// because the adapter is cleared on every tab switch.
		if (flag == 1 || flag == 2) {
			MyOperPostsItem curOperPostsItem = (MyOperPostsItem) itemAdapter
					.getItem(position);
			Intent intent = new Intent(MyPostsActy.this,
					Bbs_Detial_Web_Acty.class);
			intent.putExtra("tid", curOperPostsItem.getTid());
			intent.putExtra("typetext", curOperPostsItem.getSubject());
			startActivity(intent);
		} else if (flag == 3) {
			MyNewsItem curNewsItem = (MyNewsItem) itemAdapter
					.getItem(position);
			Intent intent = new Intent(MyPostsActy.this,
					GetNewsinformation.class);
			intent.putExtra("nid", curNewsItem.getNid());
			intent.putExtra("url", curNewsItem.getUrl());
			startActivity(intent);
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// 丢弃已过期的请求结果(切换了标签或有更新的请求未返回)
			if (msg.what != latestRequestWhat || --pendingRequests > 0) {
				return;
			}
			DialogUtil.getInstance().dismiss();
			super.handleMessage(msg);
			String resultCode = "";
			switch (msg.what) {

			// 获取我的贴子
			case GET_POSTS_PUBLIC_OK:
				// A result code of "0" means success; any other value takes the failure branch.
				resultCode = getUserPublicPostsInfo.requestResult();
				if ("0".equals(resultCode)) {
					List<MyOperPostsItem> list = getUserPublicPostsInfo
							.getList();
					// Both the header and footer indicators are stopped, whichever pull started
					// the request.
					plist.onHeaderRefreshComplete();
					plist.onFooterRefreshComplete();

					loadFailedView.setVisibility(View.GONE);
					if (list != null && list.size() > 0) {
						// Page is advanced before the checks below, so page < 3 is true only right
						// after the first page, when page has become 2.
						page++;
						itemAdapter.addItems(list);
						itemAdapter.notifyDataSetChanged();
						plist.setVisibility(View.VISIBLE);
						loadNODataView.setVisibility(View.GONE);
						// A short page means nothing more to load. Example: a first page of 12
						// rows makes page 2, turns load-more off and hides the footer.
						if (list.size() < perPage) {
							plist.setEnablePullLoadMoreDataStatus(false);
							if (page < 3) {
								plist.setFooterViewVisable(false);
							}
						} else {
							plist.setEnablePullLoadMoreDataStatus(true);
							if (page < 3) {
								plist.setFooterViewVisable(true);
							}
						}
					} else {
						// Page 1 at this point means the very first page was empty, so the no-data
						// view replaces the list. A later empty page only stops load-more and
						// keeps the rows already loaded.
						if (page == 1) {
							plist.setVisibility(View.GONE);
							loadNODataView.setVisibility(View.VISIBLE);
						} else {
							loadNODataView.setVisibility(View.GONE);
						}
						plist.setEnablePullLoadMoreDataStatus(false);
					}
				} else {
					// A non-zero result hides the whole list, even if pages were already loaded,
					// and shows the failure view. The server message is shown as a toast only when
					// it is non-empty.
					plist.setVisibility(View.GONE);
					plist.setEnablePullLoadMoreDataStatus(false);
					loadFailedView.setVisibility(View.VISIBLE);
					loadNODataView.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(getUserPublicPostsInfo.getMessage()))
						CustomToast.showToast(getApplicationContext(),
								getUserPublicPostsInfo.getMessage());
				}
				break;

			// 获取我回复的帖子
			case GET_POSTS_REPLY_OK:
				resultCode = getUserReplyPostsInfo.requestResult();
				if ("0".equals(resultCode)) {
					List<MyOperPostsItem> list = getUserReplyPostsInfo
							.getList();
					loadFailedView.setVisibility(View.GONE);
					plist.onHeaderRefreshComplete();
					plist.onFooterRefreshComplete();
					if (list != null && list.size() > 0) {
						page++;
						itemAdapter.addItems(list);
						itemAdapter.notifyDataSetChanged();
						plist.setVisibility(View.VISIBLE);
						loadNODataView.setVisibility(View.GONE);
						// The reply and comment branches compare against a fixed 20 and never
						// change footer visibility.
						if (list.size() < 20) {
							plist.setEnablePullLoadMoreDataStatus(false);
						} else {
							plist.setEnablePullLoadMoreDataStatus(true);
						}
					} else {
						if (page == 1) {
							plist.setVisibility(View.GONE);
							loadNODataView.setVisibility(View.VISIBLE);
						} else {
							loadNODataView.setVisibility(View.GONE);
						}
						plist.setEnablePullLoadMoreDataStatus(false);
					}
				} else {
					plist.setVisibility(View.GONE);
					plist.setEnablePullLoadMoreDataStatus(false);
					loadFailedView.setVisibility(View.VISIBLE);
					loadNODataView.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(getUserReplyPostsInfo.getMessage()))
						CustomToast.showToast(getApplicationContext(),
								getUserReplyPostsInfo.getMessage());
				}
				break;

			// 获取我的新闻评论
			case GET_NEWS_COMMENT_OK:
				resultCode = getUsersNewsCommentListInfo.requestResult();
				if ("0".equals(resultCode)) {
					List<MyNewsItem> list = getUsersNewsCommentListInfo
							.getList();
					loadFailedView.setVisibility(View.GONE);
					plist.onHeaderRefreshComplete();
					plist.onFooterRefreshComplete();
					if (list != null && list.size() > 0) {
						page++;
						itemAdapter.addItems(list);

						itemAdapter.notifyDataSetChanged();

						plist.setVisibility(View.VISIBLE);
						loadNODataView.setVisibility(View.GONE);

						if (list.size() < 20) {
							plist.setEnablePullLoadMoreDataStatus(false);
						} else {
							plist.setEnablePullLoadMoreDataStatus(true);
						}
					} else {
						if (page == 1) {
							plist.setVisibility(View.GONE);
							loadNODataView.setVisibility(View.VISIBLE);
						} else {
							loadNODataView.setVisibility(View.GONE);
						}
						plist.setEnablePullLoadMoreDataStatus(false);
					}
				} else {
					plist.setVisibility(View.GONE);
					plist.setEnablePullLoadMoreDataStatus(false);
					loadFailedView.setVisibility(View.VISIBLE);
					loadNODataView.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(getUsersNewsCommentListInfo
							.getMessage()))
						CustomToast.showToast(getApplicationContext(),
								getUsersNewsCommentListInfo.getMessage());
				}

				break;
			default:
				break;
			}
		}
	};

}
