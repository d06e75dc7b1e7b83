/*
 * List item that uses the image row layout and carries one integer resource id, set and read by
 * callers.
 */
package com.obnomex.game.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

public class GameImgItem extends Item {
	private int resId;
	@Override
	public int getItemLayoutId() {
		return R.layout.item_image;
	}
	
	public int getResId() {
		return resId;
	}
	
	public void setResId(int resId) {
		this.resId = resId;
	}

}
