/*
 * Holds one shipping method sent by the server: its id, its name, and the first-weight and
 * continued-weight units and prices. Every value is kept as a String and nothing here checks that
 * it is numeric, so callers must parse the units and prices before doing any freight arithmetic.
 */
package com.obnomex.groupon.item;

import com.mp.item.Item;

//发货方式,快递
public class DeliveryMethodItem extends Item {
	private String id;//发货方式id
	private String name;//名称(物流方式)
	private String firstunit;//首重
	private String firstprice;//首重价格
	private String continueunit;//续重
	private String continueprice;//续重价格
	private String detail;//税率


	/**
	 * Returns 0, meaning this item names no row layout of its own.
	 */
	@Override
	public int getItemLayoutId() {
		return 0;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstunit() {
		return firstunit;
	}

	public void setFirstunit(String firstunit) {
		this.firstunit = firstunit;
	}

	public String getFirstprice() {
		return firstprice;
	}

	public void setFirstprice(String firstprice) {
		this.firstprice = firstprice;
	}

	public String getContinueunit() {
		return continueunit;
	}

	public void setContinueunit(String continueunit) {
		this.continueunit = continueunit;
	}

	public String getContinueprice() {
		return continueprice;
	}

	public void setContinueprice(String continueprice) {
		this.continueprice = continueprice;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
