/*
 * Static entry point that lazily starts the shared pool manager and its dispatcher thread. It also
 * holds the broadcast action names and numeric codes used by the download code.
 */
package com.brivotra.games.down;

import android.content.Context;

public class MyThreadUtil {
	public static MyThreadPoolManager myThreadPoolManager = null;
	public static MyThreadRunnable myThreadRunnable = null;

	public static void addThread(MyThread thread, Context context) {
		if (myThreadPoolManager == null) {
			// The first call creates the manager and starts the dispatcher before the thread is
			// queued.
			createCache(context);
		} else if (!MyThreadPoolManager.getInstance().CheckTask()) {
			createCache(context);
		}
		myThreadPoolManager.addDownLoadTask(thread);
	}

	/**
	 * 线程控制机制启动
	 * 同时开启完成，才能进行启动打开以及下载任务
	 */
	public static void createCache(Context context) {
		// getInstance returns the same singleton on every call.
		myThreadPoolManager = MyThreadPoolManager.getInstance();
		myThreadRunnable = new MyThreadRunnable();
		// Each call starts another dispatcher thread with its own ten-worker pool.
		new Thread(myThreadRunnable).start();
	}

	public static final String Type_Bean = "type_bean";
	/**
	 * 下载队列开始，原文件下载
	 */
	public static final String BROAD_UPDATE_FILE = "broad_update_file";
	public static final int BROAD_UPDATE_FILE_NUM = 111;

	/**
	 * 下载队列结束，原文件下载
	 */
	public static final String BROAD_UPDATE_FILE_END = "broad_update_file_end";
	public static final int BROAD_UPDATE_FILE_END_NUM = 222;
	/**
	 * 下载队列出错，原文件下载
	 */
	public static final String BROAD_UPDATE_FILE_ERROR = "broad_update_file_error";
	public static final int BROAD_UPDATE_FILE_ERROR_NUM = 333;

	/**
	 * 下载文件删除
	 */
	public static final String BROAD_UPDATE_FILE_DEL = "broad_update_file_del";
	public static final int BROAD_UPDATE_FILE_DEL_NUM = 444;

	/**
	 * 下载信息添加
	 */
	public static final String BROAD_DOWN_ADD = "broad_down_add";
	public static final int BROAD_DOWN_ADD_NUM = 555;

	/**
	 * 软件安装情况
	 */
	public static final String ACTION_PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";
	public static final int ACTION_PACKAGE_ADDED_NUM = 555;

	/**
	 * 软件删除情况
	 */
	public static final String ACTION_PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";
	public static final int ACTION_PACKAGE_REMOVED_NUM = 666;

}
