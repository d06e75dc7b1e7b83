/*
 * Holds a profile record with fuid, a note and an isFriend flag. Of its fields, only isFriend can
 * change after construction through the methods shown.
 */
package com.brivotra.near.bean;

public class GetNewFriendBean {
	private String fuid;
	private String username;
	private String avatar;
	private String gender;
	private String age;
	private String regdate;
	private String sightml;
	private String affectivestatus;
	private String note;
	/**
	 * A String flag rather than a boolean, and the only field with a setter.
	 */
	private String isFriend;

	public String getFuid() {
		return fuid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getGender() {
		return gender;
	}

	public String getAge() {
		return age;
	}

	public String getRegdate() {
		return regdate;
	}

	public String getSightml() {
		return sightml;
	}

	public String getAffectivestatus() {
		return affectivestatus;
	}

	public String getNote() {
		return note;
	}

	public String getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}
}
