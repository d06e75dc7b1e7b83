package com.brivotra.utils.picselect.core.data;

import android.util.Log;

/** Log output of the picture picker, tagged with the caller's class name. */
public class LogManager {

	public static void d(Object who, String msg) {
		Log.d(tag(who), msg);
	}

	public static void e(Object who, String msg) {
		Log.e(tag(who), msg);
	}

	private static String tag(Object who) {
		// A null caller gets the fixed tag "picselect".
		return who == null ? "picselect" : who.getClass().getSimpleName();
	}
}
