/*
 * Category header with forum and type ids, a name, a display order and a selection flag that
 * starts false.
 */
package com.brivotra.entity;

public class HeaderBean {
	private String fid;
	private String typeid;
	private String name;
	private String displayorder;
	private boolean selectFlag;

	public String getFid() {
		return fid;
	}

	public String getName() {
		return name;
	}

	public String getTypeid() {
		return typeid;
	}

	/**
	 * Besides the ids and name, only selectFlag is both settable and readable; displayorder can be
	 * set but has no getter.
	 */
	public boolean isSelectFlag() {
		return selectFlag;
	}

	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
}
