/*
 * Serializable home-page news item with tid, subject, picture, date and views, all as strings. No
 * field has a setter, so this class never changes them.
 */
package com.melmevio.index_mode.entity;

import java.io.Serializable;

/**
 * News item of the home page
 */
public class Newslist_Bean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tid;
	private String subject;
	private String pic;
	private String date;
	private String views;

	public String getTid() {
		return tid;
	}

	public String getSubject() {
		return subject;
	}

	public String getPic() {
		return pic;
	}

	public String getDate() {
		return date;
	}

	public String getViews() {
		return views;
	}
}
