/*
 * Shows the comment list for one item received under the "ibean" extra, with pull-to-refresh
 * paging, plus a download, install or launch button for that item's app. onCreate reads the bean
 * and sets up views, then queryData loads a page on a worker thread and posts the result to the UI
 * thread. There the list is filled and the button state is derived from the stored DownBean and
 * gameUtils.getAppStatus. Download broadcasts are registered after each successful load and on
 * every resume but the first, and unregistered in onPause. Package add and remove broadcasts stay
 * registered from onStart to onDestroy. A tap on the button runs downClick, and a tap on the
 * comment panel opens the send screen or the login screen.
 */
package com.melmevio.find_mode.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.db.DBService;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.find_mode.adapter.Find_Pinlun_Adapter;
import com.melmevio.find_mode.entity.DownBean;
import com.melmevio.find_mode.entity.FindCommonBean;
import com.melmevio.find_mode.info.Find_PingLun_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Find_Pinlun_Acty extends BaseActivity implements
		PullToRefreshView_Auto.OnHeaderRefreshListener, PullToRefreshView_Auto.OnFooterRefreshListener {
	private PullToRefreshView_Auto myPullRefresh;
	private ListView myListView;

	private View headerView;
	private TextView find_txts;// 发表评论
	private LinearLayout find_send_btn;
	private LinearLayout find_send_layout;
	/**
	 * Its id keys the request, the database lookups and the broadcast matching, and downReceiver
	 * ignores every broadcast while it is null.
	 */
	private FindCommonBean myGameBean;// 上一个传递过来的，
	private RelativeLayout jindu_layout;
	private ProgressBar progressBar;
	private TextView downLoadBtn;
	private TextView myDown;
	private Find_Pinlun_Adapter myAdapter;
	private Find_PingLun_Abst myAbst;
	private GameUtils gameUtils;

	/**
	 * Gates the "broad_update_file" progress updates. It is set true when a download starts or
	 * resumes, or when showDown finds status 4, and set false on pause, so progress that arrives
	 * after a pause does not overwrite the "继续" label.
	 */
	private boolean downFlag = false;
	/**
	 * Acts only on broadcasts whose DownBean taid equals this item's id. Progress updates the bar
	 * in place, while end or error rebuilds the whole button state through showDown. For example,
	 * progress with shownum 37 while downFlag is true shows "下载中37%" and sets the bar to 37.
	 */
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (myGameBean == null)
				return;

			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file")) {// 调用线程正在执行
				if (downFlag) {
					DownBean updateBean = (DownBean) intent
							.getSerializableExtra("type_bean");
					if (myGameBean.getId().equals(updateBean.getTaid())) {
						downC(updateBean.getShownum(), true);
					}
				}
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_end")) {// 调用线程已经执行
				DownBean updateBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				if (myGameBean.getId().equals(updateBean.getTaid())) {
					showDown();
				}
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_error")) {// 调用线程已经执行
				DownBean updateBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				if (myGameBean.getId().equals(updateBean.getTaid())) {
					showDown();
				}
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_end")) {
				DownBean updateBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				if (myGameBean.getId().equals(updateBean.getTaid())) {
					showDown();
				}
			}
		}
	};

	/**
	 * Skips registration on the first onResume, because the first registration happens after the
	 * first successful load. Later resumes re-register because onPause unregisters.
	 */
	private boolean rFlag = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (rFlag) {
			rigits();
		}
		rFlag = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
		// for example when the activity pauses before the first load finishes, so the call is
		// wrapped.
		try {
			if (downReceiver != null)
				this.unregisterReceiver(downReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void rigits() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broad_update_file");// 正在下载
		intentFilter.addAction("broad_update_file_end");// 下载完成
		intentFilter.addAction("broad_update_file_error");// 下载出错
		intentFilter.addAction("broad_update_file_del");// 删除完成
		this.registerReceiver(downReceiver, intentFilter);
	}

	/**
	 * The package name comes from the intent's data URI, so "package:com.x" yields "com.x". An
	 * install of this item's package sets the status 2 colour and swaps the download row for the
	 * comment panel, and a removal sets the status 1 colour.
	 */
	private BroadcastReceiver downReceiver3 = new BroadcastReceiver() {
		// 监听安装与卸载
		@Override
		public void onReceive(Context context, Intent intent) {
			// 接收安装广播
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				String packageName = intent.getData().getSchemeSpecificPart();
					if (myGameBean.getPackagename().equals(packageName)) {
						gameUtils.changeBtnColor(2, myDown);
						find_send_btn.setVisibility(View.GONE);
						find_send_layout.setVisibility(View.VISIBLE);
					}
			}
			// 接收卸载广播
			if (intent.getAction()
					.equals("android.intent.action.PACKAGE_REMOVED")) {
				String packageName = intent.getData().getSchemeSpecificPart();
					if (myGameBean.getPackagename().equals(packageName)) {
						gameUtils.changeBtnColor(1, myDown);
					}
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (downReceiver3 != null)
				this.unregisterReceiver(downReceiver3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 实例化过滤器并设置要过滤的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so the filter matches them only when this data
		// scheme is added.
		intentFilter.addDataScheme("package");
		this.registerReceiver(downReceiver3, intentFilter);
	}

	// 下载进度
	private void downC(int nums, boolean flags) {
		jindu_layout.setVisibility(View.VISIBLE);
		myDown.setVisibility(View.GONE);
		if (flags) {
			downLoadBtn.setText("下载中" + nums + "%");
		} else {
			downLoadBtn.setText("继续");
		}
		progressBar.setProgress(nums);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pinlun_acty);
		gameUtils = new GameUtils(Find_Pinlun_Acty.this);
		myGameBean = (FindCommonBean) getIntent().getSerializableExtra("ibean");
		getDb();
		initAll();
		// The first load shows the loading dialog and requests page 1.
		queryData(true);
	}

	@Override
	public void initView() {
		headerView = LayoutInflater.from(this).inflate(
				R.layout.pinglun_headr_top_layout, null);
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopBar);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myListView = (ListView) findViewById(R.id.myListView);
		myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);

		find_txts = (TextView) headerView.findViewById(R.id.find_txts);// 发布评论
		TeamUtils.setTextViewBag(find_txts);

		find_send_btn = (LinearLayout) findViewById(R.id.find_send_btn);
		find_send_layout = (LinearLayout) findViewById(R.id.find_send_layout);
		find_send_layout.setOnClickListener(this);

		myDown = (TextView) findViewById(R.id.myDown);
		jindu_layout = (RelativeLayout) findViewById(R.id.jindu_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		TeamUtils.setProgressBar(progressBar);
		downLoadBtn = (TextView) findViewById(R.id.downLoadBtn);

	}

	@Override
	public void initViewData() {
		myAbst = new Find_PingLun_Abst();
		myAdapter = new Find_Pinlun_Adapter(context);
		myPullRefresh.setChildView(myListView);
		// The header is added before setAdapter, which older ListView versions require.
		myListView.addHeaderView(headerView);

		myListView.setAdapter(myAdapter);

		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		downLoadBtn.setOnClickListener(this);
		myDown.setOnClickListener(this);
		// Retry closes any header refresh and reloads from page 1.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				myPullRefresh.onHeaderRefreshComplete();
				queryData(true);
			}
		});
	}

	// /提交需要的参数
	public void queryData(boolean flags) {
		// Drops the call while another request is in flight, so repeated pulls cannot start
		// parallel requests on the shared myAbst.
		synchronized (lock) {
			if (bRunning == true)
				return;
			else
				bRunning = true;
		}
		if (flags) {
			DialogUtil.getInstance().getLoadDialog(context).show();// 加载框。
			// The counter is reset to 0 and then incremented below, so a refresh requests page 1.
			// A footer load after page 1 requests page 2.
			myAbst.pageNum = 0;
			myAbst.setCheck();
		}

		myAbst.id = myGameBean.getId();

		myAbst.pageNum = myAbst.pageNum + 1;

		try {
			this.myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			// The network call runs off the UI thread, and every view change is posted back
			// through mHandler.
			new Thread(new Runnable() {

				@Override
				public void run() {
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									// bRunning is cleared first, so a later exception in this
									// callback cannot block further queries.
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList))
									myAbstList.remove(myAbst);

								myPullRefresh.onHeaderRefreshComplete();
								myPullRefresh.onFooterRefreshComplete();
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								// The list and the button are updated only when checkJson_new
								// accepts the response.
								if (myJsonErro.checkJson_new(myAbst)) {
									// When StringUtils.isList holds for dataList, the error view
									// shows state 4 with the server's errMsg, or with error_msg_5
									// when errMsg is empty.
									if (StringUtils.isList(myAbst.dataList)) {
										Find_Pinlun_Acty.this.myErroView
												.setVisibility(View.VISIBLE);
										Find_Pinlun_Acty.this.myErroView
												.showGif(4); // 显示没有记录
										Find_Pinlun_Acty.this.myErroView.getText1()
												.setText(
														StringUtils
																.isEmpty(myAbst.errMsg) ? context
																.getResources()
																.getString(
																		R.string.error_msg_5)
																: myAbst.errMsg);

									}
									myAdapter.setData(myAbst.dataList);
									rigits();// 注册广播
									getDb();// 注册数据库

									// With no stored record, the download row is shown. Its
									// background is "#4FA5F1" when TeamUtils.isWhile() is true,
									// otherwise the saved theme colour, which falls back to
									// "#78BD50".
									DownBean bean = db
											.down_Query_Bean(myGameBean.getId());
									if (bean == null) {// 不存在数据库中
										find_send_btn
												.setVisibility(View.VISIBLE);
										find_send_layout
												.setVisibility(View.GONE);
										jindu_layout.setVisibility(View.GONE);
										myDown.setVisibility(View.VISIBLE);

										if (TeamUtils.isWhile()) {
											myDown.setBackgroundDrawable(TeamUtils
													.getBtnBg("#4FA5F1"));
										} else {
											myDown.setBackgroundDrawable(TeamUtils
													.getBtnBg(AppApplication
															.getInstance().shared
															.getString(
																	TeamUtils.SHARED_ZHUTICOLOR,
																	"#78BD50")));
										}
									} else {// 存在数据库中
											// 显示下载进度
										showDown();

										int downtype = gameUtils
												.getAppStatus(
														bean.getPackagename(),
														bean.getVersion(),
														bean.getTaid());
										// Statuses 0, 1 and 4 keep the download row with that
										// status colour, and 2 and 5 replace it with the comment
										// panel. Status 3 shows the progress layout instead of
										// myDown.
										switch (downtype) {
										case 0:// 未下载
										case 1:// 已下载
										case 4:// 下载中

											find_send_btn
													.setVisibility(View.VISIBLE);
											find_send_layout
													.setVisibility(View.GONE);
											jindu_layout
													.setVisibility(View.GONE);
											myDown.setVisibility(View.VISIBLE);

											gameUtils.changeBtnColor(downtype,
													myDown);
											break;
										case 2:// 已安装
										case 5:// 检查更新

											find_send_btn
													.setVisibility(View.GONE);
											find_send_layout
													.setVisibility(View.VISIBLE);
											break;

										case 3:// 已暂停
											find_send_btn
													.setVisibility(View.VISIBLE);
											find_send_layout
													.setVisibility(View.GONE);

											jindu_layout
													.setVisibility(View.VISIBLE);
											myDown.setVisibility(View.GONE);
											gameUtils.changeBtnColor(downtype,
													myDown);
											break;
										}

									}// end else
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

	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		// Ends the pull animation at once and reloads page 1 with the dialog.
		myPullRefresh.onHeaderRefreshComplete();
		queryData(true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		// When the last response reported no next page, only the footer spinner is stopped.
		// Otherwise the next page is fetched without the dialog.
		if (!myAbst.isNextPage) {
			myPullRefresh.onFooterRefreshComplete();
		} else {
			queryData(false);
		}
	}

	// 数据库
	private void getDb() {
		// Created lazily once and shared by queryData, showDown and downClick.
		if (db == null) {
			db = new DBService(Find_Pinlun_Acty.this);
		}
	}

	/**
	 * Rebuilds the button from the stored record. With no record it uses colour 0. Otherwise
	 * myDown is shown first, then status 4 re-enables progress updates and shows the running bar,
	 * and status 3 shows the bar with the resume label.
	 */
	private void showDown() {
		getDb();
		DownBean bean = db.down_Query_Bean(myGameBean.getId());
		if (bean == null) {
			gameUtils.changeBtnColor(0, myDown);
		} else {
			int downtype = gameUtils.getAppStatus(bean.getPackagename(),
					bean.getVersion(), bean.getTaid());
			jindu_layout.setVisibility(View.GONE);
			myDown.setVisibility(View.VISIBLE);
			gameUtils.changeBtnColor(downtype, myDown);
			if (4 == downtype) {
				downFlag = true;
				downC(bean.getShownum(), true);
			} else if (3 == downtype) {
				downC(bean.getShownum(), false);
			}
		}
	}

	private void downClick() {
		getDb();
		// downType stays 0 when no record exists, so cases 1, 2, 4 and 5 are reached only with a
		// non-null bean.
		int downType = 0;
		DownBean bean = db.down_Query_Bean(myGameBean.getId());
		if (bean != null) {
			downType = gameUtils.getAppStatus(bean.getPackagename(),
					bean.getVersion(), bean.getTaid());
		}
		switch (downType) {
		case 0:// 未下载
			// Statuses 0 and 3 both start the download and show progress at once, from the stored
			// shownum or from 0.
			downFlag = true;
			down();
			if (bean == null) {
				downC(0, true);
			} else {
				downC(bean.getShownum(), true);
			}
			break;
		case 1:// 已下载
			gameUtils.InstallApk(ContentData.getApkFileName(myGameBean.getId(),
					bean.getDownname()));
			gameUtils.changeBtnColor(downType, myDown);
			break;
		case 2:// 已安装
			gameUtils.startAnotherApp(bean.getPackagename());
			gameUtils.changeBtnColor(downType, myDown);
			break;
		case 3:// 已暂停
			downFlag = true;
			down();
			if (bean == null) {
				downC(0, true);
			} else {
				downC(bean.getShownum(), true);
			}
			break;
		case 4:// 下载中
			// Pausing stops the task and disables progress updates, and the bar stays visible with
			// the resume label.
			downFlag = false;
			gameUtils.stopTask(myGameBean.getId());
			downC(bean.getShownum(), false);
			break;
		case 5:// 检查更新
			// Deletes the old record and APK file, so the new download is built fresh from the
			// current bean's url and version. It is then shown with the downloading colour.
			DBService dbservice = new DBService(AppApplication.getMyContext());
			dbservice.down_del(myGameBean.getId());
			File f = new File(ContentData.getApkFileName(myGameBean.getId(),
					bean.getDownname()));
			if (f.exists()) {
				f.delete();
			}
			downType = 4;
			down();
			gameUtils.changeBtnColor(downType, myDown);
			break;
		}

	}

	/**
	 * taid is set to the item's id, which is the key that database lookups and download broadcasts
	 * match on.
	 */
	private void down() {
		if (myGameBean != null) {
			DownBean myBean = new DownBean();
			myBean.setTaid(myGameBean.getId());
			myBean.setPackagename(myGameBean.getPackagename());
			myBean.setDownname(myGameBean.getName());
			myBean.setDownurl(myGameBean.getUrl());
			myBean.setVersion(myGameBean.getVersion());
			myBean.setIcon(myGameBean.getIcon());
			myBean.setSize(myGameBean.getSize());
			gameUtils.downFile(myBean);
		}
	}

	@Override
	public void onClick(View view) {
		// Both download buttons share downClick. The comment panel needs a login: it passes the
		// item id to FindPinlunSendActivity, or opens LoginActivity when no one is logged in.
		switch (view.getId()) {
		case R.id.downLoadBtn:
		case R.id.myDown:
			TeamUtils.singleCheck(view);
			downClick();
			break;
		case R.id.find_send_layout:
			if (ContentData.isLogin()) {
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("id", myGameBean.getId());
				FindPinlunSendActivity.startMine(this, maps);
			} else {
				LoginActivity.startMine((Activity) context, null);
			}
			break;
		default:
			break;
		}
	}

}
