/*
 * Serializable merchant record (sauth, name, address, tel array, loc, category) with getters only,
 * so it can be passed in Intent extras. SuserInfo holds the same fields with setters.
 */
package com.brivotra.fivefold.entity;

import java.io.Serializable;

public class MerchantsInfo implements Serializable {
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
}
