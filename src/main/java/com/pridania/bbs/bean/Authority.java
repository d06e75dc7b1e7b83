/*
 * Holds four per-post permission flags for replying, editing, deleting and reviewing, each read
 * and written through a plain getter and setter. Every flag starts false, so a new instance grants
 * nothing until a setter turns a permission on, and setting one flag leaves the others unchanged.
 */
package com.pridania.bbs.bean;

/**
 * 帖子权限
 */
public class Authority {

	/**
	 * 是否可以回帖
	 */
	private boolean allowpostreply = false;

	/**
	 * 是否可以改帖
	 */
	private boolean alloweditpost = false;

	/**
	 * 是否可以删除
	 */
	private boolean allowdelpost = false;
	/**
	 * 是否可以进行过帖子审核
	 */
	private boolean allowpostreview = false;

	public boolean isAllowpostreply() {
		return allowpostreply;
	}

	public void setAllowpostreply(boolean allowpostreply) {
		this.allowpostreply = allowpostreply;
	}

	public boolean isAlloweditpost() {
		return alloweditpost;
	}

	public void setAlloweditpost(boolean alloweditpost) {
		this.alloweditpost = alloweditpost;
	}

	public boolean isAllowdelpost() {
		return allowdelpost;
	}

	public void setAllowdelpost(boolean allowdelpost) {
		this.allowdelpost = allowdelpost;
	}

	public boolean isAllowpostreview() {
		return allowpostreview;
	}

	public void setAllowpostreview(boolean allowpostreview) {
		this.allowpostreview = allowpostreview;
	}
}
