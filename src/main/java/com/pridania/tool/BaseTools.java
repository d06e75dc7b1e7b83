package com.pridania.tool;

import android.content.Context;
import android.util.DisplayMetrics;

public class BaseTools {

	/** Width of the screen in pixels. */
	public static int getWindowsWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// This is the width in the current orientation, so it changes when the screen rotates.
		return dm.widthPixels;
	}
}
