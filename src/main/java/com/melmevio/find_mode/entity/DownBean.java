/*
 * Holds one download entry as a Serializable bean, so it can be passed in Intents or stored.
 * Several string fields pass through StringUtils.toMode, or StringUtils.toMode_Int for the two
 * size fields, both when set and when read. setDownurl also derives the local file name, so the
 * order of setter calls matters.
 */
package com.melmevio.find_mode.entity;

import com.brivotra.myenum.SerialVersionUID;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;

import java.io.Serializable;

public class DownBean implements Serializable {

	/**
	 * Serialized copies deserialize only while this value matches; it comes from the shared
	 * SerialVersionUID enum rather than a literal.
	 */
	private static final long serialVersionUID = SerialVersionUID.a1
			.getValues();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String title;

	public String get_id() {
		return StringUtils.toMode(_id);
	}

	public void set_id(String _id) {
		this._id = StringUtils.toMode(_id);
	}

	public String getTaid() {
		return StringUtils.toMode(taid);
	}

	public void setTaid(String taid) {
		this.taid = StringUtils.toMode(taid);
	}

	public String getDownname() {
		return StringUtils.toMode(downname);
	}

	public void setDownname(String downname) {
		this.downname = StringUtils.toMode(downname);
	}

	public String getDownurl() {
		return StringUtils.toMode(downurl);
	}

	public void setDownurl(String downurl) {
		this.downurl = StringUtils.toMode(downurl);
		// sdname is computed from the taid and downname fields as they stand at this moment. Call
		// setTaid and setDownname before setDownurl; a later setDownurl also overwrites any name
		// given through setSdname.
		this.sdname = ContentData.getApkFileName(taid, downname);
	}

	public String getSdname() {
		return StringUtils.toMode(sdname);
	}

	public void setSdname(String sdname) {
		this.sdname = StringUtils.toMode(sdname);
	}

	public String getAllsize() {
		return StringUtils.toMode_Int(allsize);
	}

	public void setAllsize(String allsize) {
		this.allsize = StringUtils.toMode_Int(allsize);
	}

	public String getNowsieze() {
		return StringUtils.toMode_Int(nowsieze);
	}

	public void setNowsieze(String nowsieze) {
		this.nowsieze = StringUtils.toMode_Int(nowsieze);
	}

	public int getShownum() {
		return shownum;
	}

	public void setShownum(int shownum) {
		this.shownum = shownum;
	}

	public boolean isDown() {
		return isDown;
	}

	public void setDown(boolean isDown) {
		this.isDown = isDown;
	}

	public boolean isFlag() {
		return isFlag;
	}

	public void setFlag(boolean isFlag) {
		this.isFlag = isFlag;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		// Trims surrounding whitespace; names that StringUtils.isEmpty reports as empty are stored
		// as given.
		this.packagename = !StringUtils.isEmpty(packagename) ? packagename
				.trim() : packagename;
	}

	public int getDownloadSpeed() {
		return downloadSpeed;
	}

	public void setDownloadSpeed(int downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}

	/**
	 * The int and boolean fields are stored and returned unchanged, as are title, version, size
	 * and icon.
	 */
	private int shownum;
	private int downloadSpeed = 0;
	private String taid;
	private String downname;
	private String allsize;
	private String _id;
	private String packagename;
	private String downurl;
	private String nowsieze;
	private boolean isDown, isFlag, isShow;

	private String version;
	
	private int downType;//是否是游戏下载
	
	private String size;//体验版大小
	
	private String icon;
	
	private String sdname;
	private boolean downFlag;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getDownType() {
		return downType;
	}

	public void setDownType(int downType) {
		this.downType = downType;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isDownFlag() {
		return downFlag;
	}

	public void setDownFlag(boolean downFlag) {
		this.downFlag = downFlag;
	}
}
