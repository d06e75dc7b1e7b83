/*
 * Id and display name of one filter choice. FiveItemAdapter shows area_name and compares it with
 * the checked value.
 */
package com.brivotra.fivefold.entity;

public class ShopinfoArea {
	private String id;
	private String area_name;

	public String getId() {
		return id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public void setId(String id) {
		this.id = id;
	}
}
