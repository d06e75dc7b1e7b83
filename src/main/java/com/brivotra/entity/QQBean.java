/*
 * Holds the string fields of a token response. Every setter passes its value through
 * StringUtils.toMode before storing it, and every getter passes the stored value through it again
 * on read, so whatever toMode does is applied on both paths. Fields are private and reached only
 * through these methods.
 */
package com.brivotra.entity;

import com.brivotra.utils.StringUtils;

public class QQBean {
	private String pay_token;
	private String pfkey;
	/**
	 * Kept as text like every other field, so a numeric value must be parsed by the caller.
	 */
	private String ret;
	private String pf;
	private String query_authority_cost;
	private String authority_cost;
	private String openid;
	/**
	 * A string, not a number; convert it before doing any time arithmetic.
	 */
	private String expires_in;
	private String msg;
	private String access_token;
	private String login_cost;

	/**
	 * Getters re-apply toMode on read, so a changed toMode alters values already stored.
	 */
	public String getOpenid() {
		return StringUtils.toMode(openid);
	}

	/**
	 * Setters apply toMode before storing; changing toMode affects every field the same way.
	 */
	public void setOpenid(String _openid) {
		openid = StringUtils.toMode(_openid);
	}

	public String getExpires_in() {
		return StringUtils.toMode(expires_in);
	}

	public void setExpires_in(String _expires_in) {
		expires_in = StringUtils.toMode(_expires_in);
	}

	public String getPay_token() {
		return StringUtils.toMode(pay_token);
	}

	public void setPay_token(String _pay_token) {
		pay_token = StringUtils.toMode(_pay_token);
	}

	public String getAccess_token() {
		return StringUtils.toMode(access_token);
	}

	public void setAccess_token(String _access_token) {
		access_token = StringUtils.toMode(_access_token);
	}

	public String getRet() {
		return StringUtils.toMode(ret);
	}

	public void setRet(String _ret) {
		ret = StringUtils.toMode(_ret);
	}

	public String getPf() {
		return StringUtils.toMode(pf);
	}

	public void setPf(String _pf) {
		pf = StringUtils.toMode(_pf);
	}

	public String getPfkey() {
		return StringUtils.toMode(pfkey);
	}

	public void setPfkey(String _pfkey) {
		pfkey = StringUtils.toMode(_pfkey);
	}

	public String getQuery_authority_cost() {
		return StringUtils.toMode(query_authority_cost);
	}

	public void setQuery_authority_cost(String _query_authority_cost) {
		query_authority_cost = StringUtils.toMode(_query_authority_cost);
	}

	public String getAuthority_cost() {
		return StringUtils.toMode(authority_cost);
	}

	public void setAuthority_cost(String _authority_cost) {
		authority_cost = StringUtils.toMode(_authority_cost);
	}

	public String getMsg() {
		return StringUtils.toMode(msg);
	}

	public void setMsg(String _msg) {
		msg = StringUtils.toMode(_msg);
	}

	public String getLogin_cost() {
		return StringUtils.toMode(login_cost);
	}

	public void setLogin_cost(String _login_cost) {
		login_cost = StringUtils.toMode(_login_cost);
	}

}
