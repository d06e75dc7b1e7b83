/*
 * Settings screen that shows the cache size and app version, toggles push delivery, opens account
 * or login and several info screens, clears the picture cache and checks for client updates. The
 * push choice is stored under "tuisong" in the application's shared preferences, and the cache is
 * cleared on a worker thread that reports back through runOnUiThread. An update check sends a
 * ClientUpdateWarnInfo through HttpApi, whose reply comes to mHandler as message GET_UPDATE_INFO.
 * The inherited bRunning flag, guarded by lock, is set before a request and cleared when the reply
 * arrives, so only one check runs at a time.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.view.MyDialog;
import com.obnomex.usecenter.acty.AboutUsActy;
import com.obnomex.usecenter.acty.DisclaimerActy;
import com.obnomex.usecenter.acty.TechnicalSupportActy;
import com.obnomex.usecenter.info.ClientUpdateWarnInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.person_mode.activity.LoginActivity;

/**
 * 通用设置界面
 *
 */
public class PersonInfo_SetActivity extends BaseActivity {
	private TopBarCommonView titileBar;
	private RelativeLayout personinfo_zhanghao,personinfo_tuisong,personinfo_version,personinfo_update,
	personinfo_advice,personinfo_relation,personinfo_cleancache,personinfo_nightmode;
	private ImageView tuisong_set,nightmode_set;

	private SharedPreferences spf;
	/**
	 * Mirrors the stored "tuisong" flag, which defaults to true when the key is absent; onClick
	 * flips it and writes it back.
	 */
	private boolean isTuiSong = true;
	private NiftyDialogBuilder dialogBuilder;

	private int nightskin = 0;

