/*
 * Runs a settings screen: six on/off switches mirror boolean keys in the "remind"
 * SharedPreferences file, and each toggle is written straight back. Clickable rows close the
 * screen, clear an in-memory cache, open three info screens, or start an update check. The update
 * check hands a ClientUpdateWarnInfo to HttpApi, and the reply arrives in mHandler as message
 * GET_UPDATE_INFO. The handler then shows a MyDialog, whose confirm button can queue an APK
 * download through the system DownloadManager.
 */
package com.obnomex.usecenter.acty;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.MemoryCache;
import com.pridania.app.AppApplication;
import com.pridania.view.SwitchButton;
import com.obnomex.BaseActy;
import com.obnomex.groupon.view.MyDialog;
import com.obnomex.usecenter.info.ClientUpdateWarnInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.utils.ContentData;
import com.cyvimex.linquanbbs.R;

/**
 * 说明：设置
 *
 */
public class View_set extends BaseActy implements CompoundButton.OnCheckedChangeListener {
	// 推送设置
	private SwitchButton imageDownloadSB;
	private SwitchButton bbsReplySB;
	private SwitchButton bbsMsgSB;
	private SwitchButton bbsActivitySB;
	private SwitchButton recommendAppSB;
	private SwitchButton addFriendSB;
	private TextView versionTV;// 版本号

	/**
	 * The size text comes from this cache in findViews, and the clear-cache row empties it.
	 */
	MemoryCache cache = new MemoryCache();
	private TextView cacheSizeTV;// 缓存

