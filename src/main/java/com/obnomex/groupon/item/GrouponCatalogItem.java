package com.obnomex.groupon.item;

import com.mp.item.Item;

/**
 * Catalog of the group-buying home page
 */
public class GrouponCatalogItem extends Item {

	private String name;
	private String image;
	private String flag;	// catalog flag

	@Override
	public int getItemLayoutId() {
		// Returns 0, not a row layout resource of its own, unlike the list items of this package.
		return 0;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getFlag() {
		return flag;
	}
}
