/*
 * Serializable record of the logged-in user that holds the login answer, the profile data and
 * session tokens for three servers, all as strings. Every field starts as an empty string rather
 * than null, so a fresh instance reads as a user with no uid and no auth. A few fields have only a
 * setter (tag, dateline) or only a getter (posts, threads), so those are written or read only
 * through field-level mapping such as Gson deserialization.
 */
package com.obnomex.usecenter.item;

import java.io.Serializable;

/**
 * The logged-in user (login answer of mod=login, account table, profile).
 */
public class UserItem implements Serializable {

	/**
	 * Fixed version id; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Because of the empty defaults, getters return "" rather than null for any field never set,
	 * so a caller comparing uid must treat "" as no user.
	 */
	private String uid = "";	// user id
	private String username = "";
	private String password = "";
	private String status = "";	// 1 = the account in use
	private String avatar = "";
	/**
	 * Three separate tokens, one for each server; setting or clearing one leaves the other two
	 * unchanged.
	 */
	private String auth = "";	// session token of the community server
	private String ttauth = "";	// session token of the group-buying server
	private String houseauth = "";	// session token of the house portal
	private String sightml = "";	// signature
	private String gender = "";
	private String affectivestatus = "";
	private String birth = "";
	private String isperfect = "";	// verification
	private String credits = "";
	private String grouptitle = "";	// user group
	private String mobile = "";
	private String email = "";
	private String tag = "";
	private String iswechat = "";
	private String level = "";	// discount card level
	private String code_image = "";	// discount card QR code
	private String dateline = "";
	private String posts = "";
	private String threads = "";

	/**
	 * The no-arg constructor leaves every field at its empty default.
	 */
	public UserItem() {
	}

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getTtauth() {
		return ttauth;
	}

	public void setTtauth(String ttauth) {
		this.ttauth = ttauth;
	}

	public String getHouseauth() {
		return houseauth;
	}

	public void setHouseauth(String houseauth) {
		this.houseauth = houseauth;
	}

	public String getSightml() {
		return sightml;
	}

	public void setSightml(String sightml) {
		this.sightml = sightml;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAffectivestatus() {
		return affectivestatus;
	}

	public void setAffectivestatus(String affectivestatus) {
		this.affectivestatus = affectivestatus;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getIsperfect() {
		return isperfect;
	}

	public void setIsperfect(String isperfect) {
		this.isperfect = isperfect;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getGrouptitle() {
		return grouptitle;
	}

	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * tag has a setter but no getter, so its value cannot be read back through this class's
	 * methods.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getIswechat() {
		return iswechat;
	}

	public void setIswechat(String iswechat) {
		this.iswechat = iswechat;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCode_image() {
		return code_image;
	}

	public void setCode_image(String code_image) {
		this.code_image = code_image;
	}

	/**
	 * dateline is likewise set here but never returned by a getter.
	 */
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	/**
	 * posts and threads have getters but no setters, so they stay empty unless field-level mapping
	 * such as deserialization fills them.
	 */
	public String getPosts() {
		return posts;
	}

	public String getThreads() {
		return threads;
	}
}
