package com.teldetor.businesscard.widget.wheelview;

/**
 * 轮子适配器接口
 * 
 */
public interface WheelAdapter {

	/**
	 * 循环：返回项
	 * 
	 * @param index
	 *            the item index
	 * @return the item or null
	 */
	String getItem(int index);

	/**
	 * 循环：返回项目的数量
	 * 
	 * @return the items count
	 */
	int getItemsCount();

	/**
	 * 项目的返回最大长度
	 * 
	 * @return the max length
	 */
	int getMaximumLength();
}
