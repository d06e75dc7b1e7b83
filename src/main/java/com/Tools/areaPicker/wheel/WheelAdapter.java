package com.Tools.areaPicker.wheel;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {
	/**
	 * 获取条目数
	 * 
	 * @return 条目数
	 */
	public int getItemsCount();

	/**
	 * 获取下标处的条目
	 * 
	 * @param index
	 *            条目下标
	 * @return 条目
	 */
	public String getItem(int index);

	/**
	 * 获取最大值
	 * 
	 * @return 最大长度
	 */
	public int getMaximumLength();
}
