package com.obnomex.usecenter.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;
import com.pridania.app.AppApplication;

/**
 * Message of a private dialog
 */
public class ChatMsgItem extends Item {

	/**
	 * Kept as a String so it can be compared directly with UserItem.getUid().
	 */
	private String msgfromid;	// uid of the sender
	private int msgtoid;	// uid of the receiver
	private String avatar;	// avatar of the sender
	private String message;
	private String dateline;

	/**
	 * A message counts as the current user's only when its sender uid equals the logged-in uid as
	 * strings. A null sender always gets the other side's layout.
	 */
	@Override
	public int getItemLayoutId() {
		// messages of the current user are shown on the right
		UserItem user = AppApplication.getUserItem();
		if (user != null && msgfromid != null && msgfromid.equals(user.getUid())) {
			return R.layout.item_dialog_say_me;
		}
		return R.layout.item_dialog_say_he;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMessage() {
		return message;
	}

	public String getDateline() {
		return dateline;
	}

	public void setMsgfromid(String msgfromid) {
		this.msgfromid = msgfromid;
	}

	public void setMsgtoid(int msgtoid) {
		this.msgtoid = msgtoid;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
}
