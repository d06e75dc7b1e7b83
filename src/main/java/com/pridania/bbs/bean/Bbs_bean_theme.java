/*
 * Carries one thread row of a forum's thread list: ids, ordering and recommend values, subject,
 * author, avatar, date, reply and view counts, type html, colour, and image-attachment and lock
 * values. The counts and the date are kept as text, so callers format or parse them. The ids and
 * the ordering values have setters only, while the display fields also have getters.
 */
package com.pridania.bbs.bean;

/**
 * 帖子列表的主题
 */
public class Bbs_bean_theme {

	private int tid;
	private int fid;
	/**
	 * tid, fid, displayorder and showcommendicon have setters only, so this type never hands them
	 * back out.
	 */
	private int displayorder;
	private int showcommendicon;
	private String subject;
	private String author;
	private String avatar;
	private String dateline;
	private String replies;
	private String views;
	/**
	 * Kept as a raw html string; nothing here parses or escapes it.
	 */
	private String typehtml;
	private String color;
	/**
	 * hasimageattachment and haslock are ints, not booleans, and are stored with no range check.
	 */
	private int hasimageattachment;
	private int haslock;

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}

	public void setShowcommendicon(int showcommendicon) {
		this.showcommendicon = showcommendicon;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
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

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getTypehtml() {
		return typehtml;
	}

	public void setTypehtml(String typehtml) {
		this.typehtml = typehtml;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getHasimageattachment() {
		return hasimageattachment;
	}

	public void setHasimageattachment(int hasimageattachment) {
		this.hasimageattachment = hasimageattachment;
	}

	public int getHaslock() {
		return haslock;
	}

	public void setHaslock(int haslock) {
		this.haslock = haslock;
	}
}
