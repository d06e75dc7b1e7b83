/*
 * Serializable holder of a code, access and refresh tokens, an openid, a unionid and a nickname.
 */
package com.brivotra.entity;

import java.io.Serializable;

public class WeiXinBean implements Serializable {
	private String code;
	private String access_token;
	private String refresh_token;
	private String openid;
	/**
	 * unionid and nickname have getters only; code, both tokens and openid can also be set.
	 */
	private String unionid;
	private String nickname;

	public String getAccess_token() {
		return access_token;
	}

	public String getCode() {
		return code;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOpenid() {
		return openid;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}
}
