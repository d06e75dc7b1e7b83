/*
 * Holds one option of a multi-choice list: an id, a name and an ischeck flag. The flag starts
 * false and changes only through setIscheck.
 */
package com.pridania.bbs.info;

/**
 * 多选项
 */
public class CheckInfo {

	private String id;
	private String name;
	private boolean ischeck;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
