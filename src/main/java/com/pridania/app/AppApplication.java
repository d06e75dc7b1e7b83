package com.pridania.app;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.brivotra.app.URLApiInfo;
import com.brivotra.baidu.utils.BdPushUtils;
import com.brivotra.entity.SharedBean;
import com.brivotra.fivefold.entity.SuserInfo;
import com.brivotra.near.callback.LocationCallback;
import com.brivotra.utils.BaiduUtil;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.google.gson.Gson;
import com.melmevio.index_mode.info.Loading_Bbs_Abst;
import com.melmevio.index_mode.info.Loading_Cyvimex_Abst;
import com.obnomex.usecenter.item.UserItem;
import com.pridaLio.ConstString;
import com.pridaLio.imageloader.ImageLoader;
import com.pridania.db.DBUtil;
import com.pridania.db.SQLHelper;

/**
 * The application: holds the logged-in user, the start-up answers, the preferences,
 * the open activities, the image loader and the last known position.
 */
public class AppApplication extends Application {

	private static AppApplication instance;
	private static Context mContext;

	// the logged-in user (also kept in the preferences); null when nobody is logged in
	public static UserItem userItem;
	private static SuserInfo suserItem;
	// all accounts that were logged in on this device (account table)
	private static final List<UserItem> userItems = new ArrayList<UserItem>();

	// versionCode and versionName of the package
	public static int version;
	private static String versionName = "";

	private static ImageLoader gameImageLoader;
	private static SQLHelper sqlHelper;
	private static BDLocation location;

	public SharedPreferences shared;
	// start-up answers of LoadingActivity, read by the home screens
	public Loading_Bbs_Abst loading_Bbs_Abst;
	public Loading_Cyvimex_Abst loading_Cyvimex_Abst = new Loading_Cyvimex_Abst();

