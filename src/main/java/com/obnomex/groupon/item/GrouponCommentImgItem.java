/*
 * Holds the two image paths of one groupon comment picture, a thumbnail and the full-size image,
 * with plain accessors and no row layout.
 */
package com.obnomex.groupon.item;

import com.mp.item.Item;

public class GrouponCommentImgItem extends Item {
	
	private String thumb_img;
	private String orginal_img;

	@Override
	public int getItemLayoutId() {
		return 0;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getOrginal_img() {
		return orginal_img;
	}

	public void setOrginal_img(String orginal_img) {
		this.orginal_img = orginal_img;
	}

}
