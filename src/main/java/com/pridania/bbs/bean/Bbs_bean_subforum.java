/*
 * Holds a sub-board's id, name, icon and description. Values go in through setters, and no getters
 * are defined.
 */
package com.pridania.bbs.bean;

/**
 * 子版块
 */
public class Bbs_bean_subforum {

	private int fid;
	private String name;
	private String icon;
	private String description;

	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
