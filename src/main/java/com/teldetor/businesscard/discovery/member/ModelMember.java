package com.teldetor.businesscard.discovery.member;

/**
 * One member entry as filled by ReqGroupMember.parseModel.
 */
public class ModelMember {
	
	public String id; // id
	public String image; // 头像
	public String name; // 姓名
	public String mobile; // 电话
	public String position; // 职称
	public String enterprise; // 企业
	public int authState; // 企业认证状态
	public int userType; // 用户类型
	public int state; // 成员状态
	public int userComplete; // 是否完善过资料
	public String privacyType;

}
