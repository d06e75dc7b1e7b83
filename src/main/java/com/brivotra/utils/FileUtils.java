/*
 * Prepares pictures for use and removes files. compressFile decodes a picture at about 480x800,
 * turns it upright from its exif orientation and saves it as jpeg at the new path.
 */
package com.brivotra.utils;

import java.io.File;

import android.graphics.Bitmap;

public class FileUtils {

	// writes a scaled-down, upright copy of the picture at oldpath to newpath
	public static File compressFile(String oldpath, String newpath) {
		Bitmap compressBitmap = ImageUtil.compressBitmap(oldpath, 480, 800);
		// Rotating after the scale-down works on the smaller bitmap.
		compressBitmap = ImageUtil.rotateBitmap(ImageUtil.readPhotoDegree(oldpath), compressBitmap);
		File file = new File(newpath);
		ImageUtil.writeToSdcard(compressBitmap, file);
		// The File is returned even when nothing was written, as on a failed decode, so check
		// exists() before using it.
		if (compressBitmap != null && !compressBitmap.isRecycled()) {
			compressBitmap.recycle();
		}
		return file;
	}

	public static void delFile(String path) {
		if (!StringUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}
}
