package com.Tools.ToolView;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 网络图片加载 (xUtils BitmapUtils, optionally with a default picture shown while loading)
 */
public class BitmapUtilsHelp {

	public static BitmapUtils getImage(Context context) {
		// The application context keeps the loader from holding on to an Activity.
		return new BitmapUtils(context.getApplicationContext());
	}

	public static BitmapUtils getImage(Context context, int defaultResId) {
		return getImage(context).configDefaultLoadingImage(defaultResId);
	}
}
