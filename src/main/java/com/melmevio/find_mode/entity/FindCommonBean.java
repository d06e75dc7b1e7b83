/*
 * Holds the server fields of one app entry, plus four local fields for its download state. Sizes,
 * counts and the version are kept as strings, so any arithmetic on them must parse first. Only
 * name, url, allsize, nowsieze and the local fields have setters; the other fields have none in
 * this class.
 */
package com.melmevio.find_mode.entity;

import java.io.Serializable;
import java.util.List;

/**
 * App (game) item of the Discover lists; downType/downloadSpeed/downFlag/searchFlag are local download state
 */
public class FindCommonBean implements Serializable {

	/**
	 * A fixed version id keeps serialized copies loadable after compatible field changes. Changing
	 * it makes streams written earlier fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String title;
	private String icon;
	private String url;
	private String packagename;
	private String version;
	private String size;
	private String allsize;
	private String nowsieze;
	private String download_count;
	private String categoryname;
	private String tag_id;
	private String keyword;
	private String flag;
	private String content;
	private String instruction;
	/**
	 * May be null when the entry has no screenshots. The getter returns the stored list itself, so
	 * a caller that edits it changes the bean.
	 */
	private List<String> screenshot;
	/**
	 * The four local state fields start at 0 and false, and change only through their setters. A
	 * deserialized copy carries over whatever state they held.
	 */
	private int downType;
	private int downloadSpeed;
	private boolean downFlag;
	private boolean searchFlag;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPackagename() {
		return packagename;
	}

	public String getVersion() {
		return version;
	}

	public String getSize() {
		return size;
	}

	public String getAllsize() {
		return allsize;
	}

	public void setAllsize(String allsize) {
		this.allsize = allsize;
	}

	public String getNowsieze() {
		return nowsieze;
	}

	public void setNowsieze(String nowsieze) {
		this.nowsieze = nowsieze;
	}

	public String getDownload_count() {
		return download_count;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public String getTag_id() {
		return tag_id;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getFlag() {
		return flag;
	}

	public String getContent() {
		return content;
	}

	public String getInstruction() {
		return instruction;
	}

	public List<String> getScreenshot() {
		return screenshot;
	}

	public int getDownType() {
		return downType;
	}

	public void setDownType(int downType) {
		this.downType = downType;
	}

	public int getDownloadSpeed() {
		return downloadSpeed;
	}

	public void setDownloadSpeed(int downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}

	public boolean isDownFlag() {
		return downFlag;
	}

	public void setDownFlag(boolean downFlag) {
		this.downFlag = downFlag;
	}

	public boolean isSearchFlag() {
		return searchFlag;
	}

	public void setSearchFlag(boolean searchFlag) {
		this.searchFlag = searchFlag;
	}
}
