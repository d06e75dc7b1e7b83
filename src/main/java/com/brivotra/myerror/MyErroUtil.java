/*
 * Installs a process-wide default uncaught exception handler built from the given context; a setup
 * failure is only printed.
 */
package com.brivotra.myerror;

import android.content.Context;

public class MyErroUtil {

	public static void setMyError(Context context) {
		try {
			Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(context));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
