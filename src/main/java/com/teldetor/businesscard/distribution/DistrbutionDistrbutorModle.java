package com.teldetor.businesscard.distribution;

/**
 * One row of the distributor list; followerId is put in the detail URL when the row is clicked.
 */
public class DistrbutionDistrbutorModle {
	
	String userId;
	String followerId;
	String userName;//分销商名称
	String createTime;//分销商创建时间
	String brokerage;//佣金
	String saleroom;//销售额
	String userPic;//头像

	
	
}
