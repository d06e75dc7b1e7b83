/*
 * List row of a thread the user published or replied to; every field is a read-only string, the
 * reply count included, and it shares the item_my_posts layout with collected threads.
 */
package com.obnomex.usecenter.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

/**
 * Thread published or replied by the user
 */
public class MyOperPostsItem extends Item {

	private String tid;	// thread id
	private String subject;
	private String forumname;
	private String replies;
	private String dateline;

	@Override
	public int getItemLayoutId() {
		return R.layout.item_my_posts;
	}

	public String getTid() {
		return tid;
	}

	public String getSubject() {
		return subject;
	}

	public String getForumname() {
		return forumname;
	}

	public String getReplies() {
		return replies;
	}

	public String getDateline() {
		return dateline;
	}
}
