/*
 * Turns an uncaught exception into a report. The throwable's stack trace is printed into a
 * StringWriter and sent as the BugReportActivity.STACKTRACE extra, then the process is killed so
 * no code keeps running after the crash.
 */
package com.brivotra.myerror;

import java.io.PrintWriter;
import java.io.StringWriter;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

/** Sends the stack trace of an uncaught exception to BugReportActivity, then kills the process. */
public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Context myContext;

	public UncaughtExceptionHandler(Context context) {
		myContext = context;
	}

	public void uncaughtException(Thread thread, Throwable exception) {
		final StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		Intent intent = new Intent(myContext, BugReportActivity.class);
		intent.putExtra(BugReportActivity.STACKTRACE, stackTrace.toString());
		// NEW_TASK lets startActivity work from a non-Activity context, such as the application,
		// which would otherwise throw.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myContext.startActivity(intent);
		Process.killProcess(Process.myPid());
	}
}
