package com.Tools.areaPicker.wheel;

/**
 * 滚轮点击事件
 */
public interface OnWheelClickedListener {
	/**
	 * 条目被点击时调用
	 * 
	 * @param wheel
	 *            滚轮
	 * @param itemIndex
	 *            条目下标
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
