package com.obnomex.usecenter.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one still showing.
 */
public class CustomToast {

	/**
	 * One shared Toast built from the application context, so holding it statically keeps no
	 * activity alive.
	 */
	private static Toast mToast;

	public static void showToast(Context context, String text) {
		if (mToast == null) {
			mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			// Set again each time because a reused Toast keeps the last duration set on it.
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * Resolves the string through the given context, then shows it as text.
	 */
	public static void showToast(Context context, int resId) {
		showToast(context, context.getResources().getString(resId));
	}
}
