/*
 * Holds membership card details as plain string fields plus a list of CardPrice entries, filled
 * through setters or by a JSON parser and read back through getters. Two separate fields, Card_des
 * and card_des, differ only in letter case. getCard_des and setCard_des use the capitalised one,
 * while getMessage and setMessage use the lowercase one, so a value written through one pair is
 * never seen through the other.
 */
package com.brivotra.fivefold.entity;

import java.io.Serializable;
import java.util.List;

public class CardInfo implements Serializable {
	private String rules;
	/**
	 * end_time and end_timestemp are kept as two independent strings; nothing here derives one
	 * from the other.
	 */
	private String end_time;
	private String end_timestemp;
	private String level;
	/**
	 * 会员名称
	 */
	private String name;
	/**
	 * 会员主题颜色
	 */
	private String color;
	/**
	 * 会员简介
	 */
	private String Card_des;
	private String level1_des;
	private String level2_des;
	private String card_des;
	/**
	 * 会员中心价格
	 */
	private List<CardPrice> price;

	public String getRules() {
		return rules;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getEnd_timestemp() {
		return end_timestemp;
	}

	public void setEnd_timestemp(String end_timestemp) {
		this.end_timestemp = end_timestemp;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * Reads the capitalised Card_des field, so text stored with setMessage does not appear here.
	 */
	public String getCard_des() {
		return Card_des;
	}

	public void setCard_des(String card_des) {
		Card_des = card_des;
	}

	public String getLevel1_des() {
		return level1_des;
	}

	public void setLevel1_des(String level1_des) {
		this.level1_des = level1_des;
	}

	public String getLevel2_des() {
		return level2_des;
	}

	public void setLevel2_des(String level2_des) {
		this.level2_des = level2_des;
	}

	/**
	 * Returns the lowercase card_des field, which is a different field from the one getCard_des
	 * reads.
	 */
	public String getMessage() {
		return card_des;
	}

	public void setMessage(String message) {
		this.card_des = message;
	}

	public List<CardPrice> getPrice() {
		return price;
	}

	public void setPrice(List<CardPrice> price) {
		this.price = price;
	}

}
