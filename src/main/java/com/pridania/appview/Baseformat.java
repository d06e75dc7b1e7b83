/*
 * Turns pictures into Base64 text for upload, either from a file's raw bytes or from a Bitmap
 * re-encoded as JPEG; both methods return null when reading fails or the bitmap is null.
 */
package com.pridania.appview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.util.Base64;

/**
 * Base64 编码 of pictures for uploading
 */
public class Baseformat {

	/**
	 * 文件内容转 Base64 (null when the file cannot be read)
	 */
	public static String endcodeBase64File(String path) {
		try {
			File file = new File(path);
			FileInputStream in = new FileInputStream(file);
			byte[] buffer = new byte[(int) file.length()];
			int offset = 0;
			int count;
			// read may return fewer bytes than asked, so the loop keeps reading until the buffer
			// is full or the stream ends, and only the offset bytes actually read are encoded.
			while (offset < buffer.length && (count = in.read(buffer, offset, buffer.length - offset)) > 0) {
				offset += count;
			}
			in.close();
			return Base64.encodeToString(buffer, 0, offset, Base64.DEFAULT);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 图片转 Base64 (JPEG)
	 */
	public static String getBase64Str(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail but gives the longest string.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
