package com.melmevio.bbs_mode.entity;

import java.io.Serializable;

/**
 * Chosen values of a classification field, choices is a JSON array text
 */
public class SortChooseBean implements Serializable {

	/**
	 * Sent inside an ArrayList in an Intent extra, so it must stay Serializable.
	 */
	private static final long serialVersionUID = 1L;

	private String keyid;
	/**
	 * Holds "[]" when nothing is chosen.
	 */
	private String choices;

	public String getKeyid() {
		return keyid;
	}

	public void setKeyid(String keyid) {
		this.keyid = keyid;
	}

	public String getChoices() {
		return choices;
	}

	public void setChoices(String choices) {
		this.choices = choices;
	}
}
