/*
 * Pairs an OrderInfoAttrNameItem (cat) with an OrderInfoAttrDetailsItem (attr) for an ordered
 * product. Both stay null until set, and the item names no row layout.
 */
package com.obnomex.groupon.item;

import com.mp.item.Item;

/**
 * 订单搜索属性列表
 *
 */
public class OrderInfoProductAttrsItem extends Item{
	private OrderInfoAttrNameItem cat;
	private OrderInfoAttrDetailsItem attr;

	public OrderInfoAttrNameItem getCat() {
		return cat;
	}

	public void setCat(OrderInfoAttrNameItem cat) {
		this.cat = cat;
	}

	public OrderInfoAttrDetailsItem getAttr() {
		return attr;
	}

	public void setAttr(OrderInfoAttrDetailsItem attr) {
		this.attr = attr;
	}

	@Override
	public int getItemLayoutId() {
		return 0;
	}
}
