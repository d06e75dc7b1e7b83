package com.obnomex.usecenter.item;

/**
 * Group-buying account of the user
 */
public class GrouponUserItem {

	private String name;
	/**
	 * Balance, scores and level stay strings, so callers parse them if they need numbers.
	 */
	private String money;	// balance
	private String scores;
	private String vip;	// vip level

	public String getName() {
		return name;
	}

	public String getMoney() {
		return money;
	}

	public String getScores() {
		return scores;
	}

	public String getVip() {
		return vip;
	}
}
