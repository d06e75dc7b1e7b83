/*
 * Holds one search string for a list row drawn with item_search_string. name is public, so it can
 * be set directly or through setName.
 */
package com.obnomex.groupon.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

public class SearchItem extends Item {
	
	private static final long serialVersionUID = 1L;
	
	public String name;

	@Override
	public int getItemLayoutId() {
		return R.layout.item_search_string;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
