/*
 * Runs a user search by name and shows the matches in a pull-to-refresh list. Two panels take
 * turns: an entry panel that leads to the nearby-people screen, and a results panel. A search from
 * the icon, the keyboard action or a pull-down resets to page 1. A pull-up asks for the next page
 * only while the search object reports one. Every request goes through queryData, which posts the
 * shared search object on a worker thread and applies the reply on the UI thread through mHandler.
 * Tapping a row opens a chat for friends and a profile screen for everyone else.
 */
package com.brivotra.near.acty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.errorViews.LoadNODataView;
import com.pridania.view.PullToRefreshView;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.near.adapter.NearSearchAdapter;
import com.brivotra.near.bean.NearPersonListBean;
import com.brivotra.near.info.Searchpeople_Abst;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.ToolUtils;
import com.cyvimex.linquanbbs.R;

/**
 * Handles both pull-down and pull-up from the list view, plus clicks on the search icon, back
 * button and nearby panel.
 */
public class NearPerson_AddFriendsActy extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private EditText editpeople;
	private ListView addflist;
	private PullToRefreshView myPullRefresh;
	/**
	 * A single request object is reused for every page; it holds the name, the page number and the
	 * returned list.
	 */
	private Searchpeople_Abst mySearchAbst;
	private NearSearchAdapter searchAdapter;
	private InputMethodManager imm;
	private ImageView searchperson;
	private TopBarCommonView titlebar;

	/**
	 * Entry panel; the shown code toggles it opposite to near_listpeople, so one of the two is
	 * visible.
	 */
	private RelativeLayout near_nearpeople;
	private LinearLayout near_listpeople;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_addfriends);
		mySearchAbst = new Searchpeople_Abst();
		// Starts with no data; queryData swaps in a filled adapter once page 1 arrives.
		searchAdapter = new NearSearchAdapter(context, null);

		initAll();
		ToolUtils.showInput(context);
		// Assigned here, before onResume and the click handlers use it, so they never see it
		// unset.
		imm = (InputMethodManager) editpeople.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		editpeople.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	}

	@Override
	public void initView() {

		myErroView = (ErroView) findViewById(R.id.myErroView);
		titlebar = (TopBarCommonView) findViewById(R.id.titlebar);
		editpeople = (EditText) findViewById(R.id.editpeople);
		searchperson = (ImageView) findViewById(R.id.searchperson);
		addflist = (ListView) findViewById(R.id.addflist);
		noData_View = ((LoadNODataView) findViewById(R.id.noData_View));
		myPullRefresh = ((PullToRefreshView) findViewById(R.id.myPullRefresh));
		
		
		near_nearpeople = (RelativeLayout) findViewById(R.id.near_nearpeople);
		near_listpeople = (LinearLayout) findViewById(R.id.near_listpeople);

	}

	@Override
	public void initData() {
		titlebar.top_title.setText("添加好友");
	}

	@Override
	public void initViewData() {

	}

	@Override
	protected void onResume() {
			super.onResume();
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	@Override
	public void initEvent() {
		searchperson.setOnClickListener(this);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		
		near_nearpeople.setOnClickListener(this);

		titlebar.tv_back.setOnClickListener(this);

		editpeople.setImeOptions(EditorInfo.IME_ACTION_SEND);
		editpeople
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Accepts SEND, SEARCH or a hardware Enter key, so the search runs
						// whichever IME option ends up set on the field.
						if (actionId == EditorInfo.IME_ACTION_SEND
								|| actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null
										&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

							// Routed through onHeaderRefresh so the results panel is shown and
							// paging restarts at page 1.
							onHeaderRefresh(myPullRefresh);
							return true;
						}
						return false;
					}
				});

		addflist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							editpeople.getWindowToken(), 0);
				}
				// The friend flag is read from mySearchAbst's list, while the other fields come
				// from searchAdapter at the same position. Both only line up while the adapter
				// holds that same list.
				if ("1".equals(mySearchAbst.getNlist().get(arg2).getIsfriends())) {
					Intent intent = new Intent(NearPerson_AddFriendsActy.this, ChatRoomActivity.class);
					intent.putExtra(
							"contact_user",
							((NearPersonListBean) searchAdapter.getItem(arg2)).getUsername());
					intent.putExtra("recipients",
							((NearPersonListBean) searchAdapter.getItem(arg2))
									.getUid());
					NearPerson_AddFriendsActy.this.startActivity(intent);
				} else {
					Intent intent = new Intent(NearPerson_AddFriendsActy.this,
							NearPersonMsg_Acty.class);
					intent.putExtra("numType", 1);
					// Copies the selected row's profile fields into a new bean, sent as a
					// Serializable under "ibean" with numType 1.
					NearPersonListBean ibean = new NearPersonListBean();
					ibean.setAffectivestatus(((NearPersonListBean) searchAdapter
							.getItem(arg2)).getAffectivestatus());
					ibean.setAge(((NearPersonListBean) searchAdapter
							.getItem(arg2)).getAge());
					ibean.setAvatar(((NearPersonListBean) searchAdapter
							.getItem(arg2)).getAvatar());
					ibean.setGender(((NearPersonListBean) searchAdapter
							.getItem(arg2)).getGender());
					ibean.setRegdate(((NearPersonListBean) searchAdapter
							.getItem(arg2)).getRegdate());
					ibean.setSightml(((NearPersonListBean) searchAdapter
							.getItem(arg2)).getSightml());
					ibean.setUid(((NearPersonListBean) searchAdapter.getItem(arg2)).getUid());
					ibean.setUsername(((NearPersonListBean) searchAdapter
							.getItem(arg2)).getUsername());
					Bundle bs = new Bundle();
					bs.putSerializable("ibean", ibean);
					intent.putExtras(bs);
					NearPerson_AddFriendsActy.this
							.startActivity(intent);
				}

			}
		});

		// Retry resends the current request as is: same name, same page.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				queryData();

			}
		});

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_back:
			try {
				
				// While results are shown, back returns to the entry panel instead of leaving. The
				// list and adapter are emptied only when isList is false for the list.
				if(near_listpeople.getVisibility()==View.VISIBLE){
					if(!StringUtils.isList(mySearchAbst.getNlist())){
						mySearchAbst.clearList();
						searchAdapter.setData(null);
					}
					myErroView.setVisibility(View.GONE);
					near_listpeople.setVisibility(View.GONE);
					near_nearpeople.setVisibility(View.VISIBLE);
				}else{
					finish();
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.searchperson:
			// With an empty name, no request is sent; the entry panel is shown and a toast asks
			// for a username.
			if (!StringUtils.isEmpty(editpeople.getText().toString())) {
				if(near_listpeople.getVisibility()!=View.VISIBLE){
					near_nearpeople.setVisibility(View.GONE);
					near_listpeople.setVisibility(View.VISIBLE);
				}
				
				searchFriend(true);
			} else {
				near_nearpeople.setVisibility(View.VISIBLE);
				near_listpeople.setVisibility(View.GONE);
				toastMy.toshow("请输入用户名再试试！");
			}
			break;
		case R.id.near_nearpeople:
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(
						editpeople.getWindowToken(), 0);
			}
			// Opens the nearby-people list screen, after hiding the keyboard.
			startActivity(new Intent(context,NearPerson_IndexList_Acty.class));
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if(near_listpeople.getVisibility()!=View.VISIBLE){
			near_nearpeople.setVisibility(View.GONE);
			near_listpeople.setVisibility(View.VISIBLE);
		}
		
		searchFriend(true);
		// A new search may have more pages, so loading more is re-enabled even if an earlier
		// search turned it off.
		myPullRefresh.setEnablePullLoadMoreDataStatus(true);
		myPullRefresh.setFooterViewVisable(true);
		// The header completes at once, not when data arrives, because queryData only starts the
		// worker thread.
		myPullRefresh.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// When isNextPage is false, no request is made and the footer is disabled and hidden, so
		// further pulls do nothing.
		if (mySearchAbst.isNextPage()) {
			searchFriend(false);
			myPullRefresh.setEnablePullLoadMoreDataStatus(true);
			myPullRefresh.setFooterViewVisable(true);
		} else {
			myPullRefresh.setEnablePullLoadMoreDataStatus(false);
			myPullRefresh.setFooterViewVisable(false);
		}
		myPullRefresh.onFooterRefreshComplete();
	}

	public void queryData() {
		// Only one request runs at a time. A call made while bRunning is set returns with no
		// request and no dialog.
		synchronized (lock) {
			if (bRunning) {
				return;
			} else {
				bRunning = true;
			}
		}
		try {
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(
						editpeople.getWindowToken(), 0);
			}
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			DialogUtil.getInstance().getLoadDialog(context).show();
			new Thread(new Runnable() {
				public void run() {
					// The request is registered in myAbstList for its lifetime. The UI callback
					// removes it afterwards when isList is false for that list.
					myAbstList.add(mySearchAbst);
					// A blocking call, kept off the UI thread; it fills mySearchAbst with the
					// reply.
					HttpConnect.postStringRequest(mySearchAbst);
					// Views may only be touched on the main thread, so all result handling is
					// posted to mHandler.
					mHandler.post(new Runnable() {
						public void run() {
							try {

								synchronized (lock) {
									// The flag is cleared before anything that can throw, so a
									// failure below still lets the next search start.
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(mySearchAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								// If checkJson_new rejects the reply, nothing more happens here;
								// it was given myErroView to report the problem.
								if (myJsonErro.checkJson_new(mySearchAbst)) {
									if (StringUtils.isList(mySearchAbst
											.getNlist())) {
										// When isList holds for the returned list, the error view
										// is shown instead of rows. Its text is the server's
										// errMsg, or error_msg_5 when that is empty.
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView
												.getText1()
												.setText(
														StringUtils
																.isEmpty(mySearchAbst.errMsg) ? getResources()
																.getString(
																		R.string.error_msg_5)
																: mySearchAbst.errMsg);

									} else {
										// Page 1 builds a fresh adapter, dropping the old rows;
										// later pages pass the list to setData. Searching a name
										// gives page 1 and a new adapter; one pull-up gives page 2
										// and setData.
										if (1 == mySearchAbst.getPage()) {
											searchAdapter = new NearSearchAdapter(
													context,
													mySearchAbst.getNlist());
											addflist.setAdapter(searchAdapter);
										} else {
											searchAdapter
													.setData(mySearchAbst
															.getNlist());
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
			// If the dialog or the thread fails to start, the flag is cleared so searching is not
			// locked out.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	/**
	 * 搜索
	 */
	public void searchFriend(boolean data) {
		// When data is true a new search starts: the list is cleared, the page set to 1 and the
		// name taken from the field. When false only the page moves on, for example from 2 to 3,
		// and the previous name is kept.
		if(data){
			mySearchAbst.clearList();
			mySearchAbst.setPage(1);
			mySearchAbst.setUname(editpeople.getText().toString());
		}else{
			mySearchAbst.setPage((mySearchAbst.getPage()+1));
		}
		queryData();
	}

}
