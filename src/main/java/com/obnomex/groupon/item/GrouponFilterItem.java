/*
 * Holds one filter catalog with its name, flag, product count, two icons and its sub catalogs;
 * every instance shows with item_groupon_filter.
 */
package com.obnomex.groupon.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;
import java.util.List;

/**
 * Catalog of the group-buying filter
 */
public class GrouponFilterItem extends Item {

	private String name;
	private String flag;	// catalog flag
	private String count;	// number of products
	private String icon;
	private String big_icon;
	/**
	 * Not initialised, unlike the lists of other items, so getChild_list returns null until it is
	 * filled.
	 */
	private List<GrouponFilterChildItem> child_list;

	@Override
	public int getItemLayoutId() {
		return R.layout.item_groupon_filter;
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

	public String getIcon() {
		return icon;
	}

	public String getBig_icon() {
		return big_icon;
	}

	public List<GrouponFilterChildItem> getChild_list() {
		return child_list;
	}
}
