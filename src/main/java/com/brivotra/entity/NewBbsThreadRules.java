/*
 * Serializable bean for one field rule: a list of preset choices plus a default value, input size,
 * profile and maximum length, all kept as strings and reached through plain getters and setters.
 */
package com.brivotra.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NewBbsThreadRules implements Serializable {

	// 预定义选项内容 
	private ArrayList<String> choices;
	// 默认值
	private String defaultvalue;
	// 应用该规则的宽度
	private String inputsize;
	// 对应的自定义扩展字段 ID 
	private String profile;
	/**
	 * Stored as text, not a number, so an empty or non-numeric value is not rejected here.
	 */
	private String maxlength;

	public ArrayList<String> getChoices() {
		return choices;
	}

	/**
	 * Stores the list reference as given, so later changes by the caller show up here.
	 */
	public void setChoices(ArrayList<String> choices) {
		this.choices = choices;
	}

	public String getDefaultvalue() {
		return defaultvalue;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	public String getInputsize() {
		return inputsize;
	}

	public void setInputsize(String inputsize) {
		this.inputsize = inputsize;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getMaxlength() {
		return maxlength;
	}

	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}

}
