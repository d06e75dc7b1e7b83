/*
 * Stand-in for the Baidu Push SDK's PushMessageReceiver (push service, not available here):
 * a BroadcastReceiver whose callbacks the app overrides; no push ever arrives.
 */
package com.baidu.android.pushservice;

import java.util.List;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushMessageReceiver extends BroadcastReceiver {

	/**
	 * This method is empty here, so no broadcast reaches onMessage or the other callbacks; the
	 * Baidu SDK's receiver passes push intents on to them.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
	}

	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
	}

	public void onUnbind(Context context, int errorCode, String requestId) {
	}

	public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
	}

	public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
	}

	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
	}

	public void onMessage(Context context, String message, String customContentString) {
	}

	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
	}

	public void onNotificationArrived(Context context, String title, String description, String customContentString) {
	}
}
