/*
 * Holds a channel's id, name, order and selected value. id and name have getters and setters,
 * while orderId and selected can only be written.
 */
package com.pridania.bean;

/**
 * 版块频道
 */
public class ChannelItem {

	private int id;
	private String name;
	private int orderId;
	private int selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
