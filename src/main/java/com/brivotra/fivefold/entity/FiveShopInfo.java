/*
 * Holds the full detail of one shop as strings and lists: address, loc, a tel list, level with its
 * two discount texts, a message with its pictures, top pictures, counters and share fields. Only
 * praised and top_pic have setters, so they are the only fields callers can change after the
 * object is filled.
 */
package com.brivotra.fivefold.entity;

import java.util.List;

public class FiveShopInfo {
	private String name;
	private String pic;
	private String address;
	private String loc;
	private List<String> tel;
	private String level;
	private String level1_des;
	private String level2_des;
	private String message;
	private List<FiveImgInfo> top_pic;
	private List<FiveImgInfo> message_pic;
	private String buy_num;
	private String praise_num;
	private String praised;
	private String share_text;
	private String share_url;

	public String getAddress() {
		return address;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public String getLevel() {
		return level;
	}

	public String getLevel1_des() {
		return level1_des;
	}

	public String getLevel2_des() {
		return level2_des;
	}

	public String getLoc() {
		return loc;
	}

	public String getMessage() {
		return message;
	}

	public List<FiveImgInfo> getMessage_pic() {
		return message_pic;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public String getPraised() {
		return praised;
	}

	public String getShare_text() {
		return share_text;
	}

	public String getShare_url() {
		return share_url;
	}

	public List<String> getTel() {
		return tel;
	}

	public List<FiveImgInfo> getTop_pic() {
		return top_pic;
	}

	/**
	 * Updates praised in place. praise_num has no setter, so the count stays as it was loaded.
	 */
	public void setPraised(String praised) {
		this.praised = praised;
	}

	public void setTop_pic(List<FiveImgInfo> top_pic) {
		this.top_pic = top_pic;
	}
}
