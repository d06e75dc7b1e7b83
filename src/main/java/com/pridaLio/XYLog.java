/*
 * Logging wrappers that drop every message while the public, mutable DEBUG flag is false.
 */
package com.pridaLio;

import android.util.Log;

/**
 * Log output of the older code.
 */
public class XYLog {

	public static boolean DEBUG = true;

	public static void v(String tag, String msg) {
		if (DEBUG) {
			// Concatenating with "" turns a null msg into the text "null" before it reaches Log.
			Log.v(tag, "" + msg);
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, "" + msg);
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, "" + msg);
		}
	}
}
