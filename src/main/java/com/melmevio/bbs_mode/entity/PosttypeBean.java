/*
 * Serializable pair of a thread type's sort id and display name, both kept as strings with getters
 * and setters.
 */
package com.melmevio.bbs_mode.entity;

import java.io.Serializable;

/**
 * Thread type of a forum
 */
public class PosttypeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sortid;
	private String name;

	public String getSortid() {
		return sortid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
