/*
 * Holds one comment with user name, time, score and text, all as strings, plus its images; shown
 * with item_groupon_comment.
 */
package com.obnomex.groupon.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

/**
 * Group-buying comment
 */
public class GrouponCommentItem extends Item {

	private String user_name;
	private String dateline;
	private String score;
	private String content;
	/**
	 * Created up front so getImgs does not return null when no images were set.
	 */
	private GrouponCommentImgItem imgs = new GrouponCommentImgItem();

	@Override
	public int getItemLayoutId() {
		return R.layout.item_groupon_comment;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getDateline() {
		return dateline;
	}

	public String getScore() {
		return score;
	}

	public String getContent() {
		return content;
	}

	public GrouponCommentImgItem getImgs() {
		return imgs;
	}
}
