/*
 * Holds one order attribute name, read only, with layout id 0.
 */
package com.obnomex.groupon.item;

import com.mp.item.Item;

/**
 * Attribute name of an order
 */
public class OrderInfoAttrNameItem extends Item {

	private String name;

	@Override
	public int getItemLayoutId() {
		return 0;
	}

	public String getName() {
		return name;
	}
}
