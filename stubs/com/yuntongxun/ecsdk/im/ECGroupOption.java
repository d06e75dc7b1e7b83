/*
 * Stand-in for the Yuntongxun (Cloopen) IM SDK, an IM service not available here.
 */
package com.yuntongxun.ecsdk.im;

public class ECGroupOption {

	public enum Rule {
		NORMAL, SILENCE
	}

	private String groupId;
	private Rule rule;

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setRule(Rule rule) {
		this.rule = rule;
	}
}
