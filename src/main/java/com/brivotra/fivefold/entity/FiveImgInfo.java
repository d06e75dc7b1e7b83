/*
 * Image reference with url, width and height kept as strings. Callers must parse width and height
 * before using them as numbers.
 */
package com.brivotra.fivefold.entity;

public class FiveImgInfo {
	private String url;
	private String width;
	private String height;

	public String getUrl() {
		return url;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}
}
