/*
 * Serializable holder for one sub-forum that AllSection_Abst parses from a JSON object, with every
 * value, counts included, kept as a string behind plain getters and setters.
 */
package com.melmevio.bbs_mode.entity;

import java.io.Serializable;

/**
 * Sub forum (section) of a forum group
 */
public class ChildSectionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fid;
	private String name;
	private String icon;
	private String todayposts;
	/**
	 * AllSection_Abst overwrites this after parsing: "1" for followed sections and "0" for any
	 * other.
	 */
	private String focus;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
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

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTodayposts() {
		return todayposts;
	}

	public void setTodayposts(String todayposts) {
		this.todayposts = todayposts;
	}

	public String getFocus() {
		return focus;
	}

	public void setFocus(String focus) {
		this.focus = focus;
	}
}
