package com.Tools.DownloadTool;

import java.io.File;
import java.io.IOException;

import android.os.Environment;

/**
 * 存储目录 (directories of the app on the SD card; every path ends with "/")
 */
public class StroageUtils {

	/**
	 * This is read when the class loads, so the root is fixed to the external storage directory at
	 * that moment.
	 */
	public static String FILE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/linquanbbs/";
	public static String FILE_ROOT_APK = FILE_ROOT + "apk/";
	public static String FILE_ROOT_DEFAULT = FILE_ROOT + "default/";
	public static String FILE_ROOT_MUSIC = FILE_ROOT + "music/";
	public static String FILE_ROOT_PIC = FILE_ROOT + "pic/";
	public static String FILE_ROOT_IMAGE = FILE_ROOT + "image/";
	public static String FILE_ROOT_BBS_CACHE = FILE_ROOT + "bbs_cache/";

	public static boolean isSDCardPresent() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	public static boolean isSdCardWriteAble() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * true when the directory is still to be made (the caller then creates it)
	 */
	public static boolean ExitsDir(String path) {
		// A plain file at path also gives true.
		return !new File(path).isDirectory();
	}

	public static void createDir(String path) throws IOException {
		File dir = new File(path);
		// An existing directory is accepted as is. mkdirs also makes missing parents, and a false
		// result becomes an IOException.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + path);
		}
	}

	/**
	 * 文件名: the last part of a path or url
	 */
	public static String getFileName(String url) {
		// With no '/' the whole string comes back. A query string stays in the name, and a url
		// ending in '/' gives an empty name.
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
