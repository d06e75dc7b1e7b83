/*
 * Holds one topic as id, name and image; every instance shows with the item_topics layout.
 */
package com.obnomex.game.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

/**
 * Topic of the app center
 */
public class TopicsItem extends Item {

	private String tid;	// topic id
	private String name;
	private String image;

	@Override
	public int getItemLayoutId() {
		return R.layout.item_topics;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
