/*
 * Holds one advertisement record: id, name, image, title, a type name with its type data, and
 * hangnums, source and welcome values. Values are stored and returned as given, with no checks or
 * copying. hangnums can only be read here, and source can only be written.
 */
package com.pridania.bbs.bean;

/**
 * 广告 (gson-filled from the ad JSON; typedata is a JSON object there, so callers set it by hand and gson skips it)
 */
public class AvertBean {

	private int ad_id;
	private String ad_name;
	private String image;
	private String title;
	private String typename;
	/**
	 * Because of the transient modifier, this field stays null after parsing until a caller passes
	 * the text to setTypedata.
	 */
	private transient String typedata;
	private String hangnums;
	private String source;
	/**
	 * Defaults to false when the value is absent or never set.
	 */
	private boolean welcome;

	public int getAd_id() {
		return ad_id;
	}

	public void setAd_id(int ad_id) {
		this.ad_id = ad_id;
	}

	public String getAd_name() {
		return ad_name;
	}

	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getTypedata() {
		return typedata;
	}

	public void setTypedata(String typedata) {
		this.typedata = typedata;
	}

	public String getHangnums() {
		return hangnums;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public boolean isWelcome() {
		return welcome;
	}

	public void setWelcome(boolean welcome) {
		this.welcome = welcome;
	}
}
