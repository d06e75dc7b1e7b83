/*
 * Read-only choice; for each selected radio position, SectionSortFragment puts this fieldid, never
 * the fieldname, into the JSON array it sends.
 */
package com.melmevio.bbs_mode.entity;

import java.io.Serializable;

/**
 * One choice of a classification field
 */
public class SortChoicesBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fieldid;
	private String fieldname;

	public String getFieldid() {
		return fieldid;
	}

	public String getFieldname() {
		return fieldname;
	}
}
