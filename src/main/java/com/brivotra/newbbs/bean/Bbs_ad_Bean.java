/*
 * Holds one advert of a forum as read from a response; getView reads it when it builds the
 * AvertBean that ADSUtil opens.
 */
package com.brivotra.newbbs.bean;

import org.json.JSONObject;

public class Bbs_ad_Bean {
	private int ad_id;
	private String image;
	private String source;
	private String title;
	/**
	 * Kept as a JSONObject; the adapter passes it on as its toString() text, or "" when null.
	 */
	private JSONObject typedata;
	private String typename;

	public int getAd_id() {
		return ad_id;
	}

	public String getImage() {
		return image;
	}

	public String getSource() {
		return source;
	}

	public String getTitle() {
		return title;
	}

	public JSONObject getTypedata() {
		return typedata;
	}

	public String getTypename() {
		return typename;
	}

	public void setAd_id(int ad_id) {
		this.ad_id = ad_id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTypedata(JSONObject typedata) {
		this.typedata = typedata;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}
}
