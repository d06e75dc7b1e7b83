/*
 * Mutable id and name pair, both strings; FcDialogBean holds a list of these.
 */
package com.brivotra.fangchan.entity;

public class FcItem {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
