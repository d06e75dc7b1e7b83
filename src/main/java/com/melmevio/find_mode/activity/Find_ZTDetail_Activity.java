/*
 * Shows one topic: a header with the topic's image, title and text above a paged list of apps
 * whose download and install state is kept current. queryData runs the request held in myAbst on a
 * worker thread and fills each app's download fields from db. It then posts back to the main
 * thread to fill the header and hand dataList to the adapter. Two receivers pass download progress
 * and package install or removal to gameUstils, so single rows can change without a reload. The
 * topic id from the launching intent must be set before initData copies it into myAbst, and the
 * download receiver is registered only after a request's result has been handled.
 */
package com.melmevio.find_mode.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridania.app.AppApplication;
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
import com.melmevio.find_mode.info.Find_ZhuanTi_Detial_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;

/**
 * Implements both pull listeners, so a pull down reloads the first page and a pull up asks for the
 * next one.
 */
public class Find_ZTDetail_Activity extends BaseActivity implements
		PullToRefreshView_Auto.OnHeaderRefreshListener,
		PullToRefreshView_Auto.OnFooterRefreshListener {
	// ----------view
	private PullToRefreshView_Auto myPullRefresh;
	private ListView myListView;
	private FindIndexAdapter myAdapter;

	private View headView;
	private ImageView topIamge;
	private TextView game_title;
	private TextView game_neirong;

	/**
	 * Topic id taken from the launching intent's "id" extra; it becomes myAbst.id and so decides
	 * which topic is requested.
	 */
	private String id;
	// --------------data
	private Find_ZhuanTi_Detial_Abst myAbst;

	// --------------listener
	// 接受下载状态及安装卸载的广播
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each download branch checks the intent and its action for null before comparing,
			// then reads the DownBean the sender put under "type_bean"; the matching MyThreadUtil
			// code tells updateSingleRow which kind of change arrived.
			if (null != intent && null != intent.getAction()
					&& intent.getAction().equals("broad_update_file")) {
				DownBean updateBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(updateBean, MyThreadUtil.BROAD_UPDATE_FILE_NUM);
			} else if (null != intent
					&& null != intent.getAction()
					&& intent.getAction().equals(
							"broad_update_file_end")) {
				// 下载结束后安装状态
				DownBean endBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(endBean, MyThreadUtil.BROAD_UPDATE_FILE_END_NUM);
			} else if (null != intent
					&& null != intent.getAction()
					&& intent.getAction()
							.equals("broad_update_file_error")) {
				DownBean erroBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(erroBean, MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM);
			} else if (null != intent
					&& null != intent.getAction()
					&& intent.getAction().equals(
							"broad_update_file_del")) {
				DownBean endBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(endBean, MyThreadUtil.BROAD_UPDATE_FILE_DEL_NUM);
			} else if (intent.getAction().equals(
					"android.intent.action.PACKAGE_ADDED")) { // 接受安装广播
				// The data of a package broadcast is a package: URI, so its scheme-specific part
				// is the package name; for example package:com.example.game gives
				// com.example.game.
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_ADDED_NUM);
			} else if (intent.getAction().equals(
					"android.intent.action.PACKAGE_REMOVED")) { // 接受卸载广播
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_REMOVED_NUM);
			}
		}
	};

	// 接受安装 卸载的状态
	private BroadcastReceiver downReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles the same two package actions as the last branches of downReceiver; this
			// receiver is the one registered in onStart with the package data scheme.
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) { // 接受安装广播
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_ADDED_NUM);
			} else if (intent.getAction().equals(
					"android.intent.action.PACKAGE_REMOVED")) { // 接受卸载广播
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_REMOVED_NUM);
			}
		}
	};

	// ---------------base
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findmode_acty);

		// Read before initAll so that initData can copy it into the request object; getStringExtra
		// gives null when the extra is absent.
		id = getIntent().getStringExtra("id");

		initAll();
		// Built after initAll so the adapter and list it is handed already exist; both receivers
		// route their row updates through it.
		gameUstils = new GameUtils(context, myAdapter, myListView, 0);

		// true starts from page 1 with the loading dialog shown.
		queryData(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (null != myAdapter) {
			// Redraws the rows from the adapter's current data whenever the screen comes back to
			// the foreground.
			myAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 注册安装卸载广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Package broadcasts carry a package: data URI, and a filter without this scheme would not
		// match them.
		filter.addDataScheme("package");
		registerReceiver(downReceiver2, filter);
	}

	/**
	 * Registers downReceiver for the four download actions; queryData calls this from a finally
	 * block on the main thread after each request's result is handled, including failed ones.
	 */
	private void rigits() {
		// 注册下载广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_file");
		filter.addAction("broad_update_file_end");
		filter.addAction("broad_update_file_error");
		filter.addAction("broad_update_file_del");
		registerReceiver(downReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver is unregistered in its own try block, so an exception for one, for example
		// when it was never registered, does not stop the other from being unregistered.
		try {
			if (downReceiver != null) {
				unregisterReceiver(downReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (downReceiver2 != null) {
				unregisterReceiver(downReceiver2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// --------------base
	@Override
	public void initView() {
		// The header is inflated first so headView is ready when initData passes it to
		// addHeaderView.
		initHeaderView();
		// -----------title
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopBar);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		// ---------content
		myListView = (ListView) findViewById(R.id.myListView);
		myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);
	}

	@Override
	public void initData() {
		// 获取数据
		myAbst = new Find_ZhuanTi_Detial_Abst();
		myAbst.id = id;
		// 设置适配
		myListView.addHeaderView(headView);
		myTopViewBar.top_title.setText("专题详情");
		myAdapter = new FindIndexAdapter(context, myAbst.dataList);
		myPullRefresh.setChildView(myListView);
		myListView.setAdapter(myAdapter);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		// 处理监听
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// 第0项是头部视图
					if (!StringUtils.isList(myAbst.dataList) && position != 0) {
						Intent intent = new Intent(context,
								Find_App_detial_Acty.class);
						intent.putExtra("id", myAbst.dataList.get(position - 1)
								.getId());
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initHeaderView() {
		headView = LayoutInflater.from(context).inflate(
				R.layout.find_zt_detial_head, null);
		topIamge = (ImageView) headView.findViewById(R.id.game_img);
		// Converts 20dp to pixels for the image's side margins; at density 2 this is 40px, so with
		// windowWidth 1080 the image height comes from GameUtils.getZTHH(1040).
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources()
						.getDisplayMetrics());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				GameUtils.getZTHH(windowWidth - pageMargin));
		topIamge.setLayoutParams(lp);
		game_title = (TextView) headView.findViewById(R.id.game_title);
		game_neirong = (TextView) headView.findViewById(R.id.game_neirong);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		// The retry button on the error view reloads from page 1.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryData(true);
			}
		});
	}

	// -----------------queryData
	public void queryData(boolean flags) {
		// The lock-guarded bRunning flag lets only one request run at a time: a call made while
		// one is in flight returns at once. The flag is cleared on the main thread when the result
		// arrives, or below if the thread cannot start.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		// A fresh load sets pageNum to 0 and resets myAbst via setCheck before the increment, so
		// it requests page 1; a more-load keeps the count, so after page 2 it asks for page 3.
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
				@Override
				public void run() {
					// Held in myAbstList while the request runs and removed once its result is
					// handled on the main thread.
					myAbstList.add(myAbst);
					// Blocks this worker thread until the response has been stored in myAbst.
					HttpConnect.postStringRequest(myAbst);
					if (!StringUtils.isList(myAbst.dataList)) {
						// Each app's download size, progress, status and speed come from the local
						// download record for its package name; a failure on one item is caught so
						// the remaining items are still filled.
						for (int i = 0; i < myAbst.dataList.size(); i++) {
							try {
								DownBean bean = db
										.down_Query_Bean2(myAbst.dataList.get(i)
												.getPackagename());
								myAbst.dataList.get(i).setAllsize(
										bean.getAllsize());
								myAbst.dataList.get(i).setNowsieze(
										bean.getNowsieze());
								myAbst.dataList.get(i).setDownType(
										gameUstils.getAppStatus(bean));
								myAbst.dataList.get(i).setDownloadSpeed(
										bean.getDownloadSpeed());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// 处理加载的数据
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								// Cleared first, so a new load may start even if a later step
								// throws.
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								// ---remove finished request
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}

								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);

								// On a failed check the header and list keep their old content;
								// the finally block still registers the download receiver.
								if (!myJsonErro.checkJson_new(myAbst)) {
									return;
								}

								// ---set erroView
								try {
									// && binds tighter than ||, so the error view shows when
									// isList holds for dataList and there is no top bean, or
									// whenever the top bean's title is empty; it shows errMsg, or
									// error_msg_5 when errMsg is empty.
									if (StringUtils.isList(myAbst.dataList)
											&& myAbst.getTopBean() == null
											|| StringUtils.isEmpty(myAbst
													.getTopBean().getTitle())) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView
												.getText1()
												.setText(
														StringUtils
																.isEmpty(myAbst.errMsg) ? context
																.getResources()
																.getString(
																		R.string.error_msg_5)
																: myAbst.errMsg);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								// ----------set data
								game_title.setText(myAbst.getTopBean()
										.getTitle());
								game_neirong.setText(myAbst.getTopBean()
										.getContent());
								AppApplication
										.getGameImageLoader()
										.DisplayImage(
												myAbst.getTopBean().getImage(),
												topIamge,
												R.drawable.img_default_focus);

								// The adapter gets the dataList the worker already enriched, so
								// rows show their download state from the first draw.
								myAdapter.setData(myAbst.dataList);

								// --------刷新完成
								myPullRefresh.onFooterRefreshComplete();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								rigits();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Starting the thread failed, so the flag is cleared here; otherwise no later load
			// could start.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	// --------------下拉刷新 上拉显示更多
	// 刷新头部
	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		// The header is closed at once, and the loading dialog of the page 1 load shows progress
		// instead.
		myPullRefresh.onHeaderRefreshComplete();
		queryData(true);
	}

	// 刷新尾部
	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		// 判断是否有下页
		if (!myAbst.isNextPage) {
			// With no next page the footer is closed and no request is made.
			myPullRefresh.onFooterRefreshComplete();
			return;
		}
		queryData(false);
	}

	/**
	 * Updates the adapter's record for bean, then redraws only the on-screen row whose item id
	 * equals the bean's taid, so other rows are left alone.
	 */
	private void updateSingleRow(DownBean bean, int typeNum) {
		if (null != bean) {
			try {
				if (null != myAdapter) {
					myAdapter.updateData(bean, typeNum);
				}
				if (null != myListView) {
					// --------更新可见的对应行
					int start = myListView.getFirstVisiblePosition();
					int j = myListView.getLastVisiblePosition();
					for (int i = start; i <= j; i++) {
						// The header added with addHeaderView(View) has null item data, so it is
						// skipped here.
						if (null == myListView.getItemAtPosition(i)) {
							continue;
						}
						FindCommonBean ibean = (FindCommonBean) myListView
								.getItemAtPosition(i);
						if (!bean.getTaid().equals(ibean.getId())) {
							continue;
						}
						View view = myListView.getChildAt(i - start);
						if (null == view) {
							return;
						}

						switch (typeNum) {
						case MyThreadUtil.BROAD_UPDATE_FILE_NUM:
							// Progress is drawn only for an item marked as downloading. The sizes
							// are parsed as integers for the bar's max and progress, and the label
							// shows both sizes in MB with the speed beside it.
							if (!ibean.isDownFlag()) {
								return;
							}
							LinearLayout level_layout = (LinearLayout) view
									.findViewById(R.id.level_layout);
							if (null != level_layout) {
								level_layout.setVisibility(View.VISIBLE);
							}
							TextView game_info = (TextView) view
									.findViewById(R.id.game_info);
							if (null != game_info) {
								game_info.setVisibility(View.GONE);
							}
							ProgressBar index_level = (ProgressBar) view
									.findViewById(R.id.index_level);
							TextView game_banfen = (TextView) view
									.findViewById(R.id.game_banfen);
							TextView game_sudu = (TextView) view
									.findViewById(R.id.game_sudu);
							if (null != index_level) {
								index_level.setMax(Integer.parseInt(bean
										.getAllsize()));
								index_level.setProgress(Integer.parseInt(bean
										.getNowsieze()));
								game_banfen.setText(ContentData.changeSize(bean
										.getNowsieze())
										+ "MB"
										+ "/"
										+ ContentData.changeSize(bean
												.getAllsize()) + "MB");
								game_sudu.setVisibility(View.VISIBLE);
								game_sudu.setText(ContentData
										.getDownSpeed(bean.getDownloadSpeed()));
							}
							break;
						// Download finished: the button becomes a green install button, and the
						// progress area gives way to the info text.
						case MyThreadUtil.BROAD_UPDATE_FILE_END_NUM:
							TextView game_down_btn2 = (TextView) view
									.findViewById(R.id.game_down_btn);
							if (null != game_down_btn2) {
								game_down_btn2.setText("安装");
								game_down_btn2.setTextColor(context
										.getResources().getColor(R.color.white));
								game_down_btn2
										.setBackgroundResource(R.drawable.game_btn_selector_green);
							}
							LinearLayout level_layout2 = (LinearLayout) view
									.findViewById(R.id.level_layout);
							if (null != level_layout2) {
								level_layout2.setVisibility(View.GONE);
							}
							TextView game_info2 = (TextView) view
									.findViewById(R.id.game_info);
							if (null != game_info2) {
								game_info2.setVisibility(View.VISIBLE);
							}
							break;
						// Download failed: the speed is hidden and the button becomes a grey
						// continue button.
						case MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM:
							TextView game_down_btn = (TextView) view
									.findViewById(R.id.game_down_btn);
							TextView game_sudu2 = (TextView) view
									.findViewById(R.id.game_sudu);
							if (null != game_sudu2) {
								game_sudu2.setVisibility(View.GONE);
							}
							if (null != game_down_btn) {
								game_down_btn.setText("继续");
								game_down_btn.setTextColor(context
										.getResources().getColor(
												R.color.game_text_black));
								game_down_btn
										.setBackgroundResource(R.drawable.game_btn_gray_yuan);
							}
							break;
						}
						// Returns after the first matching row; codes with no case here, such as
						// file deletion or package changes, only update the adapter's data.
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
