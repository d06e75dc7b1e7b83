/*
 * Shows a paged list of apps for one category, given by the id, title and flag extras, and keeps
 * each row's download and install state current. queryData fetches a page on a worker thread,
 * merges the stored download progress for each item, then on the UI thread fills the adapter and
 * registers the download receiver. Pull-down reloads from page 1, and pull-up loads the next page
 * while isNextPage is set. Two broadcast receivers forward download events and package install or
 * remove events to gameUstils.updateSingleRow so a single row can be redrawn. downReceiver follows
 * onResume and onPause, while downReceiver2 spans onStart to onDestroy.
 */
package com.melmevio.find_mode.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.games.down.MyThreadUtil;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.find_mode.adapter.FindIndexAdapter;
import com.melmevio.find_mode.entity.DownBean;
import com.melmevio.find_mode.entity.FindCommonBean;
import com.melmevio.find_mode.info.FindCommon_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;

//응용경로에로 들어갔을때, 안의 응용목록 진입할때 페지
@SuppressWarnings("unused")
public class Find_List_Common_Activity extends BaseActivity implements PullToRefreshView_Auto.OnHeaderRefreshListener,PullToRefreshView_Auto.OnFooterRefreshListener {
	private FindCommon_Abst myAbst;
	private FindIndexAdapter myAdapter;
	private PullToRefreshView_Auto myPullRefresh;
	private ListView myListView;
	/**
	 * id, title and flag are copied from the launching intent; for "全部分类" no id extra is sent, so
	 * id is null.
	 */
	private String id = "";
	private String title = "";
	private String flag="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findmode_acty);	
		id=getIntent().getStringExtra("id");
		title=getIntent().getStringExtra("title");
		flag=getIntent().getStringExtra("flag");
		initAll();
		// Built after initAll so that myAdapter and myListView already exist when they are handed
		// over.
		gameUstils = new GameUtils(context, myAdapter, myListView, 0);
		queryData(true);
	};

	/**
	 * Stays false until the first onResume has passed, so the first resume does not register
	 * downReceiver; it is registered after a successful load instead.
	 */
	private boolean rFlag = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (rFlag) {
			//注册广播
			rigits();
		}
		rFlag = true;
		if (myAdapter != null) {
			// Redraws rows on return to the screen, since download state may have changed
			// meanwhile.
			myAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter1=new IntentFilter();
		filter1.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter1.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// The "package" scheme is needed for package added and removed broadcasts to match; each
		// intent's data then carries the package name.
		filter1.addDataScheme("package");
		registerReceiver(downReceiver2,filter1);
	}
	//抢占广播 只在此acty中有用 ---> 다운로드, 설치할때 접수하기
	private void rigits() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_file");//다운중
		filter.addAction("broad_update_file_end");//다운 끝
		filter.addAction("broad_update_file_error");//다운 실패
		filter.addAction("broad_update_file_del");//설치후 삭제
		this.registerReceiver(downReceiver, filter);
	}
	//下载类广播控制
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each download action maps to its MyThreadUtil code, and the DownBean under
			// "type_bean" says which row to update.
			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file")) {
				DownBean updateBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(updateBean, MyThreadUtil.BROAD_UPDATE_FILE_NUM);
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_end")) {
				DownBean endBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(endBean, MyThreadUtil.BROAD_UPDATE_FILE_END_NUM);
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_error")) {
				DownBean erroBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(erroBean, MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM);
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_del")) {
				DownBean endBean = (DownBean) intent
				.getSerializableExtra("type_bean");
			   gameUstils.updateSingleRow(endBean, MyThreadUtil.BROAD_UPDATE_FILE_DEL_NUM);
			}else if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){//packageName 应用包名
				String packageName=intent.getData().getSchemeSpecificPart();
			    gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_ADDED_NUM);
			}else if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")){
				String packageName=intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_REMOVED_NUM);
			}
		}

	};

	private BroadcastReceiver downReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Install and uninstall events get through here even while paused, because this
			// receiver is only removed in onDestroy.
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_ADDED_NUM);
			} else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_REMOVED_NUM);
			}
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (downReceiver != null) {
				// Unregistering a receiver that is not registered throws IllegalArgumentException,
				// which the catch absorbs.
				unregisterReceiver(downReceiver);
			}
		} catch (final Exception e) {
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
		} catch (final Exception e) {
			e.printStackTrace();
		}
	};

	@Override
	public void initView() {
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopBar);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myListView = (ListView) findViewById(R.id.myListView);
		myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);

	}

	@Override
	public void initData() {
		// dataList is passed to the adapter here, and each later page is applied with setData on
		// the same object.
		myAbst = new FindCommon_Abst();
		myAbst.id = id;
		myAbst.flag=flag;
		if(!StringUtils.isEmpty(title)){
			myTopViewBar.top_title.setText(title);
		}else{
			myTopViewBar.top_title.setText(getResources().getString(R.string.app_name));
		}
		myAdapter = new FindIndexAdapter(context, myAbst.dataList);
		myPullRefresh.setChildView(myListView);
		myListView.setAdapter(myAdapter);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try{
					// position is used directly as an index into dataList, so rows and list
					// entries must stay in step.
					if (!StringUtils.isList(myAbst.dataList)) {
						Intent intent = new Intent(context,Find_App_detial_Acty.class);
						intent.putExtra("id",myAbst.dataList.get(position).getId());
						startActivity(intent);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
    }

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
		// The same listeners are already set in initData; setting them again only replaces them.
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		//点击重新加载数据
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						queryData(true);
					}
		});
	}
	public void queryData(final boolean flags){
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// A full reload sets pageNum to 0 and calls setCheck, so the increment below always
		// requests page 1. A page-more call just moves on, for example from 2 to 3.
		if (flags) {
			DialogUtil.getInstance().getLoadDialog(context).show();
			myAbst.pageNum = 0;
			myAbst.setCheck();
		}
		myAbst.pageNum++;
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				public void run() {
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					// For each returned item, the stored download record is looked up by package
					// name and its sizes, speed and status are copied in. An item whose lookup
					// throws keeps the values from the server.
					if (!StringUtils.isList(myAbst.dataList)) {	
						for (int i = 0; i < myAbst.dataList.size(); i++) {
							try {
								DownBean bean = db.down_Query_Bean2(myAbst.dataList.get(i).getPackagename());
								myAbst.dataList.get(i).setAllsize(bean.getAllsize());
								myAbst.dataList.get(i).setNowsieze(bean.getNowsieze());
								myAbst.dataList.get(i).setDownType(gameUstils.getAppStatus(bean));
								myAbst.dataList.get(i).setDownloadSpeed(bean.getDownloadSpeed());
							} catch (final Exception e) {
								e.printStackTrace();
							}
						}
					}
					mHandler.post(new Runnable() {
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if(!StringUtils.isList(myAbstList)){
									myAbstList.remove(myAbst);
								}
								// Both refresh headers are closed whichever action started the
								// load.
								myPullRefresh.onHeaderRefreshComplete();
								myPullRefresh.onFooterRefreshComplete();

								JsonErroMsg myJsonErro = new JsonErroMsg(context,myErroView);
								if (myJsonErro.checkJson_new(myAbst)) {
									if (StringUtils.isList(myAbst.dataList)) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg) ? context.getResources().getString(R.string.error_msg_5): myAbst.errMsg);
									}
									myAdapter.setData(myAbst.dataList);
									// Registers downReceiver after each successful load, so rows
									// already on screen receive progress events.
									rigits();
								} else {
									// A failed check undoes the increment, so the next pull-up
									// asks for the same page again. For example, pageNum goes from
									// 3 back to 2.
									myAbst.pageNum--;
								}
							} catch (final Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (final Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}

	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		// The header is closed at once; the loading dialog from queryData(true) stands in for it.
		myPullRefresh.onHeaderRefreshComplete();
		queryData(true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		// Without a next page, the footer spinner is just stopped and no request is made.
		if (!myAbst.isNextPage) {
			myPullRefresh.onFooterRefreshComplete();
		} else {
			queryData(false);
		}
	}
	// 按下载bean刷新列表中对应的可见行, typeNum 决定显示的状态
	private void updateSingleRow(DownBean bean, int typeNum) {

		// A null bean is ignored; the adapter data and the visible rows are changed only for a
		// real event.
		if (bean == null) {
			return ;
		}
		try {
			if (myAdapter != null) {
				// 修改在adapter中对应的bean
				myAdapter.updateData(bean, typeNum);
			}
			if (myListView != null) {
				// Only rows now on screen are scanned; off-screen rows pick up the change from the
				// adapter when they are next bound.
				int start = myListView.getFirstVisiblePosition();
				int j=myListView.getLastVisiblePosition();
				for (int i = start; i <= j; i++) {
					if (myListView.getItemAtPosition(i) == null) {
						continue;
					}
					FindCommonBean ibean  = (FindCommonBean) myListView.getItemAtPosition(i);
					// A row matches when the download's taid equals the item's id.
					if ( !bean.getTaid().equals(ibean.getId())) {
						continue;
					}
					// Child views are indexed from the first visible row. If row 7 matches while
					// row 5 is first, child 2 is used.
					View view = myListView.getChildAt(i - start);
					// 再次判定一次是否为该控件
					if (view == null) {
						break;
					}
				 switch (typeNum) {
					case MyThreadUtil.BROAD_UPDATE_FILE_NUM://다운중(수정)
						if(ibean.isDownFlag()){
							LinearLayout level_layout = (LinearLayout) view
									.findViewById(R.id.level_layout);
							if(level_layout!=null){
								level_layout.setVisibility(View.VISIBLE);
							}
							TextView game_info = (TextView) view
									.findViewById(R.id.game_info);
							if(game_info!=null){
								game_info.setVisibility(View.GONE);
							}
							ProgressBar index_level = (ProgressBar) view
									.findViewById(R.id.index_level);
							TextView game_banfen = (TextView) view
									.findViewById(R.id.game_banfen);
							TextView game_sudu = (TextView) view
									.findViewById(R.id.game_sudu);
							if (index_level != null) {
								// parseInt throws on non-numeric sizes, and the outer catch then
								// stops the update with this row only partly changed.
								index_level.setMax(Integer.parseInt(bean
										.getAllsize()));
								index_level.setProgress(Integer.parseInt(bean
										.getNowsieze()));
								game_banfen.setText(ContentData.changeSize(bean
										.getNowsieze())
										+ "MB/"
										+ ContentData.changeSize(bean
												.getAllsize()) + "MB");
								game_sudu.setVisibility(View.VISIBLE);
								game_sudu.setText(ContentData
										.getDownSpeed(bean.getDownloadSpeed()));
							}
						}
						break;
					case MyThreadUtil.BROAD_UPDATE_FILE_END_NUM://다운 완성후 끝나는 경우
						TextView game_down_btn2 = (TextView) view
								.findViewById(R.id.game_down_btn);
						if(game_down_btn2!=null){
							// A finished download turns the button into a green "安装" button, hides
							// the progress block and shows the info text again.
							game_down_btn2.setText("安装");
							game_down_btn2.setTextColor(context.getResources()
									.getColor(R.color.white));
							game_down_btn2
									.setBackgroundResource(R.drawable.game_btn_selector_green);
						}
						LinearLayout level_layout2 = (LinearLayout) view
								.findViewById(R.id.level_layout);
						if(level_layout2!=null){
							level_layout2.setVisibility(View.GONE);
						}
						TextView game_info2 = (TextView) view
								.findViewById(R.id.game_info);
						if(game_info2!=null){
							game_info2.setVisibility(View.VISIBLE);
						}
						break;
					case MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM://다운 정지 
						TextView game_down_btn = (TextView) view
								.findViewById(R.id.game_down_btn);
						TextView game_sudu = (TextView) view
								.findViewById(R.id.game_sudu);
						if(game_sudu!=null){
							game_sudu.setVisibility(View.GONE);
						}
						if (game_down_btn != null) {
							// A failed or paused download hides the speed and turns the button
							// into a gray "继续" button.
							game_down_btn.setText("继续");
							game_down_btn.setTextColor(context.getResources()
									.getColor(R.color.game_text_black));
							game_down_btn
									.setBackgroundResource(R.drawable.game_btn_gray_yuan);
						}
						break;
					}
					// The loop stops after the first matching row, so at most one row is redrawn
					// per event.
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
	}
	
}
