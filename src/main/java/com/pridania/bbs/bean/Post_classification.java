/*
 * Pairs a thread category id with its name, stored and returned as given.
 */
package com.pridania.bbs.bean;

/**
 * 帖子分类
 */
public class Post_classification {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
