/*
 * Holds one product attribute with its name, required flag and value list; layout id 0.
 */
package com.obnomex.groupon.item;

import com.mp.item.Item;
import java.util.ArrayList;

/**
 * Product attribute
 */
public class ProductAttrItem extends Item {

	private String id;
	private String name;
	private String required;
	/**
	 * Starts empty rather than null; getAttrs hands out this same list.
	 */
	private ArrayList<ProductAttrDetailsItem> attrs = new ArrayList<ProductAttrDetailsItem>();

	@Override
	public int getItemLayoutId() {
		return 0;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getRequired() {
		return required;
	}

	public ArrayList<ProductAttrDetailsItem> getAttrs() {
		return attrs;
	}
}
