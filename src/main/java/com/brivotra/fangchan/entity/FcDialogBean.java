/*
 * Read-only group with an id, a name and a list of FcItem entries.
 */
package com.brivotra.fangchan.entity;

import java.util.List;

public class FcDialogBean {
	private String id;
	private String name;
	private List<FcItem> item;

	public String getId() {
		return id;
	}

	public List<FcItem> getItem() {
		return item;
	}

	public String getName() {
		return name;
	}
}
