package com.brivotra.utils;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.TypedValue;
import android.webkit.WebView;

import com.Tools.DownloadTool.StroageUtils;
import com.baidu.location.BDLocation;
import com.brivotra.entity.ImagePageBean;
import com.brivotra.activity.ImageViewPagerActivity;
import com.brivotra.info.GuangGaoSend_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.near.callback.LocationCallback;
import com.brivotra.near.chatting.SDKCoreHelper;
import com.brivotra.near.info.Location_Abst;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;

/**
 * Shared constants (folders, preference keys) and the login / logout steps of the app.
 */
public class ContentData {

	// folder of the app on the SD card
	public static String baseShared = "linquanbbs";
	/**
	 * Built once, when the class loads, from the storage path at that time.
	 */
	public static String BASE_DIR = Environment.getExternalStorageDirectory().getPath() + "/" + baseShared;
	public static String BASE_PICS = BASE_DIR + "/pics/";
	public static String BASE_CUT_PICS = BASE_DIR + "/cutpics";
	public static String BASE_LUYINCASE = BASE_DIR + "/luyin";
	private static String BASE_APK = BASE_DIR + "/apk";

	// preferences
	public static String SHARED_BASE = "linquanbbs_shared";
	public static String SHARED_BBS_INDEX = "shared_bbs_index";
	public static String SHARED_BBS_PASSWORD = "shared_bbs_password_";
	public static String SHARED_MengYou = "shared_mengyou";
	public static String SHARED_MengYou_Sun = "shared_mengyou_sun";
	public static String SHARED_Reg = "shared_reg";
	public static String SHARED_SPDH_WATHERS = "shared_spdh_weathers";

	// last link opened in ClearWebViewActivity
	public static String link = "";
	public static int myAppVerCode = 0;
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static boolean isLogin() {
		// A login counts only when there is a user item with a non-empty auth.
		return AppApplication.getUserItem() != null
				&& !StringUtils.isEmpty(AppApplication.getUserItem().getAuth());
	}

	/** After a login answer was stored (called on the UI thread). */
	public static void LoginOk() {
		loginOk(AppApplication.getMyContext());
	}

	/** After a login: push tags of the user, the chat, the nearby service, and the login-state broadcast. */
	public static void loginOk(Context context) {
		AppApplication.getInstance().setBaiDuTags();
		SDKCoreHelper.init(context);
		GotoLoginLbs(context);
		context.sendBroadcast(new Intent(ConstString.BroadCast.BROAD_UPDATE_LOGIN_STATE));
	}

	/** After a logout or an account change. */
	public static void loginOut(Context context) {
		exitLbs();
		context.sendBroadcast(new Intent(ConstString.BroadCast.BROAD_UPDATE_LOGIN_STATE));
	}

	/** Signs the logged-in user in to the nearby-people service: sends the current position. */
	public static void GotoLoginLbs(Context context) {
		// Without a login, no position is sent.
		if (!isLogin()) {
			return;
		}
		AppApplication.getInstance().loactionStart(new LocationCallback() {
			@Override
			public void getValues(BDLocation location, final double latitude, final double longitude, int numType) {
				// The request runs on its own thread in case the callback comes on the main
				// thread, where Android forbids network calls.
				new Thread(new Runnable() {
					@Override
					public void run() {
						HttpConnect.postStringRequest(new Location_Abst(latitude, longitude));
					}
				}).start();
			}
		});
	}

