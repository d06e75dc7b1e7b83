/*
 * Started service that runs file downloads on background threads and cancels them on request. An
 * add command picks a folder by resource type, marks the url busy in DownloadingManager and starts
 * a thread that streams the body into a .tmp file. A remove command only clears the url from the
 * manager, and the copy loop checks the manager between reads so it stops early. Finished music
 * downloads are reported to ConvRingModel and announced by broadcast.
 */
package com.Tools.DownloadTool.Service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.Tools.DownloadTool.DownloadingManager;
import com.Tools.DownloadTool.StroageUtils;
import com.obnomex.convinient.ConvRingModel;

/**
 * 下载服务. Intent extras: type (2 start, 4 remove the task of url, 6 add a task),
 * url, res_type (0 apk, 1 picture, 2 music) and file_name.
 */
public class DownloadService extends Service {

	public static final int TYPE_START = 2;
	public static final int TYPE_REMOVE = 4;
	public static final int TYPE_ADD = 6;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// A missing type defaults to TYPE_START, which neither branch handles, so such an
			// intent does nothing.
			int type = intent.getIntExtra("type", TYPE_START);
			String url = intent.getStringExtra("url");
			if (type == TYPE_ADD && url != null) {
				addTask(url, intent.getIntExtra("res_type", 0), intent.getStringExtra("file_name"));
			} else if (type == TYPE_REMOVE && url != null) {
				DownloadingManager.getInstance().removeDownloading(url);
			}
		}
		// Not sticky: if the process is killed, the commands are not delivered again.
		return START_NOT_STICKY;
	}

	private void addTask(final String url, final int resType, String fileName) {
		// A url already in progress is ignored, so repeated add commands don't start two threads
		// writing the same file.
		if (DownloadingManager.getInstance().isDownloading(url)) {
			return;
		}
		String dir;
		// Any res_type other than 1 or 2, including the default 0, goes to the apk folder.
		if (resType == 1) {
			dir = StroageUtils.FILE_ROOT_PIC;
		} else if (resType == 2) {
			dir = StroageUtils.FILE_ROOT_MUSIC;
		} else {
			dir = StroageUtils.FILE_ROOT_APK;
		}
		if (fileName == null) {
			fileName = StroageUtils.getFileName(url);
		}
		final File file = new File(dir, fileName);
		// Marked before the thread starts, so a second add that arrives at once is turned away by
		// the check above.
		DownloadingManager.getInstance().addDownloading(url);
		new Thread() {
			@Override
			public void run() {
				download(url, file);
				// exists() is true once the .tmp file was renamed, and also when a file of that
				// name was already there.
				if (resType == 2 && file.exists()) {
					ConvRingModel.getInstance().ringHasDownloaded(url);
					sendBroadcast(new Intent("BROADCAST_RECEIVE").putExtra("type", 1));
				}
			}
		}.start();
	}

	private void download(String url, File file) {
		// Bytes go to a sibling .tmp file and reach the real name only when complete, so a partial
		// download never sits under the final name.
		File temp = new File(file.getPath() + ".tmp");
		boolean done = false;
		try {
			StroageUtils.createDir(file.getParent());
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int count;
			// stops when the task is removed
			while ((count = in.read(buffer)) > 0 && DownloadingManager.getInstance().isDownloading(url)) {
				out.write(buffer, 0, count);
			}
			// The loop ends at end of stream (read gives -1) or with count still positive because
			// the url was removed; only the first case counts as done.
			done = count <= 0;
			out.close();
			in.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (done) {
			temp.renameTo(file);
		} else {
			temp.delete();
		}
		// Cleared in every outcome so the same url can be added again.
		DownloadingManager.getInstance().removeDownloading(url);
	}
}
