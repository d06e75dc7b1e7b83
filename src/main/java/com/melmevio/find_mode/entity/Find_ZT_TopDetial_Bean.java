/*
 * Serializable topic head with title, image and content. None of the three has a setter, so this
 * class never changes them.
 */
package com.melmevio.find_mode.entity;

import java.io.Serializable;

/**
 * Head of a topic (zhuanti)
 */
public class Find_ZT_TopDetial_Bean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String image;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getContent() {
		return content;
	}
}
