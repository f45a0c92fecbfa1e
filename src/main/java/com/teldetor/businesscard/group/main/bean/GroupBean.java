/*
 * Carries one group's basic listing data: identity, name, logo, member count, the current user's
 * role and several state flags. It extends BaseBean, with id as the afinal @Id key. Each field is
 * public and has a plain getter and setter with no checks. role starts at 3, and every other field
 * starts at Java's default of 0 or null.
 */
package com.teldetor.businesscard.group.main.bean;

import com.teldetor.businesscard.base.bean.BaseBean;

import net.tsz.afinal.annotation.sqlite.Id;

public class GroupBean extends BaseBean {
    //属性参照group表
    @Id
    public String id;
    public int tid;//圈的租户标识
    public String logo;
    public String name; // 圈的名字
    public String intro;// 圈的介绍
    public int memberCount; // 圈子的人数
    /**
     * A bean whose role is never assigned reads 3, the "other" role in the comment, and not 0,
     * which would mark the group owner.
     */
    public int role = 3;// 角色：0群主 1管理员 2成员 3其他
    public int groupState; // 圈的状态：-1禁用  0正常   1解散
    public int accState;// 账号的状态：0非会员训练营  1会员训练营
    /**
     * Held as a long and 0 until set; no unit or range is enforced here.
     */
    public long joinTime;// 加入群的时间
    public int liveAuthority;//0,表示没有直播权限，1表示有权限
    public int follower;   // 1 已关注 ，2 无关注
    public int liveTypeAuth;//1支持新版本，其他是旧版本
    public int salesType;
    public int subSalesType; // 子类别, [salesType字段为2有效] 0:微信群二维码, 1:企微二维码
    /**
     * As a primitive int it cannot hold null, so the null case in the comment can only show up
     * here as 0.
     */
    public int zmAccountType;//1、珍惜账号  null 、 0 不是珍惜账号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * Returns 3 for a bean whose role was never set.
     */
    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getGroupState() {
        return groupState;
    }

    public void setGroupState(int groupState) {
        this.groupState = groupState;
    }

    public int getAccState() {
        return accState;
    }

    public void setAccState(int accState) {
        this.accState = accState;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public int getLiveAuthority() {
        return liveAuthority;
    }

    public void setLiveAuthority(int liveAuthority) {
        this.liveAuthority = liveAuthority;
    }

    public int getFollower() {
        return follower;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public int getLiveTypeAuth() {
        return liveTypeAuth;
    }

    public void setLiveTypeAuth(int liveTypeAuth) {
        this.liveTypeAuth = liveTypeAuth;
    }

    public int getSalesType() {
        return salesType;
    }

    public void setSalesType(int salesType) {
        this.salesType = salesType;
    }

    /**
     * Returned without looking at salesType, so callers must check salesType themselves before
     * relying on this value.
     */
    public int getSubSalesType() {
        return subSalesType;
    }

    public void setSubSalesType(int subSalesType) {
        this.subSalesType = subSalesType;
    }

    public int getZmAccountType() {
        return zmAccountType;
    }

    public void setZmAccountType(int zmAccountType) {
        this.zmAccountType = zmAccountType;
    }
}
