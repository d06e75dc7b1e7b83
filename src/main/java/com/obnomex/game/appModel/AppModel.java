/*
 * Keeps one shared, in-memory picture of the app's downloads, built from several sources: database
 * records for downloaded apps, the user-installed packages on the device, the APK files on storage
 * and downloads still in progress. It also sends start, add and remove commands to the download
 * service through intents. refreshAllData rebuilds everything in a fixed order, because
 * checkAppStatus needs the device packages and APK file names loaded first. The first instance
 * starts a background refresh, an update request and the service. freeInstance stops the service
 * and empties the lists so the next getInstance starts over.
 */
package com.obnomex.game.appModel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.Tools.DownloadTool.DownloadingManager;
import com.Tools.DownloadTool.Service.DownloadService;
import com.Tools.DownloadTool.StroageUtils;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.game.info.GCUpdataInfo;
import com.obnomex.game.item.GuessGameItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppModel {
	/**
	 * Created on the first getInstance call without locking, and set back to null by freeInstance.
	 */
	private static AppModel modelInstance;

	public ArrayList<GuessGameItem> installedApps = new ArrayList<GuessGameItem>(); // 已安装列表
	public ArrayList<GuessGameItem> unInstalledApps = new ArrayList<GuessGameItem>();// 未安装列表
	/**
	 * Holds only non-system packages, because getLocalApps filters system apps out.
	 */
	public ArrayList<GuessGameItem> localApps = new ArrayList<GuessGameItem>(); // 本地应用
	/**
	 * Keyed by package name; checkAppStatus treats a record as installed exactly when its package
	 * appears here.
	 */
	public HashMap<String, GuessGameItem> localAppsDict = new HashMap<String, GuessGameItem>(); // 本地应用字典 <包名，GuessGameitem>
	/**
	 * Used as a set of bare file names from the APK directory: key and value are both a name such
	 * as "Chess.apk".
	 */
	public HashMap<String, String> downloadedApps = new HashMap<String, String>(); // 本地所有Apk包名字典（包括未安装列表）

	public ArrayList<GuessGameItem> downloadingApps = new ArrayList<GuessGameItem>();// 正在下载列表
	/**
	 * Keyed by download URL, so the same URL can be queued only once.
	 */
	public HashMap<String, GuessGameItem> downloadingAppsDict = new HashMap<String, GuessGameItem>();// 正在下载列表字典

	public GCUpdataInfo info = new GCUpdataInfo();
	/**
	 * Static, so the startup work runs only once until freeInstance resets it.
	 */
	private static boolean bInit = false;

	public Context context;
	/**
	 * Stays null until setUpdataFinishCallBack is called.
	 */
	private Handler updataFinishHandler;

	public static AppModel getInstance() {
		if (modelInstance == null) {
			modelInstance = new AppModel();
		}
		return modelInstance;
	}

	/**
	 * clear also stops the service, and resetting bInit makes the next instance redo the startup
	 * work.
	 */
	public static void freeInstance() {
		if (null != modelInstance) {
			modelInstance.saveDownloadingToDB();
			modelInstance.clear();
			modelInstance = null;
			bInit = false;
		}
	}

	/**
	 * The update request on the background thread runs with updataFinishHandler still null,
	 * because no handler can be set before construction.
	 */
	public AppModel() {
		context = AppApplication.getMyContext();
		if (!bInit) {
			bInit = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					getAllUpdataApps();
					XYLog.i("db_op", "AppModel()  refreshAllData");
					refreshAllData();
				}
			}).start();
			// Sends TYPE_START to the download service.
			startService();
		}
	}

	private void startService() {
		System.out.println("启动service");
		Intent initDownload = new Intent(context, DownloadService.class);
		initDownload.setAction("com.Tools.DownloadTool.Service.DownloadService");
		initDownload.putExtra("type", DownloadService.TYPE_START);
		context.startService(initDownload);
	}

	private void stopService() {
		Intent initDownload = new Intent(context, DownloadService.class);
		initDownload.setAction("com.Tools.DownloadTool.Service.DownloadService");
		context.stopService(initDownload);
	}

	/**
	 * Empties every collection but leaves info as it is.
	 */
	public synchronized void clear() {
		stopService();
		installedApps.clear();

		unInstalledApps.clear();

		localApps.clear();

		localAppsDict.clear();

		downloadedApps.clear();

		downloadingApps.clear();

		downloadingAppsDict.clear();

	}

	public void saveDownloadingToDB() {
	}

	private void getInstalledApps() {
		installedApps.clear();
		// Refills the list from database records marked as installed.
		DBUtil.getInstance(AppApplication.getMyContext()).selectDownloadInstalledApps(installedApps);
	}

	private void getUnInstalledApps() {
		unInstalledApps.clear();
		// Refills the list from database records marked as not installed.
		DBUtil.getInstance(AppApplication.getMyContext()).selectDownloadUnInstalledApps(unInstalledApps);
	}

	/**
	 * A missing directory makes listFiles return null, which leaves the map empty; subdirectories
	 * are skipped.
	 */
	private void getAllApk() {
		downloadedApps.clear();
		File downloadFile = new File(StroageUtils.FILE_ROOT_APK);
		if (null != downloadFile) {
			File[] files = downloadFile.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					File tmpFile = files[i];
					if (tmpFile.isFile()) {
						downloadedApps.put(tmpFile.getName(), tmpFile.getName());
					}
				}
			}
		}
	}

	/**
	 * Runs three passes that move or drop records, each followed by i-- so the element that shifts
	 * into the freed slot is still checked. For example, with [A, B] where A is absent, A is
	 * moved, i goes to -1 and then 0, and B is checked next.
	 */
	private void checkAppStatus() {
		// 检查已安装列表
		if (installedApps != null) {
			for (int i = 0; i < installedApps.size(); i++) {
				GuessGameItem tmpInfo = installedApps.get(i);
				System.out.println("下载已安装 包名：" + tmpInfo.getPackage_name());
				if (null == localAppsDict.get(tmpInfo.getPackage_name())) {
					// A record whose package is no longer on the device moves to the not-installed
					// list.
					unInstalledApps.add(tmpInfo);
					installedApps.remove(tmpInfo);
					i--;
				}
			}
		}

		// 检查 未安装列表
		if (unInstalledApps != null) {
			for (int i = 0; i < unInstalledApps.size(); i++) {
				GuessGameItem tmpInfo = unInstalledApps.get(i);
				System.out.println("下载未安装 包名：" + tmpInfo.getPackage_name());
				if (null != localAppsDict.get(tmpInfo.getPackage_name())) {
					// A record whose package is now on the device moves to the installed list.
					installedApps.add(tmpInfo);
					unInstalledApps.remove(tmpInfo);
					i--;
				}
			}
		}

		// 未安装且apk文件已不存在的记录删除
		if (unInstalledApps != null && downloadedApps != null) {
			for (int i = 0; i < unInstalledApps.size(); i++) {
				GuessGameItem tmpInfo = unInstalledApps.get(i);
				if (null != tmpInfo) {
					// The file name comes from the display name, so "Chess" gives "Chess.apk", the
					// same name addDownloadingTask passes as file_name.
					String apkFileName = tmpInfo.getName() + ".apk";
					if (downloadedApps.get(apkFileName) == null) {
						// The record is removed from the database too, not only from the list.
						DBUtil.getInstance(AppApplication.getMyContext()).deleteApp(tmpInfo);
						unInstalledApps.remove(tmpInfo);
						i--;
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the device package maps from scratch; flag 0 asks for basic package info only.
	 */
	private void getLocalApps() {
		localApps.clear();
		localAppsDict.clear();
		PackageManager pm = context.getPackageManager();
		// 获取手机内所有应用(程序+系统)
		List<PackageInfo> packinfos = pm.getInstalledPackages(0);
		for (int i = 0; i < packinfos.size(); i++) {
			PackageInfo packinfo = packinfos.get(i);
			GuessGameItem tmpInfo = new GuessGameItem();
			tmpInfo.setName(packinfo.applicationInfo.loadLabel(pm).toString());
			tmpInfo.setLocalPackageName(packinfo.packageName);
			tmpInfo.setLocalVersionName(packinfo.versionName);
			tmpInfo.setLocalVersionCode(String.valueOf(packinfo.versionCode));

			// 将系统应用过滤
			if (((packinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
				localApps.add(tmpInfo);
				localAppsDict.put(tmpInfo.getLocalPackageName(), tmpInfo);
				System.out.println("本地应用包名：" + tmpInfo.getLocalPackageName());
			}
		}
	}

	private void getAllUpdataApps() {
		HttpApi.getInstance().doActionWithMsg(info, updataFinishHandler, 0);
	}

	/**
	 * Drops every queued item whose URL the DownloadingManager no longer reports as downloading,
	 * and decrements i after each removal.
	 */
	public synchronized void refreshDownloadingList() {
		for (int i = 0; i < downloadingApps.size(); i++) {
			GuessGameItem gItem = downloadingApps.get(i);

			if (!DownloadingManager.getInstance().isDownloading(gItem.getUrl())) {
				downloadingApps.remove(gItem);
				downloadingAppsDict.remove(gItem.getUrl());
				i--;
			}
		}
	}

	public synchronized void refreshAllData() {
		getInstalledApps();
		getUnInstalledApps();
		getLocalApps();
		getAllApk();
		checkAppStatus();
		refreshDownloadingList();
	}

	/**
	 * Sets the handler and repeats the update request so that its result reaches the new handler.
	 */
	public void setUpdataFinishCallBack(Handler updataFinishHandler) {
		this.updataFinishHandler = updataFinishHandler;
		// 构造时的请求早于回调设置,重新请求以便回调收到结果
		getAllUpdataApps();
	}

	/**
	 * A URL already queued is ignored. The item is recorded before the intent is sent, so it stays
	 * queued even if startService throws.
	 */
	public synchronized void addDownloadingTask(GuessGameItem gItem) {
		if (downloadingAppsDict.get(gItem.getUrl()) == null) {
			downloadingAppsDict.put(gItem.getUrl(), gItem);
			downloadingApps.add(gItem);

			// 启动service
			try {
				Intent intent = new Intent(context, DownloadService.class);
				intent.setAction("com.Tools.DownloadTool.Service.DownloadService");
				intent.putExtra("type", DownloadService.TYPE_ADD);
				intent.putExtra("url", gItem.getUrl());
				intent.putExtra("res_type", 0);
				intent.putExtra("file_name", gItem.getName() + ".apk");
				context.startService(intent);// 启动下载服务,并且同时启动下载任务
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Only asks the service to remove the task; the local lists stay as they are until
	 * removeDownloadingTask runs.
	 */
	public void removeDownloading(GuessGameItem gItem) {
		try {
			Intent intent = new Intent(context, DownloadService.class);
			intent.setAction("com.Tools.DownloadTool.Service.DownloadService");
			intent.putExtra("type", DownloadService.TYPE_REMOVE);// 删除任务
			intent.putExtra("url", gItem.getUrl());
			intent.putExtra("res_type", 0);
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A type of 1 marks a finished download: the record is stored in the database so the next
	 * refresh lists it. Any other type just drops the task.
	 */
	public synchronized void removeDownloadingTask(String url, int type) {
		GuessGameItem gItem = downloadingAppsDict.get(url);
		if (gItem != null) {
			if (type == 1) {
				// 完成下载
				DBUtil.getInstance(AppApplication.getMyContext()).insertApp(gItem);
			}
			downloadingAppsDict.remove(url);
			downloadingApps.remove(gItem);
			// Also removes the URL from the DownloadingManager, which keeps refreshDownloadingList
			// from seeing it as still active.
			DownloadingManager.getInstance().removeDownloading(url);
		}
	}

	/**
	 * Deletes the database record and the matching APK file, but leaves the in-memory lists
	 * unchanged; call refreshAllData afterwards.
	 */
	public void deleteApp(GuessGameItem gItem) {
		if (gItem != null) {
			DBUtil.getInstance(AppApplication.getMyContext()).deleteApp(gItem);
			String apkFileName = gItem.getName() + ".apk";
			if (apkFileName != null && !apkFileName.equals("")) {
				// The path is FILE_ROOT_APK joined directly to the file name.
				String filePath = StroageUtils.FILE_ROOT_APK + apkFileName;
				File downloadFile = new File(filePath);
				if (downloadFile.exists() && downloadFile.isFile()) {
					downloadFile.delete();
				}
			}
		}
	}

	/**
	 * Removes the database record and APK file for each item in both lists, then rebuilds the
	 * lists instead of emptying them directly.
	 */
	public synchronized void deleteAllDownloadApps() {
		if (installedApps != null) {
			for (int i = 0; i < installedApps.size(); i++) {
				GuessGameItem gItem = installedApps.get(i);
				if (gItem != null) {
					DBUtil.getInstance(AppApplication.getMyContext()).deleteApp(gItem);
					String apkFileName = gItem.getName() + ".apk";
					if (apkFileName != null && !apkFileName.equals("")) {
						String filePath = StroageUtils.FILE_ROOT_APK + apkFileName;
						File downloadFile = new File(filePath);
						if (downloadFile.exists() && downloadFile.isFile()) {
							downloadFile.delete();
						}
					}
				}
			}
		}

		if (unInstalledApps != null) {
			for (int i = 0; i < unInstalledApps.size(); i++) {
				GuessGameItem gItem = unInstalledApps.get(i);
				if (gItem != null) {
					DBUtil.getInstance(AppApplication.getMyContext()).deleteApp(gItem);
					String apkFileName = gItem.getName() + ".apk";
					if (apkFileName != null && !apkFileName.equals("")) {
						String filePath = StroageUtils.FILE_ROOT_APK + apkFileName;
						File downloadFile = new File(filePath);
						if (downloadFile.exists() && downloadFile.isFile()) {
							downloadFile.delete();
						}
					}
				}
			}
		}
		// With the records and files gone, checkAppStatus finds nothing to keep from the removed
		// entries.
		refreshAllData();
	}
}
