/*
 * Stand-in for the Yuntongxun (Cloopen) IM SDK, an IM service not available here: a chat message (sender, its nickname, body).
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECTextMessageBody;

public class ECMessage {

	private String form;
	private String nickName;
	private ECTextMessageBody body;

	public ECMessage(String form, String nickName, ECTextMessageBody body) {
		this.form = form;
		this.nickName = nickName;
		this.body = body;
	}

	public String getForm() {
		return form;
	}

	public String getNickName() {
		return nickName;
	}

	public ECTextMessageBody getBody() {
		return body;
	}
}
