/*
 * Read-only listing with name, icon, price, status, summary and URL, all strings, so the price
 * needs parsing before any arithmetic.
 */
package com.brivotra.fangchan.entity;

public class FcListBean {
	private String name;
	private String icon;
	private String price;
	private String status;
	private String summary;
	private String url;

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getStatus() {
		return status;
	}

	public String getSummary() {
		return summary;
	}

	public String getUrl() {
		return url;
	}
}
