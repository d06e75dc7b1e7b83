package com.obnomex.game.item;

import com.mp.item.Item;

/**
 * Comment on an app
 */
public class GameCommentItem extends Item {

	@Override
	public int getItemLayoutId() {
		// Returns 0, not a row layout resource of its own.
		return 0;
	}
}
