/*
 * Mutable record with the same fields as MerchantsInfo, but not Serializable. Each field has a
 * setter except loc, which is written through setBaidu_loc.
 */
package com.brivotra.fivefold.entity;

public class SuserInfo {
	private String sauth;
	private String name;
	private String address;
	private String[] tel;
	private String loc;
	private String category;

	public String getAddress() {
		return address;
	}

	public String getCategory() {
		return category;
	}

	public String getLoc() {
		return loc;
	}

	public String getName() {
		return name;
	}

	public String getSauth() {
		return sauth;
	}

	public String[] getTel() {
		return tel;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSauth(String sauth) {
		this.sauth = sauth;
	}

	public void setTel(String[] tel) {
		this.tel = tel;
	}

	/**
	 * There is no setLoc, so this is the only method that writes loc.
	 */
	public void setBaidu_loc(String baidu_loc) {
		this.loc = baidu_loc;
	}
}
