/*
 * Read-only serializable pair of forum id and name; having no setters, it can only be filled
 * reflectively, for example by Gson.
 */
package com.melmevio.bbs_mode.entity;

import java.io.Serializable;

/**
 * Sub forum of a section
 */
public class SectionSubBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fid;
	private String name;

	public String getFid() {
		return fid;
	}

	public String getName() {
		return name;
	}
}
