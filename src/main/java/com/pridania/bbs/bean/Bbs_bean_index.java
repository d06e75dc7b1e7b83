/*
 * Holds a forum section's id and name, written only through two setters with no checks.
 */
package com.pridania.bbs.bean;

/**
 * 论坛分区
 */
public class Bbs_bean_index {

	private int fid;
	private String name;

	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setName(String name) {
		this.name = name;
	}
}