	private Context mContext;
	/**
	 * Holds the six switch keys: imageDownload, bbsReply, bbsMsg, bbsActivity, recommendApp and
	 * addFriend. Each key reads as false when it is missing.
	 */
	private SharedPreferences spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_set);
		mContext = this;
		// This must be assigned before initViews reads the switch states and before any toggle
		// reaches onCheckedChanged, which writes through spf.
		spf = mContext.getSharedPreferences("remind", Context.MODE_APPEND);
		findViews();
		initViews();

		// The screen size is only logged and is not used anywhere else in this class.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		XYLog.i("", "widthPixels:::::::::" + widthPixels + ":::::::::::heightPixels::::::::"
				+ heightPixels);
	}

	/**
	 * Binds the views, shows the current cache size, and sends every switch change to
	 * onCheckedChanged and every row click to onClick in this activity.
	 */
	private void findViews() {
		cacheSizeTV = (TextView) findViewById(R.id.as_tv_cacheSize);
		cacheSizeTV.setText(cache.getMemoryDate());
		imageDownloadSB = (SwitchButton) findViewById(R.id.as_sb_imageDownload);
		bbsReplySB = (SwitchButton) findViewById(R.id.as_sb_remind_bbsReply);
		bbsMsgSB = (SwitchButton) findViewById(R.id.as_sb_remind_bbsMsg);
		bbsActivitySB = (SwitchButton) findViewById(R.id.as_sb_remind_bbsActivity);
		recommendAppSB = (SwitchButton) findViewById(R.id.as_sb_remind_recommendApp);
		addFriendSB = (SwitchButton) findViewById(R.id.as_sb_remind_addFriend);
		versionTV = (TextView) findViewById(R.id.as_tv_update);

		imageDownloadSB.setOnCheckedChangeListener(this);
		bbsReplySB.setOnCheckedChangeListener(this);
		bbsMsgSB.setOnCheckedChangeListener(this);
		bbsActivitySB.setOnCheckedChangeListener(this);
		recommendAppSB.setOnCheckedChangeListener(this);
		addFriendSB.setOnCheckedChangeListener(this);

		// Each id registered here must have a matching case in onClick, or the tap does nothing.
		findViewById(R.id.as_tv_close).setOnClickListener(this);
		findViewById(R.id.as_ll_clearCache).setOnClickListener(this);
		findViewById(R.id.as_ll_aboutUs).setOnClickListener(this);
		findViewById(R.id.as_ll_support).setOnClickListener(this);
		findViewById(R.id.as_ll_disclaimer).setOnClickListener(this);
		findViewById(R.id.as_ll_update).setOnClickListener(this);
	}

	/**
	 * Sets each switch from its preference key. On a first run no key exists yet, so all six
	 * switches start off.
	 */
	private void initViews() {
		versionTV.setText("V" + AppApplication.getVersion());

		if (true == spf.getBoolean("imageDownload", false)) {
			imageDownloadSB.setChecked(true);
		} else {
			imageDownloadSB.setChecked(false);
		}
		if (true == spf.getBoolean("bbsReply", false)) {
			bbsReplySB.setChecked(true);
		} else {
			bbsReplySB.setChecked(false);
		}
		if (true == spf.getBoolean("bbsMsg", false)) {
			bbsMsgSB.setChecked(true);
		} else {
			bbsMsgSB.setChecked(false);
		}
		if (true == spf.getBoolean("bbsActivity", false)) {
			bbsActivitySB.setChecked(true);
		} else {
			bbsActivitySB.setChecked(false);
		}
		if (true == spf.getBoolean("recommendApp", false)) {
			recommendAppSB.setChecked(true);
		} else {
			recommendAppSB.setChecked(false);
		}
		if (true == spf.getBoolean("addFriend", false)) {
			addFriendSB.setChecked(true);
		} else {
			addFriendSB.setChecked(false);
		}
	}

	// 推送设置
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each case stores isChecked under the same key that initViews reads, so the id-to-key
		// pairs in both methods must stay matched. commit writes synchronously, and its boolean
		// result is ignored.
		switch (buttonView.getId()) {
		case R.id.as_sb_imageDownload://下载图片
			if (isChecked) {
				spf.edit().putBoolean("imageDownload", true).commit();
			} else {
				spf.edit().putBoolean("imageDownload", false).commit();
			}
			break;
		case R.id.as_sb_remind_bbsReply:
			if (isChecked) {
				spf.edit().putBoolean("bbsReply", true).commit();
			} else {
				spf.edit().putBoolean("bbsReply", false).commit();
			}
			break;
		case R.id.as_sb_remind_bbsMsg:
			if (isChecked) {
				spf.edit().putBoolean("bbsMsg", true).commit();
			} else {
				spf.edit().putBoolean("bbsMsg", false).commit();
			}
			break;
		case R.id.as_sb_remind_bbsActivity:
			if (isChecked) {
				spf.edit().putBoolean("bbsActivity", true).commit();
			} else {
				spf.edit().putBoolean("bbsActivity", false).commit();
			}
			break;
		case R.id.as_sb_remind_recommendApp:
			if (isChecked) {
				spf.edit().putBoolean("recommendApp", true).commit();
			} else {
				spf.edit().putBoolean("recommendApp", false).commit();
			}
			break;
		case R.id.as_sb_remind_addFriend:
			if (isChecked) {
				spf.edit().putBoolean("addFriend", true).commit();
			} else {
				spf.edit().putBoolean("addFriend", false).commit();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The cases match the ids registered in findViews.
		switch (v.getId()) {
		case R.id.as_tv_close:
			finish();
			break;
		case R.id.as_ll_clearCache:// 清缓存
			System.out.println("\ufffd\ufffd\ufffd\u00fb\ufffd\ufffd\ufffd");
			cache.clear();
			// The label is set to a fixed "0MB" rather than being read back from the cache.
			cacheSizeTV.setText("0MB");
			break;
		case R.id.as_ll_aboutUs:// 关于我们
			startActivity(new Intent(this, AboutUsActy.class));
			break;
		case R.id.as_ll_support:// 技术支持
			startActivity(new Intent(this, TechnicalSupportActy.class));
			break;
		case R.id.as_ll_disclaimer:// 免责声明
			startActivity(new Intent(this, DisclaimerActy.class));
			break;
		case R.id.as_ll_update:// 检查更新
			// Each tap creates a fresh request object. The handler reads this field, so a second
			// tap before the first reply arrives replaces the object that reply is checked
			// against.
			clientUpdateWarnInfo = new ClientUpdateWarnInfo();
			HttpApi.getInstance().doActionWithMsg(clientUpdateWarnInfo, mHandler, GET_UPDATE_INFO);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any update reply still queued, so no dialog is built for a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 更新======================
	 */
	private ClientUpdateWarnInfo clientUpdateWarnInfo;

	/**
	 * This is the message code passed to HttpApi and matched in handleMessage; both sides must use
	 * the same value.
	 */
	private final int GET_UPDATE_INFO = 18;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Skips the reply if the activity is already closing, since a dialog cannot be shown
			// then.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case GET_UPDATE_INFO:
				// A result of "0" means the request succeeded. Any other result shows the server's
				// message in a toast.
				if ("0".equals(clientUpdateWarnInfo.requestResult())) {
					String title;
					String msgTip;
					String sureBtn;
					String cancelBtn;
					// Status 0 means no newer version: the dialog gets a null confirm label and a
					// single close label. Any other status shows the summary with update and
					// cancel labels.
					if (clientUpdateWarnInfo.getStatus() == 0) {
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
					final MyDialog myDialog = new MyDialog(View_set.this, title, msgTip, sureBtn, cancelBtn);
					myDialog.setOnClickListener(R.id.ds_btn_okBtn, new View.OnClickListener() {
						public void onClick(View v) {
							CustomToast.showToast(View_set.this, "正在努力下载中...");
							String url = clientUpdateWarnInfo.getDownload_url();
							// The system service is looked up on the first confirm and then reused
							// through the field.
							if (downloadManager == null) {
								downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
							}

							DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
							// Saves the file under the public external directory
							// baseShared/Mocuze/apk. For example, version "2.1" gives the name
							// "obnomex2.1.apk".
							request.setDestinationInExternalPublicDir("/" + ContentData.baseShared + "/Mocuze/apk/", "obnomex"
									+ clientUpdateWarnInfo.getVersion() + ".apk");

							// Keeps a system notification visible while the download runs and
							// after it finishes.
							request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
							downloadManager.enqueue(request);
							myDialog.dismiss();
						}
					});
					myDialog.setOnClickListener(R.id.ds_btn_cancel, new View.OnClickListener() {
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
					myDialog.show();
				} else {
					CustomToast.showToast(View_set.this, clientUpdateWarnInfo.getMessage());
				}
				break;
			}
		};
	};
	/**
	 * Stays null until the first update confirm fills it in.
	 */
	private DownloadManager downloadManager;
}
