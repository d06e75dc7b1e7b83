/*
 * Searches games by keyword and shows the results in a pull-to-refresh list whose rows follow
 * download and install state. search() checks the text, resets the GameList_Abst request and calls
 * queryData(true); footer pulls call queryData(false) for the next page. queryData posts the
 * request on a worker thread and merges each result with its local download record from db. It
 * then updates the error view, count label and adapter on mHandler. Download broadcasts reach
 * downReceiver from the first result until onPause, while package install and remove broadcasts
 * reach downReceiver2 between onStart and onDestroy.
 */
package com.brivotra.games.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.games.adapter.Game_ZT_Detial_Adapter;
import com.brivotra.games.down.MyThreadUtil;
import com.brivotra.games.info.GameList_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.ToolUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.find_mode.entity.DownBean;
import com.melmevio.find_mode.entity.FindCommonBean;

public class GameSearchActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private Game_ZT_Detial_Adapter myAdapter;
	private GameList_Abst myAbst;
	private PullToRefreshView myPullRefresh;
	private ListView myListView;
	private LinearLayout tv_back,search_btn;
	private EditText myEdit;
	private TextView searchNun;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamesearch_acty);
		initAll();
		// Opens the soft keyboard so the user can type straight away.
		ToolUtils.showInput(context);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// rFlag is false on the first resume, so downReceiver is not registered before any search.
		// Later resumes register it again, since onPause unregisters it.
		if(rFlag) rigits();
		rFlag = true;
		if(myAdapter!=null)myAdapter.notifyDataSetChanged();
	}
	private void rigits(){
		IntentFilter myIntentFilter2 = new IntentFilter();
		myIntentFilter2.addAction("broad_update_file");
		myIntentFilter2.addAction("broad_update_file_end");
		myIntentFilter2.addAction("broad_update_file_error");
		myIntentFilter2.addAction("broad_update_file_del");
		registerReceiver(downReceiver, myIntentFilter2);
	}
	private boolean rFlag = false;
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Unregistering is wrapped because the receiver may never have been registered, for
			// example when no search was made, and Android then throws.
			if (downReceiver != null)unregisterReceiver(downReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		hidJP();
	}
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter myIntentFilter = new IntentFilter();
	    myIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		myIntentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
	    myIntentFilter.addDataScheme("package");
	    registerReceiver(downReceiver2, myIntentFilter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (downReceiver2 != null)unregisterReceiver(downReceiver2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each of the four actions carries a DownBean in "type_bean" and is mapped to its MyThreadUtil
	 * code for updateSingleRow.
	 */
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file")) { // 下载中
				DownBean updateBean = (DownBean) intent.getSerializableExtra("type_bean");
				updateSingleRow(updateBean, MyThreadUtil.BROAD_UPDATE_FILE_NUM);
			} else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_end")) {
				DownBean endBean = (DownBean) intent.getSerializableExtra("type_bean");
				updateSingleRow(endBean, MyThreadUtil.BROAD_UPDATE_FILE_END_NUM);
			} else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_error")) {
				DownBean erroBean = (DownBean) intent.getSerializableExtra("type_bean");
				updateSingleRow(erroBean, MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM);
			}else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_del")) {
				DownBean endBean = (DownBean) intent.getSerializableExtra("type_bean");
				updateSingleRow(endBean, MyThreadUtil.BROAD_UPDATE_FILE_DEL_NUM);
			}
		}
	};
	
	private BroadcastReceiver downReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {

			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				// The data URI's scheme-specific part is the bare package name, e.g.
				// "package:com.example.game" gives "com.example.game".
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_ADDED_NUM);
				
			} else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_REMOVED_NUM);
			}
		}
	};

	@Override
	public void initView() {
		myEdit = (EditText) findViewById(R.id.myEdit);
		myListView = (ListView) findViewById(R.id.myListView);
		tv_back = (LinearLayout) findViewById(R.id.tv_back);
		search_btn = (LinearLayout) findViewById(R.id.search_btn);
		myPullRefresh = (PullToRefreshView) findViewById(R.id.myPullRefresh);
		myErroView = (ErroView) findViewById(R.id.myErroView);
		searchNun = (TextView) findViewById(R.id.searchNun);
		
	}

	@Override
	public void initData() {
		myAbst = new GameList_Abst(2,0);
		// The adapter is built on myAbst.dataList, and each reply hands that list to it again
		// through setData.
		myAdapter = new Game_ZT_Detial_Adapter(context, myAbst.dataList);
		myListView.setAdapter(myAdapter);
		
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks are ignored while the result list is empty; otherwise the clicked row's
				// id opens the detail screen as "pid".
				if(StringUtils.isList(myAbst.dataList))return;
				Intent mintent = new Intent(context,Game_Detial_Activity.class);
				mintent.putExtra("pid", myAbst.dataList.get(position).getId());
				startActivity(mintent);
			}
		});
	}
	@Override
	public void initViewData() {
	}
	@Override
	public void initEvent() {
		myEdit.setOnKeyListener(onKey);
		myPullRefresh.setHeaderView(false);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		tv_back.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		// The error view's button retries the search with whatever text is in the box.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				search();
			}
		});
	}

	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}

	public void queryData(final boolean flags) {
		
		synchronized (lock) {
			// Only one query may run at a time; pdClose releases the flag when the reply is
			// handled.
			if (bRunning == true)return;
			bRunning = true;
		}
		
		searchNun.setVisibility(View.GONE);
		myErroView.setVisibility(View.GONE);
		myErroView.pauGif();
		
		// A new search resets pageNum to 0 and the worker increments it before posting, so page 1
		// is asked for. Each footer pull asks for the next number, e.g. 2. A failed footer request
		// decrements pageNum again, so the next pull asks for the same page.
		if (flags) {
			DialogUtil.getInstance().gameLoadDialog(context).show();
			myAbst.pageNum = 0;
			myAbst.setCheck();
		}
		
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// myAbst stays in myAbstList while its request is in flight and is removed
					// once the reply is handled on the main thread.
					myAbstList.add(myAbst);
					myAbst.pageNum++;
					HttpConnect.postStringRequest(myAbst);
					if(!StringUtils.isList(myAbst.dataList)){
						for(int i = 0;i<myAbst.dataList.size();i++){
							try {
								// Each result is looked up by package name to copy sizes, speed
								// and status. The try is per row, so a row with no usable record
								// is skipped without stopping the others.
								DownBean bean = db.down_Query_Bean2(myAbst.dataList.get(i).getPackagename());
								myAbst.dataList.get(i).setAllsize(bean.getAllsize());
								myAbst.dataList.get(i).setNowsieze(bean.getNowsieze());
								myAbst.dataList.get(i).setDownType(gameUstils.getAppStatus(bean));
								myAbst.dataList.get(i).setDownloadSpeed(bean.getDownloadSpeed());
							} catch (Exception e) {e.printStackTrace();}
						}
					}
					// Views may only be touched on the main thread, so all handling of the reply
					// is posted to mHandler.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								pdClose();
								if(!StringUtils.isList(myAbstList))myAbstList.remove(myAbst);
								myPullRefresh.setVisibility(View.VISIBLE);
								// Ends whichever animation started the request: the header for a
								// new search, the footer for a page load.
								if (flags) {myPullRefresh.onHeaderRefreshComplete();} else {myPullRefresh.onFooterRefreshComplete();};
								JsonErroMsg myJsonErro = new JsonErroMsg(context,myErroView);
								// The list and count are only updated when checkJson_new accepts
								// the reply; otherwise only the page rollback below runs.
								if (myJsonErro.checkJson_new(myAbst)) {
									if(StringUtils.isList(myAbst.dataList)){
										myErroView.setVisibility(View.VISIBLE);	
										myErroView.showGif(4);
										myErroView.getText1().setText("没有搜到你想要的");
										myErroView.getText2().setVisibility(View.VISIBLE);
										myErroView.getText2().setText("再换个名字试试~");
									}else{
										searchNun.setVisibility(View.VISIBLE);
										// The label shows the size of dataList, e.g. 20 rows gives
										// "共有20个搜索结果".
										searchNun.setText("共有"+myAbst.dataList.size()+"个搜索结果");
									}
									
									myAdapter.setData(myAbst.dataList);
									
									// The download receiver is registered once results exist, so
									// their rows can follow progress broadcasts.
									rigits();
									// On the last page, loading more is switched off and the
									// footer hidden.
									if (!myAbst.isNextPage) {
										myPullRefresh.setEnablePullLoadMoreDataStatus(false);
										myPullRefresh.setFooterViewVisable(false);
									}
								} else if (!flags) {
									myAbst.pageNum--;
								}
							} catch (Exception e) {e.printStackTrace();}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {bRunning = false;}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling down only closes the header; it does not query again.
		myPullRefresh.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With no further page, the footer is closed and disabled with a toast instead of a
		// request.
		if (!myAbst.isNextPage) {
			toastMy.toshow(getResources().getString(R.string.lastpage));
			myPullRefresh.setFooterViewVisable(false);
			myPullRefresh.onFooterRefreshComplete();
			myPullRefresh.setEnablePullLoadMoreDataStatus(false);
		} else {
			queryData(false);
		}
	}
	
	// typeNum: 111 downloading, 222 finished, 333 error, 444 deleted
	private void updateSingleRow(DownBean bean, int typeNum) {
		// A null bean is ignored. Parsing and lookup failures below are caught, so a bad broadcast
		// leaves the row as it is.
		if (bean != null) {
			try {
				// The adapter's data is updated first, so the row is correct when it is redrawn
				// even if it is off screen now.
				if (myAdapter != null)myAdapter.updateData(bean, typeNum);
				if (myListView != null) {
					// Only visible rows are searched. The child index is position minus the first
					// visible one, e.g. first visible 5 and a match at 7 gives child 2.
					int start = myListView.getFirstVisiblePosition();
					int j = myListView.getLastVisiblePosition();
					for (int i = start; i <= j; i++) {
						if (bean.getTaid().equals(((FindCommonBean) myListView.getItemAtPosition(i)).getId())) {
							View view = myListView.getChildAt(i - start);
							if (view != null) {
								switch (typeNum) {
									case MyThreadUtil.BROAD_UPDATE_FILE_NUM:
										LinearLayout level_layout = (LinearLayout) view.findViewById(R.id.level_layout);
										if(level_layout!=null)level_layout.setVisibility(View.VISIBLE);
										TextView game_info = (TextView)view.findViewById(R.id.game_info);
										if(game_info!=null)game_info.setVisibility(View.GONE);
										ProgressBar index_level = (ProgressBar) view.findViewById(R.id.index_level);
										TextView game_banfen = (TextView) view.findViewById(R.id.game_banfen);
										TextView game_sudu = (TextView) view.findViewById(R.id.game_sudu);
										if (index_level != null) {
											// The sizes arrive as strings and are parsed to ints
											// for the bar; a non-numeric value throws and is
											// caught below.
											index_level.setMax(Integer.parseInt(bean.getAllsize()));
											index_level.setProgress(Integer.parseInt(bean.getNowsieze()));
											game_banfen.setText(ContentData.changeSize(bean.getNowsieze()) + "MB/"
													+ ContentData.changeSize(bean.getAllsize())+ "MB");
											game_sudu.setText(ContentData.getDownSpeed(bean.getDownloadSpeed()));
										}
										// Each case returns because only one row can match the
										// bean's id.
										return;
									case MyThreadUtil.BROAD_UPDATE_FILE_END_NUM:
										TextView game_down_btn2 = (TextView) view.findViewById(R.id.game_down_btn);
										if (game_down_btn2 != null) {
											game_down_btn2.setText("安装");
											game_down_btn2.setTextColor(context.getResources().getColor(R.color.white));
											game_down_btn2.setBackgroundResource(R.drawable.game_btn_selector_green);
										}
										LinearLayout level_layout2 = (LinearLayout) view.findViewById(R.id.level_layout);
										if(level_layout2!=null)level_layout2.setVisibility(View.GONE);
										TextView game_info2 = (TextView)view.findViewById(R.id.game_info);
										if(game_info2!=null)game_info2.setVisibility(View.VISIBLE);
										return;
									case MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM:
										TextView game_down_btn = (TextView) view.findViewById(R.id.game_down_btn);
										if (game_down_btn != null) {
											game_down_btn.setText("继续");
											game_down_btn.setTextColor(context.getResources().getColor(R.color.game_text_black));
											game_down_btn.setBackgroundResource(R.drawable.game_btn_gray_yuan);
										}
										return;
								}
							}
							// Reached when the matching row has no view or the code has no case
							// here, such as the delete code; only the adapter data was updated.
							return;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	View.OnKeyListener onKey = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean flag = false;
	        // Enter starts a search, and returning true consumes the key event.
	        if (keyCode == KeyEvent.KEYCODE_ENTER) {
	        	flag = true;
	        	search();
	        }
	        return flag;
	    }
	};
	
	private void search(){
		String keyword = myEdit.getText().toString();
		if(StringUtils.isEmpty(keyword)){
			toastMy.toshow("亲!搜索内容不能为空!");
		}else{
			hidJP();
			myAbst.keyword = keyword;
			// The request is reset and the adapter refreshed from dataList before the new query
			// starts.
			myAbst.setCheck();
			myAdapter.setData(myAbst.dataList);
			queryData(true);
		}
	}
	
	private void hidJP() {
		InputMethodManager imm = (InputMethodManager) myEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is only hidden when the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(
            		myEdit.getApplicationWindowToken(), 0);
        }
	}
	
	@Override
	public void onClick(View view) {
		// Routes the back and search buttons registered in initEvent.
		switch (view.getId()) {
			case R.id.tv_back:
				finish();
				break;
			case R.id.search_btn:
				search();
				break;
		}
	}

}
