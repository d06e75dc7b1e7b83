/*
 * Stand-in for the Baidu Push SDK's PushManager (push service, not available here): no server, nothing is sent.
 */
package com.baidu.android.pushservice;

import java.util.List;

import android.content.Context;

public class PushManager {

	public static void delTags(Context context, List<String> tags) {
	}
}
