/*
 * Reports the display width and height in pixels, from the metrics taken when the object is built.
 */
package com.widget.time;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸 in pixels
 */
public class ScreenInfo {

	private DisplayMetrics metrics;

	public ScreenInfo(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public int getWidth() {
		return metrics.widthPixels;
	}

	public int getHeight() {
		return metrics.heightPixels;
	}
}
