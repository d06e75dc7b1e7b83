/*
 * Holds one board inside a section: id, name, icon, today's post count and focus value. It has
 * only getters, so the fields get values only through reflective filling.
 */
package com.pridania.bbs.bean;

/**
 * 分区下的版块 (gson-filled)
 */
public class Bbs_bean_index_children {

	private int fid;
	private String name;
	private String icon;
	/**
	 * todayposts and focus are kept as text, exactly as received.
	 */
	private String todayposts;
	private String focus;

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

	public String getFocus() {
		return focus;
	}
}
