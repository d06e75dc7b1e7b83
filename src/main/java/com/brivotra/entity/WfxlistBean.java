/*
 * Feed post record: a long id, string forum, thread and type ids, author, avatar, times, message
 * text, counts kept as strings, a praise id and praise list, plus detail and share URLs and share
 * text. Only id, praid and praiselist have setters, so they are the only values that code can
 * change through this class.
 */
package com.brivotra.entity;

import java.util.List;

public class WfxlistBean {
	private long id;
	private String tid;
	private String fid;
	private String typeid;
	private String displayorder;
	private String author;
	private String avatar;
	private String dateline;
	private String showtime;
	private String message;
	private String views;
	private String pratimes;
	private String praid;
	/**
	 * setPraiselist replaces it as a whole, while the getter returns this same list object, so
	 * edits made through the getter change this record.
	 */
	private List<String> praiselist;
	private String typehtml;
	private String detailurl;
	private String sharetext;
	private String weiurl;

	public String getAuthor() {
		return author;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getDateline() {
		return dateline;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public String getDisplayorder() {
		return displayorder;
	}

	public String getFid() {
		return fid;
	}

	public long getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public String getPraid() {
		return praid;
	}

	public List<String> getPraiselist() {
		return praiselist;
	}

	public String getPratimes() {
		return pratimes;
	}

	public String getSharetext() {
		return sharetext;
	}

	public String getShowtime() {
		return showtime;
	}

	public String getTid() {
		return tid;
	}

	public String getTypehtml() {
		return typehtml;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getViews() {
		return views;
	}

	public String getWeiurl() {
		return weiurl;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPraid(String praid) {
		this.praid = praid;
	}

	public void setPraiselist(List<String> praiselist) {
		this.praiselist = praiselist;
	}
}
