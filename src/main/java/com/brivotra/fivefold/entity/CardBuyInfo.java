/*
 * Read-only string record with name, money, save_money and dateline, exposed only through getters.
 */
package com.brivotra.fivefold.entity;

public class CardBuyInfo {
	private String name;
	private String money;
	private String save_money;
	private String dateline;

	public String getName() {
		return name;
	}

	public String getMoney() {
		return money;
	}

	public String getSave_money() {
		return save_money;
	}

	public String getDateline() {
		return dateline;
	}
}