	/** Signs out of the chat / nearby service. */
	public static void exitLbs() {
		// Errors are only logged, so loginOut still sends its broadcast.
		try {
			SDKCoreHelper.logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Notifies another user by Baidu push (reply to a post). The push server is not reachable
	 * from this build, so the message is only logged.
	 */
	public static void baiDuPush(String uid, String tid, String title, String type, String page, String pid) {
		LogTools.printLog("baiDuPush", "to " + uid + " tid=" + tid + " type=" + type + " page=" + page
				+ " pid=" + pid + ": " + title);
	}

	/** Counts a click on an advert. */
	public static void sendGuangGaoNum(final int adId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConnect.postStringRequest(new GuangGaoSend_Abst(adId));
			}
		}).start();
	}

	public static void createMKDir() {
		// Without mounted external storage, no folder is made.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		String[] dirs = { BASE_DIR, BASE_PICS, BASE_CUT_PICS, BASE_LUYINCASE, BASE_APK };
		for (String dir : dirs) {
			File f = new File(dir);
			if (!f.exists()) {
				// mkdirs also makes missing parents. Its result is not checked.
				f.mkdirs();
			}
		}
	}

	/** Where a downloaded game / app is kept. */
	public static String getApkFileName(String id, String downname) {
		// E.g. "12" and "game" give "<BASE_APK>/12_game.apk". A name already ending in ".APK" in
		// any case is not extended.
		String name = id + "_" + downname;
		if (!name.toLowerCase().endsWith(".apk")) {
			name = name + ".apk";
		}
		return BASE_APK + "/" + name;
	}

	/** Bytes (as text) to megabytes with two decimals. */
	public static String changeSize(String size) {
		double bytes = 0;
		try {
			// Text that is not a number leaves 0, giving "0.00". E.g. "1572864" gives "1.50".
			bytes = Double.parseDouble(StringUtils.toMode_Int(size));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return new DecimalFormat("0.00").format(bytes / 1024 / 1024);
	}

	/** Bytes per second to "KB/s" / "MB/s". */
	public static String getDownSpeed(int speed) {
		// E.g. 1536 gives "1.5KB/s", and 2621440 gives "2.50MB/s".
		if (speed >= 1024 * 1024) {
			return new DecimalFormat("0.00").format(speed / 1024.0 / 1024.0) + "MB/s";
		}
		return new DecimalFormat("0.0").format(speed / 1024.0) + "KB/s";
	}

	public static boolean checkEmail(String email) {
		// Spaces around the address are trimmed before matching.
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/** Cuts a text to len characters, marking the cut with "...". */
	public static String subString(String str, int len) {
		// null passes through. E.g. "abcdef" with len 3 gives "abc...", so the result is longer
		// than len.
		if (str == null || str.length() <= len) {
			return str;
		}
		return str.substring(0, len) + "...";
	}

	public static int Dp_To_XP(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static String uuid32len() {
		// A random UUID as 32 hex characters without dashes.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Opens the picture viewer on the list, at the picture with the given url. */
	public static void toImgDetial(Context context, List<ImagePageBean> imageList, String url) {
		// A url not in the list opens at the first picture. With duplicates, the first match wins.
		int select = 0;
		for (int i = 0; i < imageList.size(); i++) {
			if (imageList.get(i).getImgUrl() != null && imageList.get(i).getImgUrl().equals(url)) {
				select = i;
				break;
			}
		}
		Intent intent = new Intent(context, ImageViewPagerActivity.class);
		intent.putExtra("select", select);
		// The cast needs a Serializable list, such as ArrayList. Other list types throw
		// ClassCastException.
		intent.putExtra("ibs", (Serializable) imageList);
		context.startActivity(intent);
	}

	/** Headers sent with every page the WebViews load: who is asking. */
	public static Map<String, String> setWebHead() {
		Map<String, String> head = new HashMap<String, String>();
		// auth and uid are sent only with a login.
		if (isLogin()) {
			head.put("auth", AppApplication.getUserItem().getAuth());
			head.put("uid", AppApplication.getUserItem().getUid());
		}
		head.put("platform", "android");
		head.put("version", AppApplication.getVersion());
		head.put("channelid", ConstString.ChannelId);
		return head;
	}

	/** Marks the WebView's requests as coming from the app (like the API requests). */
	public static void setUA(WebView webView) {
		String ua = webView.getSettings().getUserAgentString();
		// The check keeps the tag from being added twice when setUA runs again on the same
		// WebView.
		if (ua == null || ua.indexOf(" cyvimex/") < 0) {
			webView.getSettings().setUserAgentString(ua + " cyvimex/" + AppApplication.getVersion());
		}
	}

	/** Size of the picture caches, e.g. "1.25MB" ("0.00B" when empty). */
	public static String getTotalCacheSize(Context context) {
		long size = getFolderSize(new File(StroageUtils.FILE_ROOT_IMAGE)) + getFolderSize(context.getCacheDir());
		return formatSize(size);
	}

	/** Deletes the picture caches; true when nothing is left. */
	public static boolean CleanPicCache(Context context) {
		AppApplication.getGameImageLoader().clearCache();
		deleteFolderFiles(new File(StroageUtils.FILE_ROOT_IMAGE));
		deleteFolderFiles(context.getCacheDir());
		// "0.00B" is what formatSize gives for zero bytes.
		return "0.00B".equals(getTotalCacheSize(context));
	}

	private static long getFolderSize(File file) {
		long size = 0;
		if (file == null || !file.exists()) {
			return 0;
		}
		// listFiles is null for a plain file or an unreadable folder, so its own length counts.
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	private static void deleteFolderFiles(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] files = file.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Sub-folders are emptied first, because File.delete fails on a folder that is not
			// empty. The top folder itself is kept.
			if (f.isDirectory()) {
				deleteFolderFiles(f);
			}
			f.delete();
		}
	}

	private static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// E.g. 1310720 gives "1.25MB", and exactly 1024 gives "1.00KB".
		if (size < 1024) {
			return df.format(size) + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / 1024.0 / 1024.0) + "MB";
		}
		return df.format(size / 1024.0 / 1024.0 / 1024.0) + "GB";
	}
}
