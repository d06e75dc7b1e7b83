/*
 * Holds a subforum's id, name, icon and today's post count as plain fields with getters and
 * setters.
 */
package com.brivotra.newbbs.bean;

public class Bbs_subforum_Bean {
	private int fid;
	private String name;
	private String icon;
	/**
	 * Kept as text, as given.
	 */
	private String todayposts;

	public int getFid() {
		return fid;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getTodayposts() {
		return todayposts;
	}

	public void setFid(int fid) {
		this.fid = fid;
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
