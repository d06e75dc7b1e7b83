package com.brivotra.near.chatting;

import android.content.Context;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;

/**
 * Login state of the chat. The IM SDK (a stand-in here) hands arriving messages to the local store; logging out stops that
 * and closes the current user's chat store; the store of the next user is opened on first use.
 */
public class SDKCoreHelper extends AbstractSQLManager {

	/** joins the chat after a login: a message that arrives is stored, unread, in the conversation with its sender */
	public static void init(Context context) {
		// Releasing first makes the store open for the user just logged in, not the one before.
		release();
		ECDevice.setOnChatReceiveListener(new OnChatReceiveListener() {
			@Override
			public void OnReceivedMessage(ECMessage msg) {
				// The sender id is both session and sender, so each sender has one conversation
				// named by its nickname.
				IMessageSqlManager.insertMessage(msg.getForm(), msg.getNickName(), msg.getForm(), msg.getBody().getMessage(), true);
			}
		});
	}

	public static void logout() {
		// Removed first, so arriving messages stop being stored.
		ECDevice.setOnChatReceiveListener(null);
		release();
	}

	/**
	 * The context is not used.
	 */
	public static void logout(Context context) {
		logout();
	}

	/** leaves the chat when the user logs out of the app */
	public static void tologout() {
		logout();
	}
}
