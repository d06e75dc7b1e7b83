/*
 * Shows a topic detail screen: a header with the topic's title, description and image, and below
 * it a list of the topic's games, loaded by the id in the "tid" extra. queryData fetches the topic
 * on a worker thread, merges each game's stored download state into its row, then posts back to
 * fill the header and adapter. Two receivers keep rows current through the shared GameUtils
 * instance. Package install and remove events are handled from onStart to onDestroy. Download
 * events are handled only while resumed, and are first registered once the initial load ends.
 */
package com.brivotra.games.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.games.adapter.Game_ZT_Detial_Adapter;
import com.brivotra.games.down.MyThreadUtil;
import com.brivotra.games.info.ZhuanTi_Detial_Abst;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.GameTopBarView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.find_mode.entity.DownBean;
import com.melmevio.find_mode.entity.FindCommonBean;

public class Game_ZT_DetialActivity extends BaseActivity {
	private TextView game_title, game_neirong, myDown;
	private ImageView topIamge;
	private View headView;
	/**
	 * Serves as both request and response: queryData sets its id and page, the HTTP call fills its
	 * name, description, image, dataList and errMsg, and the adapter is built over its dataList.
	 */
	private ZhuanTi_Detial_Abst myAbst;
	private String tid;
	private ListView myListView;
	private Game_ZT_Detial_Adapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_zt_detial_acty);
		headView = LayoutInflater.from(context).inflate(
				R.layout.game_zt_detial_head, null);
		tid = this.getIntent().getStringExtra("tid");

		initAll();
		// GameUtils receives myAdapter and myListView, which stay null until initView and initData
		// assign them, so this line has to follow the code that runs those.
		gameUstils = new GameUtils(context, myAdapter, myListView, 1);
		queryData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		// Released in onDestroy rather than onPause, so install and uninstall changes still update
		// rows while the activity is stopped; package broadcasts carry a package: URI, so the
		// filter needs that data scheme to match them.
		registerReceiver(downReceiver2, filter);
	}
	/**
	 * False until the first onResume or the end of a load; it keeps the first onResume from
	 * registering the download receiver before the list has data.
	 */
	private boolean rFlag=false;
	/**
	 * Tells the load callback whether to register the download receiver at once or leave that to
	 * the next onResume.
	 */
	private boolean resumed = false;
	/**
	 * Prevents registering downReceiver twice, and unregistering it when it is not registered,
	 * which would throw IllegalArgumentException.
	 */
	private boolean downRegistered = false;
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Skipped on the first resume; every later resume re-registers the receiver that onPause
		// removed.
		if(rFlag){
			rigits();
		}
		rFlag=true;
		if (myAdapter != null) {
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called from both onResume and the load callback, so the flag check turns whichever call
	 * comes second into a no-op.
	 */
	private void rigits() {
		if (downRegistered) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_file");
		filter.addAction("broad_update_file_end");
		filter.addAction("broad_update_file_error");
		filter.addAction("broad_update_file_del");
		registerReceiver(downReceiver, filter);
		downRegistered = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		try {
			// Clearing the flag before unregistering keeps it false even if unregisterReceiver
			// throws, so the next resume registers again.
			if (downReceiver != null && downRegistered) {
				downRegistered = false;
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

	@Override
	public void initView() {
		gameTopBar = (GameTopBarView) findViewById(R.id.myTopBar);
		myListView = (ListView) findViewById(R.id.myListView);
		myErroView = (ErroView) findViewById(R.id.myErroView);
		topIamge = (ImageView) headView.findViewById(R.id.game_img);
		// Width is the window width minus 20dp in pixels, and height comes from GameUtils.getZTHH
		// for that width; at density 2.0, 20dp is 40px, so a 1080px window gives a 1040px-wide
		// image.
		int number = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
					context.getResources().getDisplayMetrics());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(windowWidth-number,
				GameUtils.getZTHH(windowWidth-number));
		topIamge.setLayoutParams(lp);

		game_title = (TextView) headView.findViewById(R.id.game_title);
		game_neirong = (TextView) headView.findViewById(R.id.game_neirong);
		myDown = (TextView) findViewById(R.id.myDown);
	}

	@Override
	public void initData() {
		myAbst = new ZhuanTi_Detial_Abst();
		myAbst.tid = tid;
		// The header takes list position 0, so data rows start at position 1.
		myListView.addHeaderView(headView);
		myAdapter = new Game_ZT_Detial_Adapter(context, myAbst.dataList);
		myListView.setAdapter(myAdapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Because the header is position 0, a tap at position p opens dataList item p - 1; the
			// third data row, at position 3, sends dataList.get(2)'s id as "pid".
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 第0项是头部视图
				if (position >= 1 && !StringUtils.isList(myAbst.dataList)) {
					Intent intent = new Intent(context,
							Game_Detial_Activity.class);
					intent.putExtra("pid",
							myAbst.dataList.get(position - 1).getId());
					startActivity(intent);
				}
			}

		});
	}

	@Override
	public void initViewData() {
		myDown.setOnClickListener(this);
		// Retry reruns the whole load, including the header.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				queryData();
			}
		});
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	public void queryData() {
		// bRunning under lock stops a retry tap from starting a second load while one is in
		// flight; the main-thread callback or a failed thread start clears it.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		DialogUtil.getInstance().gameLoadDialog(context).show();
		// pageNum is reset to 0, setCheck runs, then it becomes 1, so every load requests the
		// first page.
		myAbst.pageNum = 0;
		myAbst.setCheck();
		myAbst.pageNum++;
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(myAbst);
					// Fills myAbst in place on this worker thread; the loop below reads its
					// dataList as soon as this call returns.
					HttpConnect.postStringRequest(myAbst);
					if (!StringUtils.isList(myAbst.dataList)) {
						for (int i = 0; i < myAbst.dataList.size(); i++) {
							// Each row copies sizes, speed and status from its stored download
							// record, looked up by package name; a failure only skips that row.
							try {
								DownBean bean = db.down_Query_Bean2(myAbst.dataList
										.get(i).getPackagename());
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

					// View and adapter work happens only in this posted runnable, off the worker
					// thread.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								// An early return here still runs the finally block, so the
								// download receiver is registered even after a rejected response.
								if (!myJsonErro.checkJson_new(myAbst)) {
									return;
								}
								// An empty result shows the error view with the server's errMsg,
								// or error_msg_5 when that is empty; the header and adapter are
								// still filled afterwards.
								if (StringUtils.isList(myAbst.dataList)) {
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
								game_title.setText(myAbst.getName());
								game_neirong.setText(myAbst.getDescription());
								AppApplication.getGameImageLoader()
                                        .DisplayImage(myAbst.getImage(), topIamge,
                                                R.drawable.img_default_focus);
								myAdapter.setData(myAbst.dataList);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// From here on onResume registers directly; if the activity is
								// already resumed, registration happens now instead of waiting.
								rFlag = true;
								if (resumed) {
									rigits();
								}
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Reached only when the thread fails to start; clearing bRunning lets a retry run
			// again.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	// 卸载和安装广播
	private BroadcastReceiver downReceiver2 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				// The package name is the part of the data URI after "package:".
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, MyThreadUtil.ACTION_PACKAGE_ADDED_NUM);
			} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName,
						MyThreadUtil.ACTION_PACKAGE_REMOVED_NUM);
			}
		}
	};
	// 下载专用广播
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each of the four actions carries a DownBean under "type_bean" and maps to its own
			// MyThreadUtil code; any other action is ignored.
			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file")) {
				DownBean updateBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(updateBean,
						MyThreadUtil.BROAD_UPDATE_FILE_NUM);
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_end")) {
				DownBean endBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(endBean, MyThreadUtil.BROAD_UPDATE_FILE_END_NUM);
			} else if (intent != null
					&& intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_error")) {
				DownBean erroBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(erroBean, MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM);
			} else if (intent != null
					&& intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_del")) {
				DownBean endBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(endBean, MyThreadUtil.BROAD_UPDATE_FILE_DEL_NUM);
			}
		}
	};

	/**
	 * Applies one download event to the adapter's data, then redraws only the matching on-screen
	 * row instead of the whole list; a null bean does nothing.
	 */
	private void updateSingleRow(DownBean bean, int typeNum) {
		if (bean == null)
			return;
		try {
			// 刷新UI界面
			if (myAdapter != null) {
				myAdapter.updateData(bean, typeNum);
			}

			if (myListView != null) {
				int start = myListView.getFirstVisiblePosition();
				int j = myListView.getLastVisiblePosition();
				// Only visible positions are scanned; a header added without data has a null item,
				// so the null check skips it.
				for (int i = start; i <= j; i++) {
					if (myListView.getItemAtPosition(i) != null) {
						FindCommonBean ibean = (FindCommonBean) myListView
								.getItemAtPosition(i);
						if (bean.getTaid().equals(ibean.getId())) {
							// getChildAt counts from the first visible row: with first visible 3
							// and a match at 5, this takes child 2.
							View view = myListView.getChildAt(i - start);
							if (view == null)
								return;
							switch (typeNum) {
							// 下载中
							case MyThreadUtil.BROAD_UPDATE_FILE_NUM:
								if (ibean.isDownFlag()) {
									LinearLayout level_layout = (LinearLayout) view
											.findViewById(R.id.level_layout);
									if (level_layout != null) {
										level_layout.setVisibility(View.VISIBLE);
									}
									TextView game_info = (TextView) view
											.findViewById(R.id.game_info);
									if (game_info != null) {
										game_info.setVisibility(View.GONE);
									}
									ProgressBar index_level = (ProgressBar) view
											.findViewById(R.id.index_level);
									TextView game_banfen = (TextView) view
											.findViewById(R.id.game_banfen);
									TextView game_sudu = (TextView) view
											.findViewById(R.id.game_sudu);
									if (index_level != null) {
										// Sizes arrive as strings; a non-integer throws
										// NumberFormatException, which the outer catch absorbs,
										// leaving the row partly updated.
										index_level.setMax(Integer
												.parseInt(bean.getAllsize()));
										index_level.setProgress(Integer
												.parseInt(bean.getNowsieze()));
										game_banfen.setText(ContentData
												.changeSize(bean.getNowsieze())
												+ "MB/"
												+ ContentData
														.changeSize(bean
																.getAllsize())
												+ "MB");
										game_sudu.setVisibility(View.VISIBLE);
										game_sudu.setText(ContentData
												.getDownSpeed(bean
														.getDownloadSpeed()));
									}
								}
								break;
							// 下载完后，改变按钮状态
							case MyThreadUtil.BROAD_UPDATE_FILE_END_NUM:
								// On completion the button becomes the white-on-green install
								// button, and the info text replaces the progress block.
								TextView game_down_btn2 = (TextView) view
										.findViewById(R.id.game_down_btn);
								if (game_down_btn2 != null) {
									game_down_btn2.setText("安装");
									game_down_btn2.setTextColor(context.getResources().getColor(R.color.white));
									game_down_btn2.setBackgroundResource(R.drawable.game_btn_selector_green);
								}
								LinearLayout level_layout2 = (LinearLayout) view
										.findViewById(R.id.level_layout);
								if (level_layout2 != null) {
									level_layout2.setVisibility(View.GONE);
								}
								TextView game_info2 = (TextView) view
										.findViewById(R.id.game_info);
								if (game_info2 != null) {
									game_info2.setVisibility(View.VISIBLE);
								}
								break;
							// 下载出错，改变按钮状态
							case MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM:
								// On error the speed is hidden and the button turns into a gray
								// continue button, while the progress bar keeps its last value.
								TextView game_down_btn = (TextView) view
										.findViewById(R.id.game_down_btn);
								TextView game_sudu = (TextView) view
										.findViewById(R.id.game_sudu);
								if (game_sudu != null) {
									game_sudu.setVisibility(View.GONE);
								}
								if (game_down_btn != null) {
									game_down_btn.setText("继续");
									game_down_btn.setTextColor(context
											.getResources().getColor(
													R.color.game_text_black));
									game_down_btn
											.setBackgroundResource(R.drawable.game_btn_gray_yuan);

								}
								break;
							default:
								break;
							}
							// Stops at the first matching row, so each event changes at most one
							// visible row.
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
