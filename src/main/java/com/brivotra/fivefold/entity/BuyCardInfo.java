/*
 * Read-only record of one bought card with name, price, duration and dateline, all strings.
 * FiveCardbuyAdapter shows one of these per row.
 */
package com.brivotra.fivefold.entity;

public class BuyCardInfo {
	private String name;
	private String price;
	private String duration;
	private String dateline;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getDuration() {
		return duration;
	}

	public String getDateline() {
		return dateline;
	}
}
