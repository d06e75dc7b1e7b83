/*
 * Holds one product package as id and name; every instance shows with the item_product_package
 * layout.
 */
package com.obnomex.groupon.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

/**
 * Product package
 */
public class ProductPackageItem extends Item {

	private String pid;
	private String name;

	@Override
	public int getItemLayoutId() {
		return R.layout.item_product_package;
	}

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}
}
