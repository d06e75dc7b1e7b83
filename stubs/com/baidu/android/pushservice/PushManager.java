/*
 * Stand-in for the Baidu Push SDK's PushManager (push service, not available here): no server, nothing is sent.
 * It keeps the tags this device is subscribed to, as the push service would (getTags: what the service holds).
 */
package com.baidu.android.pushservice;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import android.content.Context;

public class PushManager {

	private static final Set<String> tags = new LinkedHashSet<String>();

	/**
	 * Unlike the service, no onSetTags callback follows.
	 */
	public static synchronized void setTags(Context context, List<String> tagList) {
		tags.addAll(tagList);
	}

	public static synchronized void delTags(Context context, List<String> tagList) {
		tags.removeAll(tagList);
	}

	public static synchronized List<String> getTags() {
		return new ArrayList<String>(tags);
	}
}
