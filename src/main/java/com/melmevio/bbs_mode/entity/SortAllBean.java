/*
 * Serializable classification holding its sort id, its name and a list of SortDataBean fields, the
 * type from which SectionSortFragment builds one choice grid per entry.
 */
package com.melmevio.bbs_mode.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Classification (sort) of a section with its fields
 */
public class SortAllBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sortid;
	private String name;
	/**
	 * May be null; SectionSortFragment.setDataList ignores a null list and keeps its own empty
	 * one.
	 */
	private List<SortDataBean> dataList;

	public String getSortid() {
		return sortid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SortDataBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<SortDataBean> dataList) {
		this.dataList = dataList;
	}
}
