/*
 * Dispatcher loop that moves queued download threads from the pool manager into a fixed pool of
 * ten workers until it is stopped.
 */
package com.brivotra.games.down;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 此类启动一个固定大小的线程池，并不断从管理器中取出下载线程执行
 */
public class MyThreadRunnable implements Runnable {
	private final int POOL_SIZE = 10; // 线程池初始化大小
	private final int SLEEP_TIME = 1000; // 线程取不到数据是的休眠时间
	private ExecutorService pool;
	private boolean isStop = false;

	public MyThreadRunnable() {
		// Threads beyond ten wait in the executor's unbounded queue.
		pool = Executors.newFixedThreadPool(POOL_SIZE);
	}

	@Override
	public void run() {
		try {
			while (!isStop) {
				// 从线程池管理器中取出一个线程，以便于放到线程池中去执行
				MyThread task = MyThreadUtil.myThreadPoolManager.getTask();
				if (task != null) {
					pool.execute(task);
				} else {
					// sleep一段时间
					try {
						// Polls the manager once a second while its queue is empty.
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			}
			// 如果是任务结束，则将线程池关闭
			if (isStop) {
				// shutdown lets downloads already handed over finish but takes no new ones.
				pool.shutdown();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 设置线程池加载状态
	 * 
	 * @param isStop
	 */
	public void setPoolLoadState(boolean isStop) {
		this.isStop = isStop;
	}
}
