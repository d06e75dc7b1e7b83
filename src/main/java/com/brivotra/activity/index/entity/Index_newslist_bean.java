/*
 * Read-only news-list item: an int id plus string fields for forum id, name, title, username, date
 * line, replies and views, and a list of thumbnail strings.
 */
package com.brivotra.activity.index.entity;

import java.util.List;

public class Index_newslist_bean {
	/**
	 * The only numeric field; counts such as replies and views are strings and need parsing before
	 * arithmetic.
	 */
	private int id;
	private String fid;
	private String name;
	private String title;
	private String username;
	private String dateline;
	private String replies;
	private String views;
	private List<String> thumb;

	public String getDateline() {
		return dateline;
	}

	public String getFid() {
		return fid;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getReplies() {
		return replies;
	}

	public List<String> getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public String getUsername() {
		return username;
	}

	public String getViews() {
		return views;
	}
}
