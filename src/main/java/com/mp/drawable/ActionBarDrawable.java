/*
 * Decodes a bitmap resource once in the constructor and draws it scaled to the drawable's bounds,
 * with alpha and colour filter applied through one shared Paint.
 */
package com.mp.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap resource (e.g. the pull-to-refresh arrow) into its bounds.
 */
public class ActionBarDrawable extends Drawable {

	private Bitmap bitmap;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public ActionBarDrawable(Context context, int resId) {
		// decodeResource returns null when the resource cannot be decoded. draw then paints
		// nothing, and both intrinsic sizes report -1, meaning no intrinsic size.
		bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	}

	@Override
	public void draw(Canvas canvas) {
		if (bitmap != null) {
			// A null source rectangle draws the whole bitmap, stretched to the bounds.
			canvas.drawBitmap(bitmap, null, getBounds(), paint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap == null ? -1 : bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap == null ? -1 : bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
