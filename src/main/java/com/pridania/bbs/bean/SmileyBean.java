/*
 * Holds one smiley with a numeric id. SmileyParser sets only name and str, so beans it builds keep
 * id at 0.
 */
package com.pridania.bbs.bean;

/**
 * 表情: name = 图片名, str = 表情代码
 */
public class SmileyBean {

	private int id;
	private String name;
	private String str;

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

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}
}
