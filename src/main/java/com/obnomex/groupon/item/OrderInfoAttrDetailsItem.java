package com.obnomex.groupon.item;

import com.mp.item.Item;

/**
 * Attribute value chosen in an order
 */
public class OrderInfoAttrDetailsItem extends Item {

	private String name;

	@Override
	public int getItemLayoutId() {
		// Returns 0, not a row layout resource of its own.
		return 0;
	}

	public String getName() {
		return name;
	}
}
