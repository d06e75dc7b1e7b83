/*
 * Holds a news category's id and name. isSelected is a public field with no accessor and stays
 * false until it is set.
 */
package com.pridania.focus.bean;

/**
 * 资讯分类
 */
public class Focus_dialog_categorylist {

	private int categoryid;
	private String categoryname;
	public boolean isSelected;

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
}
