/*
 * Read-only article entry: title, description, thumbnail, date line and URL, all kept as strings.
 */
package com.brivotra.fangchan.entity;

public class FczixunBean {
	private String title;
	private String description;
	private String thumb;
	private String dateline;
	private String url;

	public String getDateline() {
		return dateline;
	}

	public String getDescription() {
		return description;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
