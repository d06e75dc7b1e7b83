/*
 * Small replacement for com.polites GestureImageView: an ImageView that zooms with a double tap.
 */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	private GestureDetector detector;
	private boolean zoomed;

	public GestureImageView(Context context) {
		this(context, null);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only a double tap toggling a 2x zoom is handled here; the polites view also pinch-zooms
		// and pans.
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomed = !zoomed;
				float scale = zoomed ? 2f : 1f;
				setPivotX(e.getX());
				setPivotY(e.getY());
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
