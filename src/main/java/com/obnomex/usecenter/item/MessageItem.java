package com.obnomex.usecenter.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

/**
 * Private message dialog of the message list
 */
public class MessageItem extends Item {

	/**
	 * An int here, unlike the String sender uid of ChatMsgItem.
	 */
	private int msgtoid;	// uid of the other user
	private String subject;
	private String message;	// last message
	private String lastupdate;
	/**
	 * Starts false. Only setDel changes it, and only the state held in this item.
	 */
	private boolean del;	// delete button shown

	@Override
	public int getItemLayoutId() {
		return R.layout.item_message;
	}

	public int getMsgtoid() {
		return msgtoid;
	}

	public String getSubject() {
		return subject;
	}

	public String getMessage() {
		return message;
	}

	public String getLastupdate() {
		return lastupdate;
	}

	public boolean isDel() {
		return del;
	}

	public void setDel(boolean del) {
		this.del = del;
	}
}
