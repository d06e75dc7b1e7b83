package com.obnomex.groupon.item;

import com.mp.item.Item;

/**
 * Express info of an order
 */
public class ExpressItem extends Item {

	private String name;	// express company
	private String invoice;	// waybill number

	@Override
	public int getItemLayoutId() {
		// Returns 0, not a row layout resource of its own.
		return 0;
	}

	public String getName() {
		return name;
	}

	public String getInvoice() {
		return invoice;
	}
}
