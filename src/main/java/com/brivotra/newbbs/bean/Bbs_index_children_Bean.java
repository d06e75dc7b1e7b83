/*
 * Holds a child forum of the index: its id, name, icon, today's post count and a focus value.
 */
package com.brivotra.newbbs.bean;

public class Bbs_index_children_Bean {
	private int fid;
	private String name;
	private String icon;
	/**
	 * Kept as the text it was set with, not parsed to a number.
	 */
	private String todayposts;
	private int focus;

	public int getFid() {
		return fid;
	}

	public int getFocus() {
		return focus;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getTodayposts() {
		return todayposts;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setFocus(int focus) {
		this.focus = focus;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTodayposts(String todayposts) {
		this.todayposts = todayposts;
	}
}
