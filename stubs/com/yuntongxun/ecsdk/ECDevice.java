/*
 * Stand-in for the Yuntongxun (Cloopen) IM SDK, an IM service not available here.
 * It keeps the receive listener the app sets; a message arrives when a test calls that listener as the SDK would.
 */
package com.yuntongxun.ecsdk;

public class ECDevice {

	private static OnChatReceiveListener listener;

	public static void setOnChatReceiveListener(OnChatReceiveListener onChatReceiveListener) {
		listener = onChatReceiveListener;
	}

	public static OnChatReceiveListener getOnChatReceiveListener() {
		return listener;
	}
}
