package com.obnomex.groupon.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

/**
 * Sub catalog of the group-buying filter
 */
public class GrouponFilterChildItem extends Item {

	private String id;
	private String name;
	private String flag;	// catalog flag
	/**
	 * Product count as a string, so parse it before any arithmetic.
	 */
	private String count;	// number of products

	@Override
	public int getItemLayoutId() {
		// Every sub catalog uses the item_groupon_filter_child row.
		return R.layout.item_groupon_filter_child;
	}

	public String getName() {
		return name;
	}

	public String getFlag() {
		return flag;
	}

	public String getCount() {
		return count;
	}

	public void setId(String id) {
		this.id = id;
	}
}
