package com.obnomex.groupon.item;

import com.mp.item.Item;

/**
 * Product attribute value
 */
public class ProductAttrDetailsItem extends Item {

	private String id;
	private String name;
	/**
	 * The price change is kept as a string, so parse it before adding it to a price.
	 */
	private String price_moves;	// price change
	/**
	 * The string "true", not a boolean, so compare it with equals.
	 */
	private String binding;	// "true": the value means none

	@Override
	public int getItemLayoutId() {
		return 0;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice_moves() {
		return price_moves;
	}

	public String getBinding() {
		return binding;
	}
}
