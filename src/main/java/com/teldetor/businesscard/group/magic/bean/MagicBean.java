/*
 * Serializable magic activity record holding its id, name, description, product, time window, sale
 * count and URLs; the detail request returns one and the save request sends one.
 */
package com.teldetor.businesscard.group.magic.bean;

import java.io.Serializable;

/**
 * 魔法活动对象
 */

public class MagicBean implements Serializable{
	
	/**
	 * A null or empty id makes MagicProviderImpl create a new activity rather than update this
	 * one.
	 */
	public String actId;
	public int state;
	public String name;
	public String desc;

	public String productId;
	public String productName;
	public long startTime;
	public long endTime;
	public int saleCount;
	
	public String totalUrl;
	public String detailUrl;
}
