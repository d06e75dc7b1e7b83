/*
 * File helpers for the picture directory SDPATH that check whether a file exists, create a
 * subdirectory, and empty a directory tree.
 */
package com.pridaLio.imageloader;

import java.io.File;
import java.io.IOException;

import android.os.Environment;

import com.brivotra.utils.ContentData;

/**
 * 图片目录 SDPATH (the directory where the picked/cut pictures are written)
 */
public class FileUtils {

	public static String SDPATH = ContentData.BASE_CUT_PICS + "/";

	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	public static File createSDDir(String dirName) throws IOException {
		File dir = new File(SDPATH + dirName);
		// Creation is tried only when external storage is mounted; when it is not, the File is
		// returned uncreated and no error is raised.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && !dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir.getPath());
		}
		return dir;
	}

	/**
	 * 删除目录下的文件 (the directory itself is kept)
	 */
	public static void deleteDir(String path) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		// listFiles gives null for a missing path or a path that is not a directory, and the
		// method then ends quietly.
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				files[i].delete();
			} else if (files[i].isDirectory()) {
				// Subdirectories are emptied but kept, just like the top directory.
				deleteDir(files[i].getPath());
			}
		}
	}
}
