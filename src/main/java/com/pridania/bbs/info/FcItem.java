/*
 * Holds one id and name pair as two strings, stored and returned unchanged.
 */
package com.pridania.bbs.info;

/**
 * 分类信息的一项 (id = 字段, name = 值)
 */
public class FcItem {

	private String id;
	private String name;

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
}
