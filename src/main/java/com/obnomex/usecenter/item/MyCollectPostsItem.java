/*
 * List row of a thread the user collected, holding the favorite id and the thread id beside the
 * subject and date; del is the only field that can be changed, and it shows or hides the row's
 * delete button.
 */
package com.obnomex.usecenter.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

/**
 * Collected thread
 */
public class MyCollectPostsItem extends Item {

	private int favid;	// favorite id
	private String tid;	// thread id
	private String subject;
	private String dateline;
	private boolean del;	// delete button shown

	@Override
	public int getItemLayoutId() {
		return R.layout.item_my_posts;
	}

	public int getFavid() {
		return favid;
	}

	public String getTid() {
		return tid;
	}

	public String getSubject() {
		return subject;
	}

	public String getDateline() {
		return dateline;
	}

	public boolean isDel() {
		return del;
	}

	public void setDel(boolean del) {
		this.del = del;
	}
}
