package com.obnomex.usecenter.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

/**
 * News collected or commented by the user
 */
public class MyNewsItem extends Item {

	private String nid;	// news id
	private String title;
	private String url;
	/**
	 * Starts false, and only setDel changes it.
	 */
	private boolean del;	// delete button shown

	/**
	 * Uses its own item_my_news layout, not the posts layout.
	 */
	@Override
	public int getItemLayoutId() {
		return R.layout.item_my_news;
	}

	public String getNid() {
		return nid;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public boolean isDel() {
		return del;
	}

	public void setDel(boolean del) {
		this.del = del;
	}
}
