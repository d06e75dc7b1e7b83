/*
 * Shows another user's posts in a pull-to-refresh list and opens a post's detail screen when a row
 * is tapped. onCreate reads the uid and title from the launching Intent, puts the uid on one
 * shared PersonInfoPosts_Abst request object and runs the first query. Header and footer pulls
 * reset or advance that object's page and query again. queryData sends the request on a worker
 * thread, then on the handler either shows the error view or binds the object's list: a new
 * adapter on page 1, setData on later pages. The inherited lock and bRunning flag allow only one
 * request at a time.
 */
package com.brivotra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.adapter.MyPostsAdapter;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.MyPostsBean;
import com.brivotra.info.PersonInfoPosts_Abst;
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
 * 他人的帖子列表界面
 *
 */
public class PersonInfo_OtherPostsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private TopBarCommonView titlebar;
	private PullToRefreshView pullRefresh;
	private SwipeMenuListView swipelistview;
	private MyPostsBean bean;
	private MyPostsAdapter postsAdapter;
	private String uid = "";//用户user id
	private String titles = "Ta的帖子";
	/**
	 * The single request object behind every query; its page and list are read after each
	 * response, so refreshes change it in place rather than replacing it.
	 */
	private PersonInfoPosts_Abst myPostsAbst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_mymsgs);
		myPostsAbst=new PersonInfoPosts_Abst();
		Intent intent=getIntent();
		uid=intent.getStringExtra("uid");
		titles=intent.getStringExtra("titles");
		initAll();
		// setUid is only called when StringUtils.isEmpty rejects the uid, so a missing or empty
		// extra leaves the request without one.
		if(!StringUtils.isEmpty(uid)){
			myPostsAbst.setUid(uid);
		}
		queryData(myPostsAbst);
	}

	@Override
	public void initView() {
		myErroView =(ErroView) findViewById(R.id.myErroView);
		titlebar = (TopBarCommonView) findViewById(R.id.titlebar);
		pullRefresh = (PullToRefreshView) findViewById(R.id.pullRefresh);
		swipelistview = (SwipeMenuListView) findViewById(R.id.swipelistview);
	}

	@Override
	public void initData() {
		titlebar.top_title.setText(titles);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
		titlebar.tv_back.setOnClickListener(this);
		pullRefresh.setOnHeaderRefreshListener(this);
		pullRefresh.setOnFooterRefreshListener(this);
		swipelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The position indexes the request object's list, the same list handed to the
				// adapter, so the tapped row and the post stay aligned.
				bean=myPostsAbst.getList().get(position);
				Intent intent=new Intent(PersonInfo_OtherPostsActivity.this,Bbs_Detial_Web_Acty.class);
				intent.putExtra("name", "帖子详情");
				intent.putExtra("tid",bean.getTid());
				startActivity(intent);
			}
		});
		// The retry button resends the shared request with whatever page it currently holds.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				queryData(myPostsAbst);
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
		// The shared list is emptied before page 1 is requested, and the response refills it.
		myPostsAbst.getList().clear();
		getMyPosts(true);
		// Load-more is turned back on because a footer pull on the last page may have disabled it;
		// the header animation ends at once, not when the response arrives.
		view.setEnablePullLoadMoreDataStatus(true);
		view.setFooterViewVisable(true);
		view.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// When isNextPage is false the footer is disabled and hidden until the next header refresh
		// restores it.
		if (myPostsAbst.isNextPage()) {
			getMyPosts(false);
		}
		else
		{
			toastMy.toshow(getResources().getString(R.string.lastpage));
			view.setEnablePullLoadMoreDataStatus(false);
			view.setFooterViewVisable(false);
		}
		view.onFooterRefreshComplete();
	}

	public void queryData(final MyHttpAbst Abst) {
		// A call made while bRunning is set returns without doing anything; the flag is cleared on
		// the handler after the response, or in the catch if starting the thread throws.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			DialogUtil.getInstance().getLoadDialog(context).show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(Abst);
					// Blocking request, so it runs on this worker thread; the result is then read
					// from the same object on the handler.
					HttpConnect.postStringRequest(Abst);// 请求帖子列表
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();

								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(Abst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(context,
										myErroView);
								// Only responses that checkJson_new accepts and that belong to
								// myPostsAbst touch the list.
								if (myJsonErro.checkJson_new(Abst)) {
									if (myPostsAbst == Abst) {
										// When isList holds for the post list, the error view
										// shows the response's errMsg, or a default string when
										// errMsg is empty.
										if (StringUtils.isList(myPostsAbst
												.getList())) {

											myErroView.setVisibility(View.VISIBLE);
											myErroView.showGif(4);
											myErroView.getText1().setText(
													StringUtils.isEmpty(Abst.errMsg) ? getResources().getString(R.string.error_msg_5) : Abst.errMsg);
										} else {
											// 加载数据成功.
											if (1 == myPostsAbst.getPage()) {
												postsAdapter = new MyPostsAdapter(PersonInfo_OtherPostsActivity.this, myPostsAbst.getList());
												swipelistview.setAdapter(postsAdapter);
											} else {
												postsAdapter.setData(myPostsAbst.getList());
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
			synchronized (lock) {
				bRunning = false;
			}
		}

	}
	/**
	 * true restarts at page 1; false moves one page on, e.g. page 2 becomes 3 before the request
	 * goes out.
	 */
	public void getMyPosts(boolean flag) {
		if(flag){
			myPostsAbst.setPage(1);
		}else {
			myPostsAbst.setPage(myPostsAbst.getPage()+1);
		}
		queryData(myPostsAbst);
	}
}
