/*
 * Serializable Discover category with id, name, icon and flag. Only name can be changed after
 * creation, through its setter.
 */
package com.melmevio.find_mode.entity;

import java.io.Serializable;

/**
 * Discover category
 */
public class FindFenLeiBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String icon;
	private String flag;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public String getFlag() {
		return flag;
	}
}
