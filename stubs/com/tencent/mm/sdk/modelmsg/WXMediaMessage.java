/*
 * Stand-in for the Tencent WeChat Open SDK (sign-in service, not available here): WeChat never answers.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public String description;
	public Object mediaObject;
}
