package com.obnomex.groupon.item;

/**
 * Label: text and background
 */
public class LabelItem {

	private String text;
	/**
	 * 0 until setBg is called. 0 is never a valid resource id.
	 */
	private int bg;	// background drawable id

	public String getText() {
		return text;
	}

	public int getBg() {
		return bg;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}
}
