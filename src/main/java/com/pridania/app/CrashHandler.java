/*
 * Uncaught-exception handler whose callback takes no action on the thread or throwable.
 */
package com.pridania.app;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

	}
}