	/**
	 * A new instance is made for each update request, and mHandler reads that same object, so
	 * bRunning must block a second request from replacing it before the reply arrives.
	 */
	private ClientUpdateWarnInfo clientUpdateWarnInfo;
	private TextView cleancache, versionTV;
	/**
	 * Passed to HttpApi as the message what and matched in mHandler; both places must use this
	 * same value.
	 */
	private final int GET_UPDATE_INFO = 18;
	/**
	 * Fetched lazily the first time the user accepts an update download.
	 */
	private DownloadManager downloadManager;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_set);
		initAll();
	}

	public void initView() {
		titileBar = (TopBarCommonView) findViewById(R.id.personinfo_titlebar);
		personinfo_zhanghao = (RelativeLayout) findViewById(R.id.personinfo_zhanghao);
		personinfo_tuisong = (RelativeLayout) findViewById(R.id.personinfo_tuisong);
		personinfo_version = (RelativeLayout) findViewById(R.id.personinfo_version);//免责声明
		personinfo_advice = (RelativeLayout) findViewById(R.id.personinfo_advice);
		personinfo_relation = (RelativeLayout) findViewById(R.id.personinfo_relation);
		personinfo_cleancache = (RelativeLayout) findViewById(R.id.personinfo_cleancache);
		personinfo_update = (RelativeLayout) findViewById(R.id.personinfo_update);
		tuisong_set = (ImageView) findViewById(R.id.tuisong_set);
		cleancache = (TextView) findViewById(R.id.cleancache);
		versionTV = (TextView) findViewById(R.id.update);
	}

	public void initData() {
		spf = AppApplication.getInstance().shared;
		isTuiSong = spf.getBoolean("tuisong", true);
		if (isTuiSong)
		{
		}
		else
		{
		}

		try {
			// "0.00B" counts as an empty cache, so the label is hidden; any other size string is
			// shown as it is.
			if ("0.00B".equals(ContentData.getTotalCacheSize(context))) {
				cleancache.setVisibility(View.GONE);
			} else {
				cleancache.setVisibility(View.VISIBLE);
				cleancache.setText(ContentData.getTotalCacheSize(context));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	 	// A version of "2.1" is shown as "V2.1".
	 	versionTV.setText("V"+ AppApplication.getVersion());

	}

	public void initViewData() {

	}

	public void initEvent() {
		titileBar.tv_back.setOnClickListener(this);
		personinfo_zhanghao.setOnClickListener(this);
		personinfo_tuisong.setOnClickListener(this);
		personinfo_tuisong.setOnTouchListener(null);
		personinfo_version.setOnClickListener(this);
		personinfo_advice.setOnClickListener(this);
		personinfo_relation.setOnClickListener(this);
		personinfo_cleancache.setOnClickListener(this);
		personinfo_update.setOnClickListener(this);

	}

/**
 * Re-inflating the layout replaces every view, so initAll must run again to rebind the fields and
 * listeners to the new views.
 */
private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("broad_update_skin")) {
			setContentView(R.layout.personinfo_set);
			initAll();

		}
	}
};
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broad_update_skin");
		// Registered here and unregistered in onPause, so a skin change is only picked up while
		// the screen is resumed; the two calls must stay paired, because unregistering a receiver
		// that is not registered throws IllegalArgumentException.
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver);
	}
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_back:
				finish();
				break;
			case R.id.personinfo_zhanghao:
				// When isList returns true for the user items, the login screen opens; otherwise
				// the account manager screen opens.
				if(StringUtils.isList(AppApplication.getUserItems()))
				{
					LoginActivity.startMine((Activity) context, null);
				}
				else {
					startActivity(new Intent(PersonInfo_SetActivity.this, PersonInfo_ManagerActivity.class));
				}
				break;
			case R.id.personinfo_tuisong:
				// Flips the state: with push on, a tap stops push and stores false; the next tap
				// reopens it and stores true.
				if (isTuiSong) {
					AppApplication.getInstance().stopBdPush();
					isTuiSong = false;
				} else {
					AppApplication.getInstance().openBdPush();
					isTuiSong = true;
				}
				// commit writes synchronously, so initData reads the new value the next time the
				// screen is built.
				spf.edit().putBoolean("tuisong", isTuiSong).commit();
				break;
			case R.id.personinfo_version:
				startActivity(new Intent(PersonInfo_SetActivity.this, DisclaimerActy.class));
				break;
			case R.id.personinfo_advice:
				startActivity(new Intent(PersonInfo_SetActivity.this, TechnicalSupportActy.class));
				break;
			case R.id.personinfo_relation:
				startActivity(new Intent(PersonInfo_SetActivity.this, AboutUsActy.class));
				break;
			case R.id.personinfo_cleancache:// 清除缓存
				dialogBuilder = NiftyDialogBuilder.getInstance(context);
				View v = getLayoutInflater().inflate(R.layout.personinfo_cleancachedia, null);
				// Confirm closes the dialog first and then starts the background clean, so the
				// dialog is gone before the toast appears.
				v.findViewById(R.id.sure).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogBuilder.dismiss();
								CleanTips();
							}
						});
				v.findViewById(R.id.cancel).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogBuilder.dismiss();
							}
						});
				dialogBuilder.setCustomView(v, context, R.drawable.fangchan_dia_bg).show();
				break;
			case R.id.personinfo_update:
				// Checking and setting bRunning under lock means a second tap during a pending
				// request only shows a toast and returns.
				synchronized (lock) {
					if (bRunning) {
						toastMy.toshow("正在请求服务器中,请您稍后再试");
						return;
					}
					bRunning = true;
				}
				clientUpdateWarnInfo = new ClientUpdateWarnInfo();
				// The reply arrives on mHandler with what equal to GET_UPDATE_INFO; bRunning stays
				// true until then.
				HttpApi.getInstance().doActionWithMsg(clientUpdateWarnInfo, mHandler, GET_UPDATE_INFO);
			default:
				break;
		}
	}



	private void CleanTips() {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the UI thread; the flag it returns picks the success or failure
					// toast.
					final boolean flag = ContentData.CleanPicCache(context);// 清理缓存
					// Views and toasts must be touched on the UI thread, so the size refresh and
					// the toast are posted back with runOnUiThread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								if ("0.00B"
										.equals(ContentData
												.getTotalCacheSize(context))) {
									cleancache.setVisibility(View.GONE);
								} else {
									cleancache.setVisibility(View.VISIBLE);
									cleancache.setText(ContentData
											.getTotalCacheSize(context));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (flag) {
								Toast.makeText(context, "清除缓存成功！",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "清除缓存失败！",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}).start();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// bRunning is cleared before the isFinishing check, so a reply that arrives while the
			// screen is closing still releases the guard.
			synchronized (lock) {
				bRunning = false;
			}
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
				case GET_UPDATE_INFO:
					// A request result of "0" is treated as success; any other result shows the
					// server message as a toast.
					if ("0".equals(clientUpdateWarnInfo.requestResult())) {
						String title = null;
						String msgTip = null;
						String sureBtn = null;
						String cancelBtn = null;
						// Status 0 means no new version: the dialog has no confirm text and only
						// an OK button to dismiss it.
						if (0 == clientUpdateWarnInfo.getStatus()) {
							title = "更新提示";
							msgTip = "没有检测到新版本";
							sureBtn = null;
							cancelBtn = "确定";
						} else {
							title = "检测到新版本，是否更新？";
							msgTip = clientUpdateWarnInfo.getSummary();
							sureBtn = "更新";
							cancelBtn = "取消";
						}
						final MyDialog myDialog = new MyDialog(PersonInfo_SetActivity.this,
								title, msgTip, sureBtn, cancelBtn);
						myDialog.setOnClickListener(R.id.ds_btn_okBtn, new View.OnClickListener() {
							@SuppressLint("NewApi")
							@Override
							public void onClick(View v) {
								CustomToast.showToast(PersonInfo_SetActivity.this, "正在努力下载中...");
								String url = clientUpdateWarnInfo.getDownload_url();
								if (downloadManager == null) {
									downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
								}
								// The URL comes from the server reply, and the request is queued
								// with the system DownloadManager, which shows a notification
								// while the file downloads and when it finishes.
								DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

								// The file name is built from the reported version, so version 3
								// is saved as obnomex3.apk in that folder.
								request.setDestinationInExternalPublicDir("/" + ContentData.baseShared + "/Mocuze/apk/",
										"obnomex" + clientUpdateWarnInfo.getVersion() + ".apk");
								request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
								downloadManager.enqueue(request);
								myDialog.dismiss();
							}
						});
						myDialog.setOnClickListener(R.id.ds_btn_cancel, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						});
						// When force is "1", updateMy is applied to the dialog before it is shown.
						if ("1".equals(clientUpdateWarnInfo.getForce())) {
							myDialog.updateMy();// 升级
						}
						myDialog.show();
					} else {
						CustomToast.showToast(PersonInfo_SetActivity.this, clientUpdateWarnInfo.getMessage());
					}
					break;
				default:
					break;
			}
		}

		;
	};
}
