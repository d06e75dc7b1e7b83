/*
 * Contract for list item views: looking up child views, and binding an item with its position and
 * click listener.
 */
package com.mp.itemview;

import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

public interface ItemView {

	/**
	 * 给ItemView相关的View控件找到对应的控件id
	 */
	public void findViewsByIds();
	/**
	 * 设置Item对象item
	 * @param item 	设置的item
	 */
	public void setObject(Item item,int position,ItemAdapter.OnViewClickListener onViewClickListener);
}
