/*
 * Mutable holder of a single image URL string.
 */
package com.brivotra.entity;

public class ImagePageBean {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
