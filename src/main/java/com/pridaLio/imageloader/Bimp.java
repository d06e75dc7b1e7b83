/*
 * Bitmap helpers for picked pictures: one decodes a file path into a Bitmap and returns null on
 * failure, the other draws a bitmap into a new x by y bitmap with rounded corners.
 */
package com.pridaLio.imageloader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 本地图片 helpers for the picture pickers
 */
public class Bimp {

	/**
	 * 读取本地图片
	 */
	public static Bitmap getLoacalBitmap(String path) {
		try {
			FileInputStream fis = new FileInputStream(path);
			// decodeStream returns null for data it cannot decode, so a null result means either a
			// missing file or a picture that could not be read.
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
			return bitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 图片缩放到 x*y 并加圆角 (corner radius outerRadiusRat)
	 */
	public static Bitmap createFramedPhoto(int x, int y, Bitmap image, int outerRadiusRat) {
		if (image == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		RectF outerRect = new RectF(0, 0, x, y);
		canvas.drawRoundRect(outerRect, outerRadiusRat, outerRadiusRat, paint);
		// The rounded rectangle drawn just before acts as a mask, and SRC_IN keeps image pixels
		// only where the mask is opaque, which cuts the corners off.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// A null source rect stretches the whole image to x by y, so the aspect ratio is not kept.
		canvas.drawBitmap(image, null, new Rect(0, 0, x, y), paint);
		return output;
	}
}
