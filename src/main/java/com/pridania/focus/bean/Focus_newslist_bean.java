/*
 * Holds one news list item: nid, title, summary, date and a list of picture addresses.
 * NewsListAdapter shows the title and date, loads the first picture when picList is non-empty, and
 * passes nid and title to the detail screen.
 */
package com.pridania.focus.bean;

import java.util.List;

/**
 * 资讯列表的一项
 */
public class Focus_newslist_bean {

	private int nid;
	private String title;
	private String summary;
	private String dateline;
	/**
	 * May be null or empty; NewsListAdapter checks for both before using it.
	 */
	private List<String> picList;

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}
}
