/*
 * Holds a Serializable record of a nearby person: profile fields, plus datetime, distance,
 * subject, the isblack and isfriends flags, and a friends_circle list. The first eight fields have
 * setters; the rest have only getters. Because it is Serializable, a bean can be put into an
 * Intent or a Bundle.
 */
package com.brivotra.near.bean;

import java.io.Serializable;
import java.util.List;

public class NearPersonListBean implements Serializable {
	/**
	 * A fixed serialVersionUID stops deserialization from failing on a mismatched computed id
	 * after the class changes.
	 */
	private static final long serialVersionUID = 1L;
	private String uid;
	private String username;
	private String avatar;
	private String gender;
	private String age;
	private String regdate;
	private String sightml;
	private String affectivestatus;
	private String datetime;
	/**
	 * Kept as text, so it must be parsed before it can be compared or sorted numerically.
	 */
	private String distance;
	private String subject;
	private String isblack;
	private String isfriends;
	/**
	 * Serializing the bean succeeds only if the runtime list type is Serializable itself, as
	 * ArrayList is.
	 */
	private List<String> friends_circle;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getSightml() {
		return sightml;
	}

	public void setSightml(String sightml) {
		this.sightml = sightml;
	}

	public String getAffectivestatus() {
		return affectivestatus;
	}

	public void setAffectivestatus(String affectivestatus) {
		this.affectivestatus = affectivestatus;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getDistance() {
		return distance;
	}

	public String getSubject() {
		return subject;
	}

	public String getIsblack() {
		return isblack;
	}

	public String getIsfriends() {
		return isfriends;
	}

	public List<String> getFriends_circle() {
		return friends_circle;
	}
}
