/*
 * ImageView that paints its drawable as a circle: the drawable is turned into a bitmap, scaled to
 * cover the largest square that fits inside the padding, and painted with drawCircle through a
 * clamped BitmapShader. When there is no bitmap or no room to draw, it falls back to normal
 * ImageView drawing.
 */
package com.pridania.appview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片 (head pictures): draws its picture center-cropped into a circle.
 */
public class RoundImageView extends ImageView {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Matrix matrix = new Matrix();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (bitmap == null || width <= 0 || height <= 0) {
			super.onDraw(canvas);
			return;
		}
		float size = Math.min(width, height);
		// max picks the scale that covers the square on both sides: a 200x100 bitmap in a 100
		// square gives 0.5 and 1.0, so it scales by 1.0 and stays 200x100, and the extra width is
		// cropped.
		float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
		float left = getPaddingLeft() + (width - size) / 2;
		float top = getPaddingTop() + (height - size) / 2;
		matrix.setScale(scale, scale);
		// Centers the scaled bitmap on the square: for that 200x100 case the x offset is left +
		// (100 - 200) / 2 = left - 50, which crops 50px on each side.
		matrix.postTranslate(left + (size - bitmap.getWidth() * scale) / 2, top + (size - bitmap.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(left + size / 2, top + size / 2, size / 2, paint);
	}

	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Other drawables are rendered into a new bitmap at their intrinsic size; drawables that
		// have none, such as plain colors, report -1 and give null.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
