package com.teldetor.businesscard.discovery.circle;

/**
 * 用户与圈子的关系（圈成员）：ReqUserCircleRel syncs it, ReqGroupMemberManage and ReqVipMembers
 * fill the member and VIP parts; kept in FinalDb under the auto key _id.
 */
public class ModelUserCircleRel {
    public int _id;
    public String userId;
    public String circleId;
    public long addTime;
    public long updateTime;
    public int userType;        // 0-创圈人 1-管理员 2-成员
    public int state;           // 0-申请中 1-正常 2-注销
    public String image;
    public String name;
    public String mobile;
    public String position;
    public String enterprise;
    public int authState;
    public int liveAuth;        // 直播权限
    public int audioLiveAuth;   // 语音直播权限
    public int walletAuth;      // 钱包权限
    public int vip;             // 1-VIP会员
    public String vipId;
    public long vipCreateTime;
    public long vipExpireTime;
    public String description;
    public String url;
}
