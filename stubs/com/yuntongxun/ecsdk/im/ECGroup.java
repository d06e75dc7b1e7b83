/*
 * Stand-in for the Yuntongxun (Cloopen) IM SDK, an IM service not available here.
 */
package com.yuntongxun.ecsdk.im;

public class ECGroup {

	private String groupId;
	private boolean notice;

	public String getGroupId() {
		return groupId;
	}

	public boolean isNotice() {
		return notice;
	}
}
