package com.teldetor.businesscard.group.bean;

/**
 * Ids are Strings here.
 */
public class MemberBean {
     public String id;//用户id
     public String mobile; //手机号
     public String image;   //头像
     public String name;  //姓名
     public String enterprise;  //公司名称
     public String position;  //职位名称
     //0为直播号管理员,1为直播号普通成员
     public int userType;
     //0为生意版，1为家族版
     public int state;
     //0为未完善无隐私，1为完善无允许公开，2为完善有允许公开
     public int userComplete;
     //0为无隐私，1为有隐私
     public String privacyType;
     //0为visitor,1为vip,2为member
     public int authState;
}
