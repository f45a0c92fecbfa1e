/*
 * One of the user's activities, keyed by the @Id field for the afinal database, and ordered by
 * push in descending order.
 */
package com.teldetor.businesscard.pcenter.activity;

import net.tsz.afinal.annotation.sqlite.Id;

public class ModelMyActivity implements Comparable<ModelMyActivity> {
	@Id
	public String id;
	/** 主题 **/
	public String subject;
	/** 时间 **/
	public String time;
	/** 地点 **/
	public String address;
	/** 焦点图 **/
	public String focusPic;
	/** 报名状态 **/
	public int status;

	/** 活动所需人数 **/
	public int peopleNumber;
	/** 活动类型 **/
	public int type;

	/** 活动编辑页面URL **/
	public String editUrl;
	/** 活动详情URL **/
	public String staticUrl;
	/** 活动未读消息数 **/
	public int newCount;

	/** 推送标记 **/
	public int push;

	/**
	 * 按push降序排列
	 */
	@Override
	public int compareTo(ModelMyActivity another) {
		// Negating the difference puts a higher push first, e.g. push 3 against 1 gives -2, so 3
		// sorts ahead.
		return -(this.push - another.push);
	}

}
