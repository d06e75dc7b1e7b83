/*
 * Holds one search-result thread: ids, subject, message, author, date, forum name, and reply and
 * view counts. Every member is a setter. Unlike Bbs_bean_theme, it stores replies and views as
 * ints.
 */
package com.pridania.bbs.bean;

/**
 * 搜索结果的帖子
 */
public class Bbs_srch {

	private int tid;
	private int fid;
	private String subject;
	private String message;
	private String author;
	private String dateline;
	private String forumname;
	/**
	 * A count given as text would have to be parsed before setReplies or setViews is called.
	 */
	private int replies;
	private int views;

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setForumname(String forumname) {
		this.forumname = forumname;
	}

	public void setReplies(int replies) {
		this.replies = replies;
	}

	public void setViews(int views) {
		this.views = views;
	}
}
