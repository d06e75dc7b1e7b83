/*
 * Shows a paged list of games for one category (the "catid" extra, default 8) and keeps each row's
 * download and install state current. onCreate builds the views and adapter, then queryData loads
 * page 1 on a worker thread, fills each item's download state from the local database, and applies
 * the result on the main thread. Footer pulls load further pages through the same method, guarded
 * by the shared lock/bRunning flag. Download broadcasts are registered only while resumed, after a
 * successful load; package install and remove broadcasts are registered from onStart until
 * onDestroy. Both receivers hand their events to gameUstils to redraw single rows.
 */
package com.brivotra.games.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.games.adapter.NewArrivalsAdapter;
import com.brivotra.games.down.MyThreadUtil;
import com.brivotra.games.info.NewArrivals_Abst;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.GameTopBarView;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.find_mode.entity.DownBean;
import com.melmevio.find_mode.entity.FindCommonBean;

public class NewArrivalsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Category id sent to the server as myAbst.tid; it also picks the fallback title when no
	 * "title" extra is given.
	 */
	private int catid=8;
	
	/**
	 * Holds the request parameters, paging state and result list for every load; the adapter is
	 * built over its dataList.
	 */
	private NewArrivals_Abst myAbst;
	
	private ListView myListView;
	
	private NewArrivalsAdapter myAdapter;
	
	private PullToRefreshView myPullRefresh;
	
	private String title="";
	
	/**
	 * Stays false until the first onResume, so that resume does not register downReceiver;
	 * queryData registers it after the first successful load.
	 */
	private boolean rFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.newarrivals_acty);
		catid=getIntent().getIntExtra("catid", 8);
		title=getIntent().getStringExtra("title");
		initAll();			
		// GameUtils receives myAdapter and myListView as they are at this point, so initAll must
		// already have created them.
		gameUstils = new GameUtils(context, myAdapter, myListView,0);
		queryData(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		 // Later resumes re-register the download receiver because onPause unregisters it.
		 if (rFlag) {
			 	rigits();
	        }
	        rFlag = true;	
	        if (myAdapter!=null) {
				myAdapter.notifyDataSetChanged();
			}
	}	
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// 监听安装或者卸载
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("android.intent.action.PACKAGE_ADDED");
	    filter.addAction("android.intent.action.PACKAGE_REMOVED");
	    filter.addDataScheme("package");
	    registerReceiver(downReceiver2, filter);
	}
	
	/**
	 * Registers downReceiver for the four download progress actions; called on resume and after
	 * each successful load.
	 */
	private void rigits(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_file");
		filter.addAction("broad_update_file_end");
		filter.addAction("broad_update_file_error");
		filter.addAction("broad_update_file_del");
		registerReceiver(downReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering a receiver that was never registered throws, which happens when the
		// activity pauses before any load succeeded; the catch absorbs that.
		try {
			if (downReceiver != null) {
				 unregisterReceiver(downReceiver);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (downReceiver2 != null) {
				 unregisterReceiver(downReceiver2);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps each download action to a MyThreadUtil type code and passes the DownBean from the
	 * "type_bean" extra to gameUstils, which updates the matching row.
	 */
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file")) {
				DownBean  updateBean = (DownBean) intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(updateBean, MyThreadUtil.BROAD_UPDATE_FILE_NUM);
			}else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_end")) {
				DownBean  endBean = (DownBean) intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(endBean, MyThreadUtil.BROAD_UPDATE_FILE_END_NUM);
			} 
			else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_error")) {
				DownBean  erroBean = (DownBean) intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(erroBean, MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM);
			}
			else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_del")) {
				DownBean  endBean = (DownBean) intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(endBean, MyThreadUtil.BROAD_UPDATE_FILE_DEL_NUM);
			}
			else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				// For a URI such as "package:com.example.game", getSchemeSpecificPart yields
				// "com.example.game", the key gameUstils matches rows by.
				String  packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_ADDED_NUM);
			}			
			else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
				String  packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_REMOVED_NUM);
			}
	    }
	};
	
	/**
	 * Reacts only to install and uninstall, so rows change to their installed or uninstalled state
	 * even while downReceiver is unregistered during pause.
	 */
	private BroadcastReceiver downReceiver2 = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				String  packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_ADDED_NUM);
			}			
			else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
				String  packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_REMOVED_NUM);
			}
	    }
	};

	
	@Override
	public void initView() {		
		myErroView=(ErroView) findViewById(R.id.myErroView);
		gameTopBar=(GameTopBarView) findViewById(R.id.myTopBar);	
		myListView=(ListView) findViewById(R.id.myListView);
		// The header takes list position 0, so every item position is one more than its dataList
		// index; the click handler and row updates rely on this offset.
		myListView.addHeaderView(LayoutInflater.from(context).inflate(R.layout.headtopview, null));
		myPullRefresh=(PullToRefreshView) findViewById(R.id.myPullRefresh);
	}

	@Override
	public void initData() {
		myAbst=new NewArrivals_Abst();
		myAbst.tid=catid;
		// A non-empty "title" extra wins; otherwise categories 7, 8 and 9 get fixed titles, and
		// any other id leaves the top bar title unchanged.
		if (StringUtils.isEmpty(title)) {
			switch (catid) {
			case 7:
				gameTopBar.top_title.setText("本地推荐");
				break;
			case 8:
				gameTopBar.top_title.setText("新品推荐");
				break;
			case 9:
				gameTopBar.top_title.setText("装机必备");
				break;

			default:
				break;
			}
		}else {
			gameTopBar.top_title.setText(title);
		}
		myAdapter=new NewArrivalsAdapter(context, myAbst.dataList);
		myListView.setAdapter(myAdapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {				
				// position 0 is the header view
				if (position > 0 && !StringUtils.isList(myAbst.dataList)) {
					Intent intent=new Intent(context,Game_Detial_Activity.class);
					intent.putExtra("pid", myAbst.dataList.get(position-1).getId());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initEvent() {
		myPullRefresh.setHeaderView(false);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry button always restarts from page 1 with the loading dialog.
				queryData(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}

	public void queryData(final boolean flags) {
		// Only one load may run at a time; a second call while bRunning is set returns immediately
		// and its refresh is dropped.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// A full reload resets pageNum to 0 so the increment below requests page 1; a footer load
		// requests the next page, e.g. 2 becomes 3.
		if (flags) {
			 DialogUtil.getInstance().gameLoadDialog(context).show();
			 myAbst.pageNum=0;
			 myAbst.setCheck();
		}
		myAbst.pageNum++;
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The pending request is listed in myAbstList until the main-thread callback
					// removes it.
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					//检查游戏状态
					if (!StringUtils.isList(myAbst.dataList)) {
						for (int i = 0; i < myAbst.dataList.size(); i++) {
							// Each item is merged with its local download record on its own; a
							// missing record throws here and skips only that item.
							try {
								DownBean bean= db.down_Query_Bean2(myAbst.dataList.get(i).getPackagename());
								myAbst.dataList.get(i).setAllsize(bean.getAllsize());
								myAbst.dataList.get(i).setNowsieze(bean.getNowsieze());
								myAbst.dataList.get(i).setDownType(gameUstils.getAppStatus(bean));
								myAbst.dataList.get(i).setDownloadSpeed(bean.getDownloadSpeed());
							} catch (Exception e) {
								e.printStackTrace();
							}
						} 
					}
					// Everything from here runs on the main thread, since it touches views and the
					// adapter.
					mHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										synchronized (lock) {
											bRunning = false;
										}
										DialogUtil.getInstance().dismiss();
										if (!StringUtils.isList(myAbstList))
											myAbstList.remove(myAbst);
										myPullRefresh.setVisibility(View.VISIBLE);
										if (flags) {
											myPullRefresh.onHeaderRefreshComplete();
										} else {
											myPullRefresh.onFooterRefreshComplete();
										}
										JsonErroMsg myJsonErro=new JsonErroMsg(context, myErroView);
										// On success the adapter gets the new list, paging stops
										// when the server reports no next page, and download
										// broadcasts are registered.
										if (myJsonErro.checkJson_new(myAbst)) {
											//错误信息
											if (StringUtils.isList(myAbst.dataList)) {
												myErroView.setVisibility(View.VISIBLE);
												myErroView.showGif(4);
												myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg)?context.getResources()
														.getString(R.string.error_msg_5):myAbst.errMsg);
											}	
											myAdapter.setData(myAbst.dataList);
											if (!myAbst.isNextPage) {
												myPullRefresh.setEnablePullLoadMoreDataStatus(false);
												myPullRefresh.setFooterViewVisable(false);
											}
											rigits();
										} else if (!flags) {
											// A failed footer load undoes the increment, so the
											// next pull asks for the same page again, e.g. pageNum
											// returns from 3 to 2.
											myAbst.pageNum--;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
				}}).start();
			} catch (Exception ex) {
				ex.printStackTrace();
				// Reached only if starting the thread failed; clearing the flag lets later calls
				// load again.
				synchronized (lock) {
					bRunning = false;
					}
			}
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down does not reload; it only ends the refresh gesture.
		myPullRefresh.onHeaderRefreshComplete();
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// On the last page a footer pull shows a toast and turns off further footer loading
		// instead of sending a request.
		if (!myAbst.isNextPage) {
			toastMy.toshow(getResources().getString(R.string.lastpage));
			myPullRefresh.setFooterViewVisable(false);
			myPullRefresh.onFooterRefreshComplete();
			myPullRefresh.setEnablePullLoadMoreDataStatus(false);
			return;
		}
		queryData(false);
	}
	
	
	/**
	 * Updates the adapter's data first, then redraws the one visible row whose item id equals the
	 * bean's taid; off-screen rows pick up the adapter's data when they are next drawn.
	 */
	private void updateSingleRow(DownBean bean, int typeNum){
		if (bean!=null) {
			try {
				//--分功能更新
				if (myAdapter!=null) {
					myAdapter.updateData(bean, typeNum);
				}
				
//--ListView刷新
				if (myListView!=null) {
					int start = myListView.getFirstVisiblePosition();
					// Visible positions include the header; child views are indexed from the first
					// visible one, so position 5 with start 3 maps to child 2.
					for (int i = start, j = myListView.getLastVisiblePosition(); i <= j; i++){
						if(myListView.getItemAtPosition(i)!=null){
						FindCommonBean ibean=(FindCommonBean) myListView.getItemAtPosition(i);
						if (bean.getTaid().equals(ibean.getId())) {
							View view = myListView.getChildAt(i - start);
							if (view != null) {
							switch (typeNum) {
							case MyThreadUtil.BROAD_UPDATE_FILE_NUM://正在下载
								// Progress is drawn only for items flagged as downloading; the
								// sizes must be integer strings, otherwise parseInt throws and the
								// outer catch abandons the update.
								if (ibean.isDownFlag()) {
									LinearLayout level_layout=(LinearLayout) view.findViewById(R.id.level_layout);
									if (level_layout!=null) level_layout.setVisibility(View.VISIBLE);
									TextView game_info=(TextView) view.findViewById(R.id.game_info);
									if (game_info!=null) game_info.setVisibility(View.GONE);
									ProgressBar index_level=(ProgressBar) view.findViewById(R.id.index_level);
									TextView game_banfen=(TextView) view.findViewById(R.id.game_banfen);
									TextView game_sudu=(TextView) view.findViewById(R.id.game_sudu);
									if (index_level!=null) {
										index_level.setMax(Integer.parseInt(bean.getAllsize()));
										index_level.setProgress(Integer.parseInt(bean.getNowsieze()));
										game_banfen.setText(ContentData.changeSize(bean.getNowsieze())+"MB/"+
										ContentData.changeSize(bean.getAllsize())+"MB");
										game_sudu.setVisibility(View.VISIBLE);
										game_sudu.setText(ContentData.getDownSpeed(bean.getDownloadSpeed()));
									}
								}
								break;
							// On a completed download the button reads "安装" (install), the
							// progress area is hidden and the game info text returns.
							case MyThreadUtil.BROAD_UPDATE_FILE_END_NUM://下载完成
								TextView game_down_btn2=(TextView) view.findViewById(R.id.game_down_btn);
								if (null != game_down_btn2) {
									game_down_btn2.setText("安装");
									game_down_btn2.setTextColor(context.getResources().getColor(R.color.white));
									game_down_btn2.setBackgroundResource(R.drawable.game_btn_selector_green);
								}
								LinearLayout level_layout2=(LinearLayout) view.findViewById(R.id.level_layout);
								if (level_layout2!=null) level_layout2.setVisibility(View.GONE);
								TextView game_info2=(TextView) view.findViewById(R.id.game_info);
								if (game_info2!=null) game_info2.setVisibility(View.VISIBLE);
								break;
							// On a failed download the speed is hidden and the button reads "继续"
							// (continue) in gray.
							case MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM://下载失败
								TextView game_down_btn=(TextView) view.findViewById(R.id.game_down_btn);
								TextView game_sudu2=(TextView) view.findViewById(R.id.game_sudu);
								if (game_sudu2!=null) game_sudu2.setVisibility(View.GONE);
								if (null != game_down_btn) {
									game_down_btn.setText("继续");
									game_down_btn.setTextColor(context.getResources().getColor(R.color.game_text_black));
									game_down_btn.setBackgroundResource(R.drawable.game_btn_gray_yuan);
								}
								break;

							default:
								break;
							}
						}
							// Stops after the first row with a matching id, even if the view was
							// not on screen.
							return;
						}
					}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	}
}
