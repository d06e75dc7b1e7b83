/*
 * Serializable holder of an id, title, fid and tid; all four have setters, but only id and title
 * have getters, so fid and tid can be written and not read back here.
 */
package com.brivotra.activity.index.entity;

import java.io.Serializable;

public class Index_Send_bean implements Serializable {
	private String id;
	private String title;
	private String fid;
	private String tid;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
