/*
 * Carries the first post of a thread's detail view: post, thread and forum ids, a first value,
 * subject, message, author details, date, floor title, four permission flags, a list of string
 * maps and a list of video strings. Every member is a setter that stores the value as given. Both
 * lists are kept by reference, so later changes made by the caller show through.
 */
package com.pridania.bbs.bean;

import java.util.List;
import java.util.HashMap;

/**
 * 帖子详情的一楼
 */
public class Bbs_viewthread_bean {

	private int pid;
	private int tid;
	private int fid;
	private int first;
	private String subject;
	private String message;
	private String author;
	private String authortitle;
	private String avatar;
	private String dateline;
	private String floortitle;
	/**
	 * The four allow flags stay false until they are set.
	 */
	private boolean allowdelpost;
	private boolean alloweditpost;
	private boolean allowpostreply;
	private boolean allowpostreview;
	/**
	 * Each map pairs string keys with string values; this type sets no key names.
	 */
	private List<HashMap<String, String>> listMap;
	/**
	 * May be null when no list was set; nothing here replaces it with an empty list.
	 */
	private List<String> videos;

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setFirst(int first) {
		this.first = first;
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

	public void setAuthortitle(String authortitle) {
		this.authortitle = authortitle;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setFloortitle(String floortitle) {
		this.floortitle = floortitle;
	}

	public void setAllowdelpost(boolean allowdelpost) {
		this.allowdelpost = allowdelpost;
	}

	public void setAlloweditpost(boolean alloweditpost) {
		this.alloweditpost = alloweditpost;
	}

	public void setAllowpostreply(boolean allowpostreply) {
		this.allowpostreply = allowpostreply;
	}

	public void setAllowpostreview(boolean allowpostreview) {
		this.allowpostreview = allowpostreview;
	}

	public void setListMap(List<HashMap<String, String>> listMap) {
		this.listMap = listMap;
	}

	public void setVideos(List<String> videos) {
		this.videos = videos;
	}
}
