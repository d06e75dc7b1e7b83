/*
 * Detail record of one game: strings plus a list of screenshot beans. Most fields have both a
 * getter and a setter. commentnum, price, price_format, share_url, support and screenshots have
 * only setters here, so their values cannot be read back through this class.
 */
package com.brivotra.games.entity;

import java.util.ArrayList;

public class GameDetialBean {
	private String pid;
	private String name;
	private String icon;
	private String size;
	private String url;
	private String version;
	private String description;
	/**
	 * download_count and size are strings, so any sorting or arithmetic on them needs parsing
	 * first.
	 */
	private String download_count;
	private String packageName;
	private String adflag;
	private String isChineseSupport;
	private String is_network;
	private String commentnum;
	private String price;
	private String price_format;
	private String share_url;
	private String support;
	/**
	 * Each screenshot carries a thumb and a width and height. Game_Detial_Img_Bean.getWH returns
	 * true for wider-than-high ones and false for any unparsable size.
	 */
	private ArrayList<Game_Detial_Img_Bean> screenshots;

	public String getAdflag() {
		return adflag;
	}

	public String getDescription() {
		return description;
	}

	public String getDownload_count() {
		return download_count;
	}

	public String getIcon() {
		return icon;
	}

	public String getIsChineseSupport() {
		return isChineseSupport;
	}

	public String getIs_network() {
		return is_network;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPid() {
		return pid;
	}

	public String getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

	public void setAdflag(String adflag) {
		this.adflag = adflag;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownload_count(String download_count) {
		this.download_count = download_count;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIsChineseSupport(String isChineseSupport) {
		this.isChineseSupport = isChineseSupport;
	}

	public void setIs_network(String is_network) {
		this.is_network = is_network;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice_format(String price_format) {
		this.price_format = price_format;
	}

	/**
	 * Keeps the list reference as given without copying, so later changes to the caller's list
	 * show here.
	 */
	public void setScreenshots(ArrayList<Game_Detial_Img_Bean> screenshots) {
		this.screenshots = screenshots;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
