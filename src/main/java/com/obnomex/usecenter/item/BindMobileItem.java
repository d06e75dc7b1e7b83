package com.obnomex.usecenter.item;

/**
 * Mobile phone bound to the BBS account
 */
public class BindMobileItem {

	/**
	 * Both values are plain strings with no setter, and nothing here checks their format.
	 */
	private String mobile;
	private String dateline;	// time of binding

	public String getMobile() {
		return mobile;
	}

	public String getDateline() {
		return dateline;
	}
}
