/*
 * Groups the attribute entries of an ordered product with the combined price_all string. attrs is
 * null until setAttrs runs, so readers must check it before iterating.
 */
package com.obnomex.groupon.item;

import com.mp.item.Item;

import java.util.ArrayList;

/**
 * 订单搜索属性详情
 *
 */
public class OrderInfoAttrsInfosItem extends Item {
	private ArrayList<OrderInfoProductAttrsItem> attrs;
	private String price_all;

	public ArrayList<OrderInfoProductAttrsItem> getAttrs() {
		return attrs;
	}

	public void setAttrs(ArrayList<OrderInfoProductAttrsItem> attrs) {
		this.attrs = attrs;
	}

	public String getPrice_all() {
		return price_all;
	}

	public void setPrice_all(String price_all) {
		this.price_all = price_all;
	}


	@Override
	public int getItemLayoutId() {
		return 0;
	}
}
