/*
 * Holds one payment method, shown with item_payment; id, code, name and details are read only
 * here, while balance and the selected flag can be changed after loading.
 */
package com.obnomex.groupon.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

/**
 * Payment method
 */
public class PaymentItem extends Item {

	private String id;
	private String code;	// self / alipaymobile
	private String name;
	private String detail;
	private String balance;	// balance of the group-buying card
	/**
	 * Starts false; nothing here unselects other methods, so one choice at a time is kept by
	 * whoever calls setSelected.
	 */
	private boolean selected;

	@Override
	public int getItemLayoutId() {
		return R.layout.item_payment;
	}

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getDetail() {
		return detail;
	}

	public String getBalance() {
		return balance;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
