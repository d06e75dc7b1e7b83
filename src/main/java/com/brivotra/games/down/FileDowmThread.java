/*
 * Downloads one file over HTTP into a local file, resuming from the byte offset saved in its
 * DownBean. The constructor reads the saved offset and starts a timer thread that pushes the
 * current speed into the bean once a second. run fetches the total size if it is not yet stored,
 * requests the remaining byte range, writes each chunk at its offset and saves progress through
 * DBService after every chunk. The download stops at end of stream, on an exception, or once the
 * task id has left the MyThreadPoolManager name set. iserror clears flags, and that decides
 * whether the finally block saves progress and calls isend.
 */
package com.brivotra.games.down;

import android.content.Context;
import android.util.Log;

import com.brivotra.db.DBService;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.melmevio.find_mode.entity.DownBean;
import com.melmevio.find_mode.info.DownCount_Abst;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 基于HTTP的断点续传下载线程
 */
public class FileDowmThread extends MyThread implements CallBackThread {
	private static String TAG = "FileDowmThread";

	private Context context;
	private long current = 0l; // 当前长度
	private RandomAccessFile file; // 下载文件
	private String downurl; // 下载路径
	private long end; // 总长度
	private long start; // 开始位置
	DecimalFormat df = new DecimalFormat("#.00");
	public int DOWN_SUCCESS = 1;
	/**
	 * Cleared by iserror; while true, the finally block in run saves the final progress and calls
	 * isend.
	 */
	private boolean flags = true; // 是否正常运行
	private DownBean bean;
	private DBService dbservice;
	private long curTime;
	/**
	 * Bytes per second, written by the download loop and read by the timer thread started in the
	 * constructor.
	 */
	private int downloadSpeed = 0;
	private int usedTime = 0;
	/**
	 * The read loop continues only while this is true; it is cleared when the task id is no longer
	 * registered with the pool manager.
	 */
	private boolean pauseFlag = true;
	/**
	 * Keeps the once-a-second timer alive; set false when run finishes or iserror is called.
	 */
	private boolean timeFlag = true;

