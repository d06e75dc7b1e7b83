/*
 * Draws a checkable button as a rounded track with a white circular thumb. The track takes the on
 * or off color, and the thumb sits at the right end when checked and at the left end otherwise.
 * Clicks toggle the checked state through CompoundButton, and setChecked forces a redraw so the
 * new state shows at once. The preferred size is 50 by 30 density-independent pixels, subject to
 * the parent's measure spec.
 */
package com.pridania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮: a checkable button drawn as a switch (track with a round thumb), toggled by a click.
 */
public class SwitchButton extends CompoundButton {

	private static final int COLOR_ON = 0xFF4CD964;
	private static final int COLOR_OFF = 0xFFD5D5D5;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SwitchButton(Context context) {
		super(context);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setClickable(true);
		// With the background and text removed, onDraw is the only visual, so nothing of a default
		// button shows behind the track.
		setBackgroundDrawable(null);
		setText(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the preferred size only where the spec allows it; at density 2 the
		// preference is 100 by 60 pixels.
		int width = resolveSize((int) (50 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float radius = height / 2;
		rect.set(left, top, left + width, top + height);
		paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// For a 60 pixel track height the radius is 30 and the inset 4, so the thumb has radius 26
		// and a 4 pixel margin inside the track.
		float inset = height / 15;
		float thumbX = isChecked() ? left + width - radius : left + radius;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(thumbX, top + radius, radius - inset, paint);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// onDraw reads isChecked, so without invalidate the color and thumb position would stay
		// stale until some other redraw.
		invalidate();
	}
}
