/*
 * Stand-in for the Yuntongxun (Cloopen) IM SDK, an IM service not available here: the text of a chat message.
 */
package com.yuntongxun.ecsdk.im;

public class ECTextMessageBody {

	private String message;

	public ECTextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