	public FileDowmThread(Context context, DownBean bean) {
		flags = true;
		this.bean = bean;

		// The resume offset is parsed from the saved byte count, so a bean with no progress must
		// hold "0"; a non-numeric value throws here.
		start = Long.parseLong(bean.getNowsieze());
		this.context = context;
		this.downurl = bean.getDownurl();
		dbservice = new DBService(context);
		pauseFlag = true;
		// The task id becomes the thread's name, which MyThreadPoolManager uses as the key for
		// duplicate checks and cancellation.
		this.setMyname(bean.getTaid());
		this.setPackeName(bean.getPackagename());

		// 每秒更新一次下载速度
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs from construction, even while the task still waits in the queue, until
				// timeFlag is cleared.
				while (timeFlag) {
					try {
						Thread.sleep(1000);
						if (timeFlag) {
							FileDowmThread.this.bean.setDownloadSpeed(downloadSpeed);
							pronum(FileDowmThread.this.bean);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}).start();
	}

	@Override
	public void run() {
		this.pauseFlag = true;

		InputStream is = null;
		HttpURLConnection conn = null;
		LogTools.printLog(TAG, "文件:" + bean.getDownname() + ";开始下载");
		LogTools.printLog(TAG, "文件downurl:" + downurl + ";开始下载");
		try {
			// 获取需要下载的文件大小
			// 如果之前已经获取过了，那就不用获取了。否则服务器端需要连续链接两次
			if (StringUtils.isEmpty(bean.getAllsize())
					|| "0".equals(bean.getAllsize())
					|| "100".equals(bean.getAllsize())) {
				// An empty, "0" or "100" stored size counts as unknown, so a separate request
				// reads Content-Length before the ranged request.
				try {
					URL url = new URL(downurl);
					conn = (HttpURLConnection) url.openConnection();
					LogTools.printLog(TAG, "downurl1 is:" + url.toString());
					conn.setRequestProperty(
							"User-Agent",
							"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("Accept-Language", "zh-CN");
					conn.setConnectTimeout(50000);
					// getContentLength returns -1 when the server sends no length; that, or an
					// exception that leaves end at 0, fails the size check below.
					end = conn.getContentLength();
					bean.setAllsize(end + "");
					LogTools.printLog("bean.getSdname()总大小" + end);
					// 关闭此次连接
					if (conn != null) {
						conn.disconnect();
					}
					conn = null;
				} catch (Exception ex) {
					ex.printStackTrace();
					LogTools.printLog(TAG, "load errro is:" + ex.toString());
				}

				// 如果得到的文件大小小于100,那就表示还没有成功下载
				if (end < 100l) {
					// Sizes below 100 bytes, including -1, count as a failed lookup and end the
					// task through iserror.
					LogTools.printLog(TAG, "end is" + end);
					iserror(bean);
					return;
				}

				// 如果已经获取了总文件大小，那么久需要在数据库中更新这个信息，以便于自己查看
				dbservice.down_Udpate(bean);
			} else {
				end = Integer.parseInt(bean.getAllsize());
			}

			// 如果还没有得到下载路径，那么只能推出
			if (StringUtils.isEmpty(downurl)) {
				iserror(bean);
				return;
			}

			// 如果不为第一次下载，只要重新设置一下起点位置即可
			if (start != 0l) {
				current = start;
				LogTools.printLog(TAG, "开始断点续传!");
			} else {
				current = 0l;
			}

			// 如果为第一次下载，那么就需要把这个任务的下载次数加1
			// 只需要另启一个线程进行统计就可以了，不影响下载效率
			if (current <= 0) {
				// Only a fresh download (offset 0) posts the download-count request, on its own
				// thread so the transfer is not held up.
				try {
					new Thread(new Runnable() {
						@Override
						public void run() {
							HttpConnect
									.postStringRequest(new DownCount_Abst(bean
											.getTaid()));
						}
					}).start();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// 下载路径
			URL url = new URL(downurl);
			LogTools.printLog(TAG, "downurl2 is:" + url.toString());
			// 打开连接
			conn = (HttpURLConnection) url.openConnection();
			// 设置一些基本设置，防止各种异常
			conn.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setConnectTimeout(50000);
			conn.setRequestProperty("Charset", "UTF-8");
			// 设置断点续传的位置
			conn.setRequestProperty("Range", "bytes=" + current + "-" + end);
			// The Range header asks only for the bytes not yet saved; with 40960 of 102400 saved
			// it sends bytes=40960-102400.
			LogTools.printLog(TAG, "文件从" + current + "开始下载,总长度:" + end);
			is = conn.getInputStream();
			// 需要创建一个文件，否则下载的文件无法存储
			file = new RandomAccessFile(bean.getSdname(), "rwd");
			LogTools.printLog(TAG, "文件:" + bean.getSdname() + "开始下载");
			// Presizing to the full length lets each chunk land at its absolute offset; "rwd" mode
			// writes content to storage synchronously.
			file.setLength(end);
			// 从当前文件夹的某个位置开始写起
			file.seek(current);
			long startTime = System.currentTimeMillis();
			long nowDownSize = 0l;

			if (is != null) {
				byte[] buf = new byte[1024 * 5];
				int result = 0;
				// 如果文件能下载完，那肯定能返回-1
				// 或者手动暂停
				// input流为空，表示没有网络了
				while (((result = is.read(buf)) != -1) && is != null
						&& pauseFlag) {
					// 任务已从任务列表中移除，则暂停下载
					if (MyThreadUtil.myThreadPoolManager.chechTask(bean
							.getTaid())) {
						// The task was removed, for example by delRunTask_File: this chunk is
						// still written, then the loop stops and iserror keeps the finally block
						// from saving progress or calling isend.
						pauseFlag = false;
						iserror(bean);
					}
					// 写入文件
					file.write(buf, 0, result);
					current += result;
					nowDownSize += result;
					curTime = System.currentTimeMillis();

					new Thread() {

						public void run() {
						}
					}.start();

					// Example: 51200 bytes after 2500 ms gives usedTime 2 and a speed of 25600
					// bytes per second; under one second the divisor is clamped to 1.
					usedTime = (int) ((curTime - startTime) / 1000);
					if (usedTime < 1) {
						usedTime = 1;
					}
					downloadSpeed = (int) (nowDownSize / usedTime);
					// 更新下载数据
					bean.setNowsieze(current + "");
					bean.setShownum(getShowNum());
					dbservice.down_Udpate(bean);
				}

				LogTools.printLog(TAG, "文件:" + bean.getDownname() + "下载结束!");
			} else {
				LogTools.printLog(TAG, "文件:" + bean.getDownname()
						+ "inputstream为空!");
			}

			// Still true only when the stream ended on its own rather than through cancellation.
			if (pauseFlag) {
				// 证明百分百完整下载
				bean.setShownum(100);
				// 写入当前数量，下次从这个位置写入
				bean.setNowsieze(current + "");
				dbservice.down_Udpate(bean);
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogTools.printLog(TAG, "load errro2 is:" + e.toString());

			// 关闭线程、回调错误接口
			iserror(bean);
			LogTools.printLog(TAG, "网络连接不稳定，关闭文件:" + bean.getDownname()
					+ "的下载，已经下载了:" + current + ";一共" + end);
		} finally {
			// Stops the speed timer on every exit path, including the early returns.
			timeFlag = false;
			try {
				if (is != null) {
					is.close();
				}
				if (file != null) {
					file.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// 更新当前下载 当前 总长度的百分比
			if (flags) {
				// Reached only when iserror was not called; progress is recomputed from current
				// and end and saved before isend.
				Log.i(TAG,
						"MyThreadUtil.fileDownThread:"
								+ MyThreadUtil.myThreadPoolManager
										.getTaskSize());
				bean.setShownum(getShowNum());
				// 写入当前数量，下次从这个位置写入
				bean.setNowsieze(current + "");
				dbservice.down_Udpate(bean);
				// 关闭线程、回调结束接口
				isend(bean);
			}
		}
	}

	private int getShowNum() {
		// Percentage truncated to an int, e.g. current 2500 of end 10000 gives 25.
		return (int) (100f * ((float) current / (float) end));
	}

	@Override
	public void pronum(DownBean bean) {

	}

	@Override
	public void iserror(DownBean bean) {
		timeFlag = false;
		// 下载中断，需要移除该线程
		MyThreadUtil.myThreadPoolManager.delTaskName(bean.getTaid());
		// 更新下载线程为无效状态
		flags = false;
	}

	@Override
	public void isend(DownBean bean) {
		// Frees the task id so the same task can be queued again.
		MyThreadUtil.myThreadPoolManager.delTaskName(bean.getTaid());
	}

}
