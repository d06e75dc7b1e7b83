/*
 * Holds one delivery address plus two display flags, shown with item_address. Address data is read
 * through getters and only name and address can be replaced after loading, while chooseImg and
 * selected are set from outside to switch the row icon and mark the chosen address.
 */
package com.obnomex.groupon.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

/**
 * Delivery address
 */
public class AddressItem extends Item {

	private String aid;
	private String name;	// receiver
	private String phone;
	private String region;	// province,city,district ids
	private String region_loc;	// province city district names, space separated
	private String address;
	private String zip;
	private boolean chooseImg;	// show the choose icon instead of the arrow
	/**
	 * False until setSelected is called; nothing here clears other items, so keeping a single
	 * selection is left to whoever calls it.
	 */
	private boolean selected;

	@Override
	public int getItemLayoutId() {
		return R.layout.item_address;
	}

	public String getAid() {
		return aid;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getRegion() {
		return region;
	}

	public String getRegion_loc() {
		return region_loc;
	}

	public String getAddress() {
		return address;
	}

	public String getZip() {
		return zip;
	}

	public boolean isChooseImg() {
		return chooseImg;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setChooseImg(boolean chooseImg) {
		this.chooseImg = chooseImg;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
