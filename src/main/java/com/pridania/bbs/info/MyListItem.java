/*
 * Pairs one key with a list of strings. setValue keeps the caller's ArrayList itself, so later
 * changes to that list show through getValue.
 */
package com.pridania.bbs.info;

import java.util.ArrayList;

/**
 * 多选的分类信息 (key = 字段, value = 选中的值)
 */
public class MyListItem {

	private String key;
	private ArrayList<String> value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public ArrayList<String> getValue() {
		return value;
	}

	public void setValue(ArrayList<String> value) {
		this.value = value;
	}
}
