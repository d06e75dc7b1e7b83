/*
 * Holds a friend record whose fields are all Strings except the int firstCar, the sort key used by
 * compareTo. Only uid, username, avatar and firstCar have setters.
 */
package com.brivotra.near.bean;

/** A friend; firstCar (first letter of the pinyin of the name) orders the friend list. */
public class GetFriendBean implements Comparable<GetFriendBean> {
	private String uid;
	private String username;
	private String avatar;
	private String gender;
	private String age;
	private String regdate;
	private String sightml;
	private String affectivestatus;
	/**
	 * firstCar has a setter but no getter; it is read only by compareTo.
	 */
	private int firstCar;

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

	public void setFirstCar(int firstCar) {
		this.firstCar = firstCar;
	}

	@Override
	public int compareTo(GetFriendBean another) {
		// Sorts ascending by firstCar. For example, 65 against 66 returns -1, so the first bean
		// sorts before the second; equal keys return 0 and keep no defined order between them.
		return firstCar - another.firstCar;
	}
}
