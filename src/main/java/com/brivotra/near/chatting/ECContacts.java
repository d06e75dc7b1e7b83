/*
 * Holds a mutable contact record with one String field per column of the contacts table.
 * ContactSqlManager.getContacts fills it, and insertContacts writes it back.
 */
package com.brivotra.near.chatting;

/** A friend / contact of the chat (remark holds the avatar url). */
public class ECContacts {
	/**
	 * The table's primary key: inserting another contact with the same id replaces the stored row.
	 */
	private String contactid;
	private String nickname;
	private String remark;
	private String gender;
	private String age;
	private String regdate;
	private String sightml;
	private String affectivestatus;
	/**
	 * Stored and returned as text exactly as written, with no conversion to boolean.
	 */
	private String isfrend;

	public String getContactid() {
		return contactid;
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public String getIsfrend() {
		return isfrend;
	}

	public void setIsfrend(String isfrend) {
		this.isfrend = isfrend;
	}
}
