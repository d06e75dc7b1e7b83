/*
 * Holds one product row of a list: id, name, intro, image, two prices and sold count, all as
 * strings; every instance shows with item_groupon_product.
 */
package com.obnomex.groupon.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

/**
 * Group-buying product of a list
 */
public class GrouponProdectItem extends Item {

	private String id;
	private String name;
	private String intro;
	private String img;
	/**
	 * Prices are kept as received text, so showing the saving means parsing both first.
	 */
	private String price;	// original price
	private String nowprice;	// group-buying price
	private String sells_count;	// sold count

	@Override
	public int getItemLayoutId() {
		return R.layout.item_groupon_product;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIntro() {
		return intro;
	}

	public String getImg() {
		return img;
	}

	public String getPrice() {
		return price;
	}

	public String getNowprice() {
		return nowprice;
	}

	public String getSells_count() {
		return sells_count;
	}
}
