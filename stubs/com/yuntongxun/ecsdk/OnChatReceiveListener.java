/*
 * Stand-in for the Yuntongxun (Cloopen) IM SDK, an IM service not available here: the callback of an arriving chat message.
 */
package com.yuntongxun.ecsdk;

public interface OnChatReceiveListener {

	void OnReceivedMessage(ECMessage msg);
}
