/*
 * Holds display and feature settings as plain strings. These are banner texts for several areas,
 * registration and login switches, a color and a few more values, each with a getter and setter
 * and no logic.
 */
package com.melmevio.index_mode.entity;

import java.io.Serializable;

/**
 * Implements Serializable so an instance can be written to a stream or put into an Intent extra or
 * Bundle. Every field must therefore stay a serializable type, which String is.
 */
public class Setting_Bean implements Serializable{
	
	/**
	 * Top and bottom texts come in pairs per area (biu, index, forum). Each getter returns null
	 * until its setter is called, since no field has a default.
	 */
	private String biu_top_text;
	private String biu_bottom_text;
	/**
	 * These switches are Strings, not booleans, so callers must compare the exact stored text, and
	 * an unset switch reads as null.
	 */
	private String findpwdbyphone;						// 是否允许手机找回密码
	private String register_username;					// 用户注册方式
	private String register_phone;  	 				// 用户注册是否需要手机
	private String login_qq;      						// qq登录方式是否开启
	private String login_wechat;  						// 微信登录方式是否开启
	private String index_top_text;
	private String index_bottom_text;
	private String forum_top_text;
	private String forum_bottom_text;
	/**
	 * color, focus, biu and tuangou are likewise raw strings; nothing here checks or converts
	 * their values.
	 */
	private String color;
	private String focus;
	private String biu;
	private String tuangou;
	public String getBiu_top_text() {
		return biu_top_text;
	}
	public void setBiu_top_text(String biu_top_text) {
		this.biu_top_text = biu_top_text;
	}
	public String getBiu_bottom_text() {
		return biu_bottom_text;
	}
	public void setBiu_bottom_text(String biu_bottom_text) {
		this.biu_bottom_text = biu_bottom_text;
	}
	public String getFindpwdbyphone() {
		return findpwdbyphone;
	}
	public void setFindpwdbyphone(String findpwdbyphone) {
		this.findpwdbyphone = findpwdbyphone;
	}
	public String getRegister_username() {
		return register_username;
	}
	public void setRegister_username(String register_username) {
		this.register_username = register_username;
	}
	public String getRegister_phone() {
		return register_phone;
	}
	public void setRegister_phone(String register_phone) {
		this.register_phone = register_phone;
	}
	public String getLogin_qq() {
		return login_qq;
	}
	public void setLogin_qq(String login_qq) {
		this.login_qq = login_qq;
	}
	public String getLogin_wechat() {
		return login_wechat;
	}
	public void setLogin_wechat(String login_wechat) {
		this.login_wechat = login_wechat;
	}
	public String getIndex_top_text() {
		return index_top_text;
	}
	public void setIndex_top_text(String index_top_text) {
		this.index_top_text = index_top_text;
	}
	public String getIndex_bottom_text() {
		return index_bottom_text;
	}
	public void setIndex_bottom_text(String index_bottom_text) {
		this.index_bottom_text = index_bottom_text;
	}
	public String getForum_top_text() {
		return forum_top_text;
	}
	public void setForum_top_text(String forum_top_text) {
		this.forum_top_text = forum_top_text;
	}
	public String getForum_bottom_text() {
		return forum_bottom_text;
	}
	public void setForum_bottom_text(String forum_bottom_text) {
		this.forum_bottom_text = forum_bottom_text;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getFocus() {
		return focus;
	}
	public void setFocus(String focus) {
		this.focus = focus;
	}
	public String getBiu() {
		return biu;
	}
	public void setBiu(String biu) {
		this.biu = biu;
	}
	public String getTuangou() {
		return tuangou;
	}
	public void setTuangou(String tuangou) {
		this.tuangou = tuangou;
	}
}
