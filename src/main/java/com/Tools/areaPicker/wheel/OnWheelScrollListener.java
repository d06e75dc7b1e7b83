package com.Tools.areaPicker.wheel;

/**
 * 滚轮滚动事件
 */
public interface OnWheelScrollListener {
	/**
	 * 当滚动开始时调用
	 * 
	 * @param wheel
	 *            滚轮
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 当滚动结束时调用
	 * 
	 * @param wheel
	 *            滚轮
	 */
	void onScrollingFinished(WheelView wheel);
}
