package com.brivotra.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;

import android.os.Environment;
import android.util.Log;

/**
 * Log output of the newer code; writeMainLog also keeps crash reports in a file on the SD card.
 */
public class LogTools {

	/**
	 * Gates only printLog and printLog_E. writeMainLog still appends to the file when this is
	 * false.
	 */
	public static boolean isDebug = true;
	private static final String TAG = "linquanbbs";

	public static void printLog(String msg) {
		printLog(TAG, msg);
	}

	public static void printLog(String tag, String msg) {
		if (isDebug) {
			// Concatenating with "" logs a null message as the text "null".
			Log.i(tag, "" + msg);
		}
	}

	public static void printLog_E(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, "" + msg);
		}
	}

	/** Appends a line to BASE_DIR/log/main_log.txt (when the SD card is writable). */
	public static void writeMainLog(String msg) {
		printLog_E(TAG, msg);
		// Without mounted external storage nothing goes to the file. The line has already gone to
		// logcat above.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		OutputStreamWriter writer = null;
		try {
			File dir = new File(ContentData.BASE_DIR + "/log");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Opened in append mode (true), so earlier lines stay in the file.
			writer = new OutputStreamWriter(new FileOutputStream(new File(dir, "main_log.txt"), true), "UTF-8");
			writer.write(ContentData.sdf.format(new Date()) + " " + msg + "\n");
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
