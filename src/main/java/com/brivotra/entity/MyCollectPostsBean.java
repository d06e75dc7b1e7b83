/*
 * Read-only collected thread: an int favourite id, a thread id, a title and a date line;
 * CollectPostsAdapter shows the last two.
 */
package com.brivotra.entity;

public class MyCollectPostsBean {
	private int favid;
	private String tid;
	private String title;
	private String dateline;

	public int getFavid() {
		return favid;
	}

	public String getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public String getDateline() {
		return dateline;
	}
}
