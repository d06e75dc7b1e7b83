/*
 * Read-only thread entry: ids, subject, forum name, date line and reply count, all strings.
 */
package com.brivotra.entity;

public class MyPostsBean {
	private String tid;
	private String subject;
	private String forumname;
	private String dateline;
	private String replies;
	/**
	 * An int, while haslock is a string, so the two flags must be compared differently.
	 */
	private int hasimageattachment;
	private String haslock;

	public String getDateline() {
		return dateline;
	}

	public String getForumname() {
		return forumname;
	}

	public int getHasimageattachment() {
		return hasimageattachment;
	}

	public String getHaslock() {
		return haslock;
	}

	public String getReplies() {
		return replies;
	}

	public String getSubject() {
		return subject;
	}

	public String getTid() {
		return tid;
	}
}
