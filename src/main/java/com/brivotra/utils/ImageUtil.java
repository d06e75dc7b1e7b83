/*
 * Scales bitmaps down, turns photos upright and saves them as jpeg. Both scaling methods first
 * read only the image size, pick an integer sample factor with sampleSize, then decode again in
 * RGB_565.
 */
package com.brivotra.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

public class ImageUtil {

	// decodes the file scaled down so that it is about w x h
	public static Bitmap compressBitmap(String path, float w, float h) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, newOpts);
		newOpts.inJustDecodeBounds = false;
		// Example: a 3000x4000 photo with w 480 and h 800 is taller than wide and over 800 high,
		// so the factor is 4000/800 = 5.
		newOpts.inSampleSize = sampleSize(newOpts.outWidth, newOpts.outHeight, w, h);
		// RGB_565 uses 2 bytes a pixel instead of the 4 of ARGB_8888 and drops transparency.
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, newOpts);
	}

	// scales a bitmap down to about w x h (re-encoding it as jpeg)
	public static Bitmap compBitmapByScale(Bitmap image, int w, int h) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The bitmap is encoded to jpeg bytes so they can be decoded twice, once for the size and
		// once sampled; any transparency is lost here.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] data = baos.toByteArray();
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, newOpts);
		newOpts.inJustDecodeBounds = false;
		newOpts.inSampleSize = sampleSize(newOpts.outWidth, newOpts.outHeight, w, h);
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, newOpts);
	}

	/**
	 * Only the longer side is checked against its limit, and the square case uses w. The division
	 * truncates, e.g. 1000x700 with w 480 gives 2, and the result is never below 1.
	 */
	private static int sampleSize(int width, int height, float w, float h) {
		int be = 1;
		if (width > height && width > w) {
			be = (int) (width / w);
		} else if (width < height && height > h) {
			be = (int) (height / h);
		} else if (width == height && width > w) {
			be = (int) (width / w);
		}
		return be <= 0 ? 1 : be;
	}

	// rotation of a photo from its exif orientation, in degrees
	public static int readPhotoDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// A missing tag counts as normal, and the flip orientations fall through to 0.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return degree;
	}

	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		// For angle 0 or a null bitmap, the same object comes back, so a caller must not recycle
		// both the input and the result.
		if (bitmap == null || angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// The true flag filters the pixels while rotating.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	// saves the bitmap as jpeg into the file
	public static void writeToSdcard(Bitmap bitmap, File file) {
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			File parent = file.getParentFile();
			// Creates the missing parent folders so the stream can be opened.
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// Opens without append, so an existing file is overwritten; any failure is only
			// printed.
			out = new FileOutputStream(file);
			// Jpeg at quality 80.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
