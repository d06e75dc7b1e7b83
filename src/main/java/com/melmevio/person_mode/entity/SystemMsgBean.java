/*
 * Plain holder for one system message. Every field is a String with a getter and a setter, and
 * nothing checks or converts values, so the time and click values stay in whatever text form the
 * writer gave them. It implements Serializable with a fixed serialVersionUID.
 */
package com.melmevio.person_mode.entity;

import java.io.Serializable;

/**
 * System (push) message kept in the local database
 */
public class SystemMsgBean implements Serializable {

	/**
	 * Fixed, so adding or changing a method does not change the serialized identity of the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The id is kept as a String, not a number.
	 */
	private String _id;
	private String type;
	private String description;
	private String customContentString;
	private String time;
	private String click;
	private String test1;
	private String test2;
	private String test3;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCustomContentString() {
		return customContentString;
	}

	public void setCustomContentString(String customContentString) {
		this.customContentString = customContentString;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getTest1() {
		return test1;
	}

	public void setTest1(String test1) {
		this.test1 = test1;
	}

	public String getTest2() {
		return test2;
	}

	public void setTest2(String test2) {
		this.test2 = test2;
	}

	public String getTest3() {
		return test3;
	}

	public void setTest3(String test3) {
		this.test3 = test3;
	}
}
