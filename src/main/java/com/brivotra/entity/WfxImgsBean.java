/*
 * Image record with two thumbnail strings and two size strings; only thumb_image can be set.
 */
package com.brivotra.entity;

public class WfxImgsBean {
	private String thumb;
	private String thumb_image;
	/**
	 * Sizes are strings, so parse them before any arithmetic.
	 */
	private String height;
	private String weight;

	public String getHeight() {
		return height;
	}

	public String getThumb() {
		return thumb;
	}

	public String getThumb_image() {
		return thumb_image;
	}

	public String getWeight() {
		return weight;
	}

	public void setThumb_image(String thumb_image) {
		this.thumb_image = thumb_image;
	}
}
