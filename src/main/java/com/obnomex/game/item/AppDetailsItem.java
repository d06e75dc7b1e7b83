/*
 * Holds the details of one app-center app in private fields filled through setters. Only pid has a
 * getter, so pid is the only value readable from outside the class.
 */
package com.obnomex.game.item;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of an app of the app center
 */
public class AppDetailsItem {

	private String pid;	// app id
	private String name;
	private String icon;
	private String size;
	private String url;	// download url
	private String share_url;
	private String price;
	private String price_format;
	private String support;
	private String description;
	/**
	 * commentlist and screenshots keep the list passed to their setters, not a copy, so later
	 * changes to that list show here.
	 */
	private List<GameCommentItem> commentlist;
	private ArrayList<String> screenshots;
	/**
	 * The flags are kept as the strings given, with no parsing into booleans.
	 */
	private String iapflag;	// in-app purchases
	private String adflag;	// contains ads
	private String isGameCenterEnabled;
	private String isChineseSupport;
	/**
	 * commentnum is a string separate from commentlist, so it need not match that list's size.
	 */
	private String commentnum;
	private String packageName;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice_format(String price_format) {
		this.price_format = price_format;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCommentlist(List<GameCommentItem> commentlist) {
		this.commentlist = commentlist;
	}

	public void setScreenshots(ArrayList<String> screenshots) {
		this.screenshots = screenshots;
	}

	public void setIapflag(String iapflag) {
		this.iapflag = iapflag;
	}

	public void setAdflag(String adflag) {
		this.adflag = adflag;
	}

	public void setIsGameCenterEnabled(String isGameCenterEnabled) {
		this.isGameCenterEnabled = isGameCenterEnabled;
	}

	public void setIsChineseSupport(String isChineseSupport) {
		this.isChineseSupport = isChineseSupport;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
