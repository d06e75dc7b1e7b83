/*
 * Serializable classification field with key id, name, multiple flag and choice list.
 * SectionSortFragment compares with "1".equals, so a null or any other multiple value gives
 * radios, and it sends keyid alongside the chosen values.
 */
package com.melmevio.bbs_mode.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Classification field: multiple "1" = checkboxes, else radios
 */
public class SortDataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String keyid;
	private String name;
	private String multiple;
	/**
	 * May be null: SectionSortFragment counts a null list as zero choices when sizing rows, and
	 * radio positions index into this list.
	 */
	private ArrayList<SortChoicesBean> choices;

	public String getKeyid() {
		return keyid;
	}

	public void setKeyid(String keyid) {
		this.keyid = keyid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMultiple() {
		return multiple;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}

	public ArrayList<SortChoicesBean> getChoices() {
		return choices;
	}

	public void setChoices(ArrayList<SortChoicesBean> choices) {
		this.choices = choices;
	}
}
