package com.brivotra.near.chatting;

import android.content.Context;

/**
 * Login state of the chat. There is no IM SDK connection here, so logging out closes the current user's chat store;
 * the store of the next user is opened on first use.
 */
public class SDKCoreHelper extends AbstractSQLManager {

	public static void logout() {
		release();
	}

	public static void logout(Context context) {
		release();
	}

	/** leaves the chat when the user logs out of the app */
	public static void tologout() {
		release();
	}
}
