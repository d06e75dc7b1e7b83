/*
 * Holds one app entry as plain fields read and written through accessors: the server copy (id,
 * name, icon, package, version, prices, size, download url, update notes) and the copy found on
 * the device (installed flag and local package, version name and version code). The row layout is
 * not fixed: getItemLayoutId returns whatever setLayout stored, so one class can be shown by
 * different item layouts.
 */
package com.obnomex.game.item;

import com.mp.item.Item;

/**
 * App of the app center lists, also an installed or downloading app
 */
public class GuessGameItem extends Item {

	private String pid;	// app id
	private String name;
	private String icon;
	private String package_name;
	private String version;
	/**
	 * price keeps the raw value and price_format a separate text form; each is set on its own and
	 * neither is computed from the other here.
	 */
	private String price;
	private String price_format;
	private String size;
	private String url;	// download url
	private String updataContent;	// what the update brings
	private int isInstall;	// 1 installed
	private String localPackageName;	// installed package
	private String localVersionName;	// installed version name
	/**
	 * Held as text like version, unlike the int isInstall, so comparing it with a version code as
	 * a number means parsing it first.
	 */
	private String localVersionCode;	// installed version code
	private int layout;	// item layout the list shows it with

	/**
	 * Returns the layout stored by setLayout; it stays the int default 0 until setLayout is
	 * called.
	 */
	@Override
	public int getItemLayoutId() {
		return layout;
	}

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getPackage_name() {
		return package_name;
	}

	public String getVersion() {
		return version;
	}

	public String getPrice() {
		return price;
	}

	public String getPrice_format() {
		return price_format;
	}

	public String getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Returns the raw int as set by setIsInstall, 0 when never set.
	 */
	public int getIsInstall() {
		return isInstall;
	}

	public String getLocalPackageName() {
		return localPackageName;
	}

	public String getLocalVersionName() {
		return localVersionName;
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

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice_format(String price_format) {
		this.price_format = price_format;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUpdataContent(String updataContent) {
		this.updataContent = updataContent;
	}

	public void setIsInstall(int isInstall) {
		this.isInstall = isInstall;
	}

	public void setLocalPackageName(String localPackageName) {
		this.localPackageName = localPackageName;
	}

	public void setLocalVersionName(String localVersionName) {
		this.localVersionName = localVersionName;
	}

	public void setLocalVersionCode(String localVersionCode) {
		this.localVersionCode = localVersionCode;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}
}
