package com.obnomex.game.item;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic block of the app center
 */
public class GCTopicBean {

	private int type;	// 1 list of topics, 0 apps of one topic
	private String tId;	// topic id
	private String tName;	// topic name
	private String topicType;
	/**
	 * Public and created empty, so callers add entries straight to it; type tells whether these
	 * are topics or apps.
	 */
	public List<ItemBean> list = new ArrayList<ItemBean>();	// topics or apps

	public void setType(int type) {
		this.type = type;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	public void settName(String tName) {
		this.tName = tName;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}
}
