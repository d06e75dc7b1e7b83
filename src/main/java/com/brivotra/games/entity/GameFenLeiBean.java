/*
 * Category id and name. GameFLGridAdapter shows only the name.
 */
package com.brivotra.games.entity;

public class GameFenLeiBean {
	private String categoryid;
	private String categoryname;

	public String getCategoryid() {
		return categoryid;
	}

	public String getCategoryname() {
		return categoryname;
	}
}
