/*
 * Describes one app module: code, name, title, icon, data, description, requiredlogin and
 * position. Every field except position is text with a getter and a setter; position has only a
 * setter. requiredlogin is a string, so callers compare text rather than test a boolean.
 */
package com.pridania.bbs.bean;

/**
 * 应用模块 (gson-filled: code, name, icon, data, requiredlogin ...)
 */
public class Mods {

	private String code;
	private String name;
	private String title;
	private String icon;
	/**
	 * An opaque string that this type never parses.
	 */
	private String data;
	private String description;
	private String requiredlogin;
	private int position;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRequiredlogin() {
		return requiredlogin;
	}

	public void setRequiredlogin(String requiredlogin) {
		this.requiredlogin = requiredlogin;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
