/*
 * Holds one news comment: id, user name, avatar address, date and message, each stored and
 * returned unchanged. CommentListAdapter shows the avatar, user name, date and message in each
 * row; the id is not displayed there.
 */
package com.pridania.focus.bean;

/**
 * 资讯评论
 */
public class Focus_newsCommentlist {

	private int id;
	private String username;
	private String avatar;
	private String dateline;
	private String message;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
