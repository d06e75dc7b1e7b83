package com.Tools.areaPicker.wheel;

/**
 * 滚轮变化事件
 */
public interface OnWheelChangedListener {
	/**
	 * 滚轮改变时被调用
	 * 
	 * @param wheel
	 *            滚轮
	 * @param oldValue
	 *            旧值
	 * @param newValue
	 *            新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
