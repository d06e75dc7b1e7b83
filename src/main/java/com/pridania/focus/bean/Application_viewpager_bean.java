/*
 * Holds one banner slide as image, title, type name and type data strings. The image has only a
 * setter; the other three also have getters. Every value is stored as given.
 */
package com.pridania.focus.bean;

/**
 * 轮播图
 */
public class Application_viewpager_bean {

	private String image;
	private String title;
	private String typename;
	private String typedata;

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
}
