/*
 * Serializable topic entry with id, title and image. Its only public access is the three getters.
 */
package com.melmevio.find_mode.entity;

import java.io.Serializable;

/**
 * Topic (zhuanti)
 */
public class Find_ZhuangTiBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String image;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}
}
