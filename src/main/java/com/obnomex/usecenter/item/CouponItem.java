/*
 * List row of a group-buying coupon whose name, number, password and expiry can only be read, and
 * every coupon row uses the item_coupon layout.
 */
package com.obnomex.usecenter.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

/**
 * Group-buying coupon
 */
public class CouponItem extends Item {

	private String name;
	private String number;	// coupon number
	private String password;	// coupon password
	private String overdate;	// expiry time

	/**
	 * The layout does not depend on any field, so all coupon rows look alike.
	 */
	@Override
	public int getItemLayoutId() {
		return R.layout.item_coupon;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getPassword() {
		return password;
	}

	public String getOverdate() {
		return overdate;
	}
}
