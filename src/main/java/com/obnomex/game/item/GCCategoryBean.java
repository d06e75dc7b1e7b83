/*
 * Holds an app-center category's id, name and icon in private fields that are only set here; the
 * class has no getters.
 */
package com.obnomex.game.item;

/**
 * Category of the app center
 */
public class GCCategoryBean {

	private String categoryID;
	private String categoryName;
	private String categoryIcon;

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCategoryIcon(String categoryIcon) {
		this.categoryIcon = categoryIcon;
	}
}