	private List<Activity> activityList = new ArrayList<Activity>();
	private static final Gson gson = new Gson();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so the static getters work afterwards. setUserItem, setsUserItem and
		// getsUserItem read instance.shared and fail before onCreate has run.
		instance = this;
		mContext = getApplicationContext();
		shared = getSharedPreferences(ContentData.SHARED_BASE, Context.MODE_PRIVATE);
		// If the package lookup fails, version stays 0 and versionName stays empty.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = info.versionCode;
			versionName = info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Copied after the lookup so ContentData gets the real version code.
		ContentData.myAppVerCode = version;
		// community API (mod=login, forumdisplay&we=1 ...), on the same server as URLApiInfo
		ConstString.login_bbs_register_Ip = URLApiInfo.ServerAddress + "/index.php?mod=";
	}

	public static AppApplication getInstance() {
		return instance;
	}

	public static AppApplication getApp() {
		return instance;
	}

	public static Context getMyContext() {
		return mContext;
	}

	/** versionName of the package (sent with every request). */
	public static String getVersion() {
		return versionName;
	}

	// ---------------------------------------------------------------- user

	/** The logged-in user; an empty user (no auth) when nobody is logged in. */
	public static UserItem getUserItem() {
		// The stored user is loaded once and cached. When nothing is stored or the JSON fails to
		// parse, each call returns a new empty UserItem that is not cached, so changes made to it
		// are lost.
		if (userItem == null && instance != null) {
			String json = instance.shared.getString(ConstString.SPF.SPF_USER_INFO, "");
			if (!StringUtils.isEmpty(json)) {
				try {
					userItem = gson.fromJson(json, UserItem.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return userItem == null ? new UserItem() : userItem;
	}

	/** Sets (or with null clears) the logged-in user and keeps it in the preferences. */
	public static void setUserItem(UserItem item) {
		userItem = item;
		// commit writes synchronously, so the stored user matches the field before this returns.
		SharedPreferences.Editor edit = instance.shared.edit();
		if (item == null) {
			edit.remove(ConstString.SPF.SPF_USER_INFO);
		} else {
			edit.putString(ConstString.SPF.SPF_USER_INFO, gson.toJson(item));
		}
		edit.commit();
	}

	/** The accounts of the account table; the same list each time, reloaded on every call. */
	public static List<UserItem> getUserItems() {
		// Makes sure the SQLHelper exists before the account table is queried.
		getSQLHelper();
		List<UserItem> list = DBUtil.getInstance(mContext).selectAccountData("select * from account");
		// Refills the one shared list, so a list returned earlier changes on every call.
		userItems.clear();
		userItems.addAll(list);
		return userItems;
	}

	/** The merchant logged in to the discount card (empty when none). */
	public static SuserInfo getsUserItem() {
		// Unlike getUserItem, an empty SuserInfo is cached here when nothing is stored. The same
		// object is then returned until setsUserItem is called.
		if (suserItem == null) {
			String json = instance.shared.getString(ConstString.SPF.SPF_sUSER_INFO, "");
			if (!StringUtils.isEmpty(json)) {
				try {
					suserItem = gson.fromJson(json, SuserInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (suserItem == null) {
				suserItem = new SuserInfo();
			}
		}
		return suserItem;
	}

	public static void setsUserItem(SuserInfo item) {
		// null clears the stored merchant, and the next getsUserItem creates a new empty one.
		suserItem = item;
		SharedPreferences.Editor edit = instance.shared.edit();
		if (item == null) {
			edit.remove(ConstString.SPF.SPF_sUSER_INFO);
		} else {
			edit.putString(ConstString.SPF.SPF_sUSER_INFO, gson.toJson(item));
		}
		edit.commit();
	}

	/** Opens the app database (tables channel, account, appManager, ringManager). */
	public static SQLHelper getSQLHelper() {
		// Created on first use with the application context; later calls return the same helper.
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(mContext);
		}
		return sqlHelper;
	}

	// ---------------------------------------------------------------- activities

	public void addActivity(Activity activity) {
		// Each activity is kept once even if added again.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** Finishes the open activities of the class with this simple name. */
	public void closeOneActivity(String name) {
		// Iterates over a copy so that removing from activityList inside the loop doesn't throw
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (activity.getClass().getSimpleName().equals(name)) {
				activity.finish();
				activityList.remove(activity);
			}
		}
	}

	// ---------------------------------------------------------------- images

	public static ImageLoader getGameImageLoader() {
		// Created on first use and shared afterwards.
		if (gameImageLoader == null) {
			gameImageLoader = new ImageLoader();
		}
		return gameImageLoader;
	}

	// ---------------------------------------------------------------- share

	/**
	 * Entries of the share panel of news / jokes (ids as ShareAdapter handles them);
	 * without the entry with the id excludeId (null: all).
	 */
	public static List<SharedBean> getSharedData(Context context, Integer excludeId) {
		// ids, names and icons are matched by index and must keep the same length and order. For
		// example, excludeId 7 drops the last entry and leaves six.
		int[] ids = { 1, 0, 2, 6, 5, 4, 7 };
		String[] names = { "微信好友", "朋友圈", "新浪微博", "QQ", "QQ空间", "短信", "收藏" };
		int[] icons = { R.drawable.game_share_wx, R.drawable.game_share_friend, R.drawable.game_share_sing,
				R.drawable.game_share_qq, R.drawable.game_share_qqzone, R.drawable.share_icon,
				R.drawable.game_share_collect };
		List<SharedBean> list = new ArrayList<SharedBean>();
		for (int i = 0; i < ids.length; i++) {
			if (excludeId != null && excludeId.intValue() == ids[i]) {
				continue;
			}
			SharedBean bean = new SharedBean();
			bean.setId(ids[i]);
			bean.setName(names[i]);
			bean.setRid(icons[i]);
			list.add(bean);
		}
		return list;
	}

	// ---------------------------------------------------------------- location

	/** Last position found by loactionStart, or null. */
	public static BDLocation getLocation() {
		return location;
	}

	public void loactionStart() {
		loactionStart(null);
	}

	/**
	 * Looks up the newest position the device knows and hands it to the callback.
	 * (The Baidu location service is not available; Android's last known position is used.)
	 * Nothing happens when no position is known or locating is not allowed.
	 */
	public void loactionStart(LocationCallback callback) {
		Location best = null;
		// A missing location permission ends in the catch. With no fix found, neither location nor
		// the callback is touched.
		try {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// getProviders(true) lists enabled providers only. The newest fix by time wins,
			// whatever its provider.
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (best == null) {
			return;
		}
		location = new BDLocation(null);
		if (callback != null) {
			final LocationCallback back = callback;
			// The coordinates come from the Android fix and are handed to the callback next to
			// location.
			final double latitude = best.getLatitude();
			final double longitude = best.getLongitude();
			// answered later on the main thread, like the location service does
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Runs on the main thread, even when loactionStart was called from another
					// thread.
					back.getValues(location, latitude, longitude, back.myNumType);
				}
			});
		}
	}

	// ---------------------------------------------------------------- push

	/** Subscribes the logged-in user's push tag (its uid). */
	public void setBaiDuTags() {
		// Nothing is subscribed when nobody is logged in.
		if (ContentData.isLogin()) {
			BaiduUtil.writeTag(getUserItem().getUid());
			// The same uid is written through BaiduUtil and sent to PushManager as tags.
			PushManager.setTags(mContext, BdPushUtils.getTagsList(getUserItem().getUid()));
		}
	}

	/** Drops the push tags of other accounts (before a login / account change). */
	public void deleteBaiDuTags() {
		BaiduUtil.delTags();
	}

	/** Push switched on in the settings: subscribe the user's tag again. */
	public void openBdPush() {
		setBaiDuTags();
	}

	/** Push switched off in the settings: drop every tag of this device. */
	public void stopBdPush() {
		// Uses the tag string kept by BaiduUtil. Nothing is removed when no tag list comes back.
		List<String> tags = BdPushUtils.getTagsList(BaiduUtil.getTagString());
		if (tags != null) {
			PushManager.delTags(mContext, tags);
		}
	}
}
