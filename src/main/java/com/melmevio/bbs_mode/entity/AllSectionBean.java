/*
 * Serializable holder pairing a section name with one ChildSectionBean and an int position; every
 * field is set and read through plain getters and setters with no checks.
 */
package com.melmevio.bbs_mode.entity;

import java.io.Serializable;

public class AllSectionBean implements Serializable{

	/**
	 * Fixed serialization version id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -1L;
	private String name;
	private ChildSectionBean childSectionBean;
	private int postion;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ChildSectionBean getChildSectionBean() {
		return childSectionBean;
	}

	public void setChildSectionBean(ChildSectionBean childSectionBean) {
		this.childSectionBean = childSectionBean;
	}

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}
}
