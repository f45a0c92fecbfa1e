package com.teldetor.businesscard.group.bean;

import com.teldetor.businesscard.base.bean.BaseBean;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * A user's membership in a circle with that member's rights; rows are looked up by circleId and
 * userId. Flags are 1 when the right is given.
 */
public class UserCircleRelBean extends BaseBean {
    @Id
    public int id;
    public String circleId;
    public String userId;
    /** 0=创建者，1=管理员，2=普通成员 */
    public int userType;
    /** 0=正常，2=禁言 */
    public int state;
    /** 3=已认证 */
    public int authState;
    public String image;
    public String name;
    public String mobile;
    public String position;
    public String enterprise;
    public int liveAuth;
    public int audioLiveAuth;
    public int docVideoAuth;
    public int miniVideoAuth;
    public int vip;
    /** 钱包认证 (billAuth) */
    public int walletAuth;
    public Long addTime;

    // 会员 (vip list)
    public String vipId;
    public long vipCreateTime;
    public long vipExpireTime;
    public String description;
    public String url;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAuthState() {
        return authState;
    }

    public void setAuthState(int authState) {
        this.authState = authState;
    }

    public int getLiveAuth() {
        return liveAuth;
    }

    public int getAudioLiveAuth() {
        return audioLiveAuth;
    }

    public int getDocVideoAuth() {
        return docVideoAuth;
    }

    public int getMiniVideoAuth() {
        return miniVideoAuth;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getBillAuth() {
        return walletAuth;
    }

    public void setBillAuth(int billAuth) {
        this.walletAuth = billAuth;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }
}
