/*
 * Shows a paged list of site messages (站内信) that can be pulled to refresh, paged further from the
 * footer, opened in MessageDetailsActy, or swiped to delete. onCreate builds one request object
 * for the list and one for deletion, wires the views and listeners, then loads the list. Every
 * network call goes through queryData, which drops new calls while bRunning is set under the
 * shared lock, runs the post on a worker thread and hands the result back to the main thread
 * through mHandler. The response branch is chosen by comparing the finished request object with
 * msgAbst or delAbst.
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
import com.obnomex.usecenter.acty.MessageDetailsActy;
import com.brivotra.adapter.MyMsgAdapter;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.MyMsgBean;
import com.brivotra.info.PersonInfoMsgDel_Abst;
import com.brivotra.info.PersonInfoMsgs_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.myviews.swipemenulistview.SwipeMenu;
import com.brivotra.myviews.swipemenulistview.SwipeMenuCreator;
import com.brivotra.myviews.swipemenulistview.SwipeMenuItem;
import com.brivotra.myviews.swipemenulistview.SwipeMenuListView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

/**
 * 站内信
 */
public class PersonInfo_MyMsgActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	private TopBarCommonView titleBar;
	private PullToRefreshView pullRefresh;
	private SwipeMenuListView swipelistview;
	private MyMsgAdapter msgAdapter;
	/**
	 * Holds the paging state and the loaded message list; the adapter, click handlers and delete
	 * logic all index into its getList().
	 */
	private PersonInfoMsgs_Abst msgAbst;
	/**
	 * Message last tapped or picked for deletion; the delete response removes this exact object
	 * from the list, so it must still refer to the deleted item when that response arrives.
	 */
	private MyMsgBean msgbean;
	private PersonInfoMsgDel_Abst delAbst;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_mymsgs);
		msgAbst = new PersonInfoMsgs_Abst();
		delAbst = new PersonInfoMsgDel_Abst();
		msgbean = new MyMsgBean();
		initAll();
		// First load; its response builds the adapter when the page is 1, and later pages and
		// deletions only refresh it.
		queryData(msgAbst);
	}

	@Override
	public void initView() {
		myErroView = (ErroView)findViewById(R.id.myErroView);
		pullRefresh = (PullToRefreshView)findViewById(R.id.pullRefresh);
		swipelistview = (SwipeMenuListView)findViewById(R.id.swipelistview);
		titleBar = (TopBarCommonView)findViewById(R.id.titlebar);
	}

	@Override
	public void initData() {
		titleBar.top_title.setText("站内信");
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
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position indexes msgAbst's list directly, which works because the adapter is
				// built on that same list.
				msgbean = msgAbst.getList().get(position);
				Intent intent = new Intent(PersonInfo_MyMsgActivity.this,MessageDetailsActy.class);
				intent.putExtra("item", msgbean);
				startActivity(intent);
			}
		});
		
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249,63,37)));
				// 80 dp converted to pixels for the current screen; at a density of 2.0 the delete
				// button is 160 px wide.
				int pageMargin = (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP,80,
								getResources().getDisplayMetrics());
				deleteItem.setWidth(pageMargin);
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(16);
				menu.addMenuItem(deleteItem);
			}
		};

		swipelistview.setMenuCreator(creator);

		swipelistview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only item the creator adds, the delete button.
				switch (index) {
				case 0:
					// delete
					msgbean = msgAbst.getList().get(position);
					String[] str = new String[1];
					// The message's msgtoid is sent as the single id to delete; the result is
					// handled by the delAbst branch in queryData.
					str[0]=String.valueOf(msgbean.getMsgtoid());
					delAbst.setDeletepm_deluid(str);
					queryData(delAbst);
					break;
				}
			}
		});
		
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries the list request with the page msgAbst already holds.
				queryData(msgAbst);	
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

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing the list and resetting to page 1 makes the response build a new adapter instead
		// of refreshing the old one.
		msgAbst.getList().clear();
		msgAbst.setPage(1);
		queryData(msgAbst);
		view.setEnablePullLoadMoreDataStatus(true);
		view.setFooterViewVisable(true);
		// queryData only starts the request, so the header closes right away rather than after the
		// response.
		view.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Page 1 becomes 2 and so on; when isNextPage() is false, load-more stays off until a
		// header refresh turns it back on.
		if(msgAbst.isNextPage()){
			msgAbst.setPage(msgAbst.getPage()+1);
			queryData(msgAbst);
		}else{
			toastMy.toshow(getResources().getString(R.string.lastpage));
			view.setEnablePullLoadMoreDataStatus(false);
			view.setFooterViewVisable(false);
		}
		view.onFooterRefreshComplete();
	}
	
	public void queryData(final MyHttpAbst Abst) {
		// Only one request may be in flight: a call made while bRunning is true is dropped, not
		// queued.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			DialogUtil.getInstance().getLoadDialog(context).show();
			// The blocking post runs off the main thread; mHandler.post brings the result back to
			// the UI thread, where views may be touched.
			new Thread(new Runnable() {
				public void run() {
					myAbstList.add(Abst);
					HttpConnect.postStringRequest(Abst);
					mHandler.post(new Runnable() {
						public void run() {
							try {
								synchronized (lock) {
									// Cleared before any handling so later calls are accepted even
									// if the code below throws.
									bRunning = false;
								}
							 DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(Abst);
								}
								if(msgAbst==Abst){
									JsonErroMsg myJsonErro=new JsonErroMsg(context,myErroView);
									if(myJsonErro.checkJson_new(msgAbst)){
										// isList being true is treated as the no-data case: the
										// error view shows the server message, or error_msg_5 when
										// that is empty.
										if(StringUtils.isList(msgAbst.getList())){
											myErroView.setVisibility(View.VISIBLE);
											myErroView.showGif(4);
											myErroView.getText1().setText(StringUtils.isEmpty(msgAbst.errMsg)?getResources().getString(R.string.error_msg_5):msgAbst.errMsg);
										}else{
											//成功获取数据
											if(1==msgAbst.getPage()){
												// Page 1 gets a fresh adapter over msgAbst's list;
												// later pages pass the full list to the adapter
												// created for page 1.
												msgAdapter = new MyMsgAdapter(context, msgAbst.getList());
												swipelistview.setAdapter(msgAdapter);
											}else{
												msgAdapter.setData(msgAbst.getList());
											}											
										}
									}
									
								}else if(delAbst==Abst){
									toastMy.toshow(Abst.errMsg);
									// erroCode 0 counts as a successful delete; only then is
									// msgbean removed locally, and an emptied list swaps in the
									// no-data view.
									if(Abst.erroCode==0){
										msgAbst.getList().remove(msgbean);
										if(StringUtils.isList(msgAbst.getList())){
											myErroView.setVisibility(View.VISIBLE);
											myErroView.showGif(4);
											myErroView.getText1().setText("没有数据了...");
										}else{
											msgAdapter.setData(msgAbst.getList());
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
			// If starting the request fails, the flag is reset so the screen is not shut out of
			// further requests.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

}
