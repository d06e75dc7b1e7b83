/*
 * Serializable category record: forum and type ids, name, display order, two totals and an image
 * list. total_replies and total_pratimes have getters only, while the other fields can also be
 * set.
 */
package com.brivotra.entity;

import java.io.Serializable;
import java.util.List;

public class TypeBean implements Serializable {
	private String fid;
	private String typeid;
	private String name;
	private String displayorder;
	private String total_replies;
	private String total_pratimes;
	/**
	 * Serialization also needs the list's implementation to be serializable; ArrayList is, but an
	 * arbitrary List may not be.
	 */
	private List<String> imagelist;

	public String getDisplayorder() {
		return displayorder;
	}

	public String getFid() {
		return fid;
	}

	public List<String> getImagelist() {
		return imagelist;
	}

	public String getName() {
		return name;
	}

	public String getTotal_pratimes() {
		return total_pratimes;
	}

	public String getTotal_replies() {
		return total_replies;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setImagelist(List<String> imagelist) {
		this.imagelist = imagelist;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
}
