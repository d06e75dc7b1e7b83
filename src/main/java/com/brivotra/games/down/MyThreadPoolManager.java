/*
 * Holds the single queue of download threads waiting to run and the set of task names that are
 * queued or running. addDownLoadTask queues a thread only if isHave finds its name new, and isHave
 * records that name as it checks. MyThreadRunnable drains the queue through getTask. A name stays
 * in the set until delTaskName removes it, and running FileDowmThreads poll chechTask, so removing
 * a name also stops its download.
 */
package com.brivotra.games.down;

import android.content.Intent;
import android.os.Bundle;

import com.pridania.app.AppApplication;
import com.brivotra.db.DBService;
import com.brivotra.utils.LogTools;
import com.melmevio.find_mode.entity.DownBean;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * 下载队列以及下载线程控制中心 主要有两个
 * 1.当前等待执行的所有下载线程，2.当前所有任务的名称
 */
public class MyThreadPoolManager {
	private LinkedList<MyThread> tasks = new LinkedList<MyThread>();
	private Set<String> taskNames = new HashSet<String>();
	private static MyThreadPoolManager myThreadPoolManager;

	/**
	 * 检查是否初始化完成
	 * 
	 * @return
	 */
	public boolean CheckTask() {
		if (this.tasks != null) {
			return true;
		}
		return false;
	}

	/**
	 * 返回当前集合长度
	 * 
	 * @return
	 */
	public int getTaskSize() {
		return tasks.size();
	}

	/**
	 * 检查给定的任务是否在任务线程中
	 * 
	 * @param id
	 * @return false则表示存在该任务
	 */
	public boolean chechTask(String id) {
		// Returns true when the id is absent, which a running download reads as its cancellation
		// signal.
		synchronized (taskNames) {
			if (taskNames.contains(id)) {
				return false;
			} else {
				return true;
			}
		}
	}

	private MyThreadPoolManager() {

	}

	public static synchronized MyThreadPoolManager getInstance() {
		if (myThreadPoolManager == null) {
			myThreadPoolManager = new MyThreadPoolManager();
		}
		return myThreadPoolManager;
	}

	/**
	 * 将下载的线程加载到本控制中心 在加载前首先判断该任务是否已存在，若是则不再加入
	 * 
	 * @param task
	 */
	public void addDownLoadTask(MyThread task) {
		// Locks tasks and then taskNames inside isHave; a thread whose name is already known is
		// dropped without notice.
		synchronized (tasks) {
			if (!isHave("" + task.getMyname())) {
				tasks.addLast(task);
			}
		}
	}

	/**
	 * 当某个下载停止时，其实线程也就可以删除
	 * 
	 * @param id
	 */
	public void delTaskName(String id) {
		synchronized (taskNames) {
			if (taskNames.contains(id)) {
				taskNames.remove(id);
			}
		}
	}

	/**
	 * 查询当前任务是否已经存在，如果存在,则返回true，本过程不做其他处理
	 * 如果不存在，则记录该任务名称并返回false
	 * 
	 * @param key
	 * @return
	 */
	public boolean isHave(String key) {
		synchronized (taskNames) {
			if (taskNames.contains(key)) {
				return true;
			} else {
				LogTools.printLog("新增一个下载任务!");

				taskNames.add(key);
				return false;
			}
		}
	}

	/**
	 * 删除任务名称、下载数据库记录以及本地文件，并发送删除广播
	 */
	public void delRunTask_File(String key, String path, String packeName) {
		// Removing the name first makes a running download for this key stop at its next chunk.
		delTaskName(key);
		// 需要删除数据库
		DBService dbService = new DBService(AppApplication.getMyContext());
		dbService.down_del(key);
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	//发送广播，去除这个文件，以及对应任务
		DownBean bean = new DownBean();
		bean.setTaid(key);
		bean.setPackagename(packeName);
				Intent updateIntent_end = new Intent();
				updateIntent_end.setAction(MyThreadUtil.BROAD_UPDATE_FILE_DEL);
				Bundle bd_end = new Bundle();
				bd_end.putSerializable(MyThreadUtil.Type_Bean, bean);
				updateIntent_end.putExtras(bd_end);
				// The broadcast bean carries only the task id and package name.
				AppApplication.getMyContext().sendBroadcast(updateIntent_end);
	}

	/**
	 * 获取下载线程
	 * 
	 * @return
	 */
	public MyThread getTask() {
		synchronized (tasks) {
			MyThread task = null;
			if (tasks.size() > 0) {
				LogTools.printLog("取出一个下载任务放到下载器中去");
				// First in, first out: the oldest queued thread is handed out first.
				task = tasks.removeFirst();
			}
			return task;
		}
	}
}
