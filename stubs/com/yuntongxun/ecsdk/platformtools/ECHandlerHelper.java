/*
 * Stand-in for the Yuntongxun (Cloopen) IM SDK, an IM service not available here.
 */
package com.yuntongxun.ecsdk.platformtools;

public class ECHandlerHelper {

	/** Runs the task on a worker thread of its own. */
	public void postRunnOnThead(Runnable runnable) {
		new Thread(runnable).start();
	}
}
