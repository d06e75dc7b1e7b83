/*
 * Stand-in for the Tencent WeChat Open SDK (sign-in service, not available here): WeChat never answers.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public abstract int getType();
}
