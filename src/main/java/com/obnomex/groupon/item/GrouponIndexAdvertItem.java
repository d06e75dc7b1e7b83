/*
 * Describes one banner on the groupon home page: its background colour, text and image, and where
 * a tap leads through target_type and target_data. It names no row layout of its own.
 */
package com.obnomex.groupon.item;

import com.mp.item.Item;

public class GrouponIndexAdvertItem extends Item {
	
	private String bgcolor;//背景色
	private String text;//内容
	/**
	 * The type is stored as a String, so callers compare codes with equals rather than as numbers.
	 */
	private String target_type;//目标类型    1团购首页 2 特卖首页 3 app内部Activity 4.网页地址  (特卖专题1、团购专题2)
	private String target_data;//目标地址
	private String image;//图片地址
	
	@Override
	public int getItemLayoutId() {
		return 0;
	}
	
	public String getBgcolor() {
		return bgcolor;
	}
	
	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public String getTarget_type() {
		return target_type;
	}
	
	public void setTarget_type(String target_type) {
		this.target_type = target_type;
	}

	public String getTarget_data() {
		return target_data;
	}

	public void setTarget_data(String target_data) {
		this.target_data = target_data;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
}
