/*
 * Holds one thread of a forum list as plain fields with getters and setters. Bbs_theme_Adapter
 * reads tid, subject, typeName, color, author, dateline, replies, views and sortList to draw a
 * row.
 */
package com.brivotra.newbbs.bean;

import java.util.ArrayList;
import java.util.List;

public class Bbs_theme_Bean {
	/**
	 * The adapter treats a tid of 0 as the advert row, so a bean that is never given a tid shows
	 * as an advert.
	 */
	private int tid;
	private int fid;
	private int displayorder;
	private int showcommendicon;
	private String subject;
	private String dateline;
	private String typehtml;
	/**
	 * Counts are kept as text and shown as they are; nothing here parses them.
	 */
	private String replies;
	private String views;
	private String author;
	private String avatar;
	private int hasimageattachment;
	private int haslock;
	/**
	 * Given to Color.parseColor by the adapter; an empty or unparsable value leaves the subject
	 * black.
	 */
	private String color;
	/**
	 * When not empty, the adapter puts it in brackets before the subject.
	 */
	private String typeName;
	/**
	 * Picture urls of the thread. The list starts empty and has no setter, so getSortList never
	 * returns null; callers fill it through the returned list, and the adapter shows at most the
	 * first three.
	 */
	private List<String> sortList = new ArrayList<String>();

	public int getTid() {
		return tid;
	}

	public int getFid() {
		return fid;
	}

	public int getDisplayorder() {
		return displayorder;
	}

	public String getSubject() {
		return subject;
	}

	public String getDateline() {
		return dateline;
	}

	public String getTypehtml() {
		return typehtml;
	}

	public String getReplies() {
		return replies;
	}

	public String getViews() {
		return views;
	}

	public String getAuthor() {
		return author;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getHasimageattachment() {
		return hasimageattachment;
	}

	public int getHaslock() {
		return haslock;
	}

	public String getColor() {
		return color;
	}

	public String getTypeName() {
		return typeName;
	}

	public List<String> getSortList() {
		return sortList;
	}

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

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setTypehtml(String typehtml) {
		this.typehtml = typehtml;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setHasimageattachment(int hasimageattachment) {
		this.hasimageattachment = hasimageattachment;
	}

	public void setHaslock(int haslock) {
		this.haslock = haslock;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
