package com.Tools.areaPicker.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图的适配器
 */
public interface WheelViewAdapter {
	/**
	 * 获取下标处条目
	 * 
	 * @param index
	 *            条目下标
	 * @param convertView
	 *            回收的视图
	 * @param parent
	 *            父级视图
	 * @return 条目视图
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获取条目数
	 * 
	 * @return 条目数量
	 */
	int getItemsCount();

	/**
	 * 获取空的条目
	 * 
	 * @param convertView
	 *            回收的视图
	 * @param parent
	 *            父级视图
	 * @return 空的条目
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册数据集改变的观察者
	 * 
	 * @param observer
	 *            数据集观察者
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销某个数据集改变的观察者
	 * 
	 * @param observer
	 *            数据集观察者
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
