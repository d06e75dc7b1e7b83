package com.mp.item;

import java.io.Serializable;

/**
 * Base of the list items shown by ItemAdapter: each item names the layout
 * (whose root is an ItemView) that displays it.
 */
public abstract class Item implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ItemAdapter also uses this id as the tag key that decides row reuse.
	 */
	public abstract int getItemLayoutId();
}
