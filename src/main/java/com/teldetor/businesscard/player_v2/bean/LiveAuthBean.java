/*
 * Gathers the access-related fields of one live session into a single object. Each of the three
 * static factories copies the same set of fields from a different source: a LiveBean with an
 * optional GroupBean, a MediaBean that wraps a LiveBean, or a CircleBean. Only the MediaBean
 * factory sets canWatch. None of the factories sets passwordChecksum, so it stays false unless a
 * caller assigns it. The two VIP lists are the source's own list references, not copies.
 */
package com.teldetor.businesscard.player_v2.bean;

import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.live.bean.LiveBean;

import java.util.List;

/**
 * 直播权限相关字段
 */
public class LiveAuthBean {
    /** api bean id */
    public int liveId;
    /** 直播权限类型 */
    public int liveAuth;
    /** 权限数据 */
    public String authData;
    /** 当前身份 */
    public int userType;
    /** 直播状态 */
    public int liveState;
    /**
     * Filled from the source's pIds, while vipNeed below is filled from pIdList.
     */
    public List<String> vipOwn;
    public List<String> vipNeed;
    /** 是否已付费 */
    public int hasPay;
    /** 付费的价格 */
    public String chargePrice;
    /** VIP会员价格 */
    public String vipPrice;
    /** 密码校验 */
    public boolean passwordChecksum;
    /** 是否可看 */
    public boolean canWatch;
    /**
     * Taken from creator on LiveBean and MediaBean sources, and from liveCreator on a CircleBean.
     */
    public String creatorUserId;

    /**
     * bean must not be null, but groupBean may be; with no group the role falls back to 3.
     * canWatch is left false here.
     */
    public static LiveAuthBean getLiveAuthBean(LiveBean bean, GroupBean groupBean) {
        LiveAuthBean liveAuthBean = new LiveAuthBean();
        liveAuthBean.liveId = bean.id;
        liveAuthBean.liveAuth = bean.liveAuth;
        // 没有群组信息时按身份 3 处理
        liveAuthBean.userType = groupBean == null ? 3 : groupBean.role;
        liveAuthBean.liveState = bean.liveState;
        liveAuthBean.hasPay = bean.hasPay;
        liveAuthBean.authData = bean.authData;
        liveAuthBean.vipOwn = bean.pIds;
        liveAuthBean.vipNeed = bean.pIdList;
        liveAuthBean.chargePrice = bean.chargePrice;
        liveAuthBean.vipPrice = bean.vipPrice;
        liveAuthBean.creatorUserId = bean.creator;
        return liveAuthBean;
    }

    /**
     * Every live field is read through mediaBean.liveBean, so that field must be set. userType and
     * canWatch come from the MediaBean itself rather than from the nested LiveBean.
     */
    public static LiveAuthBean getLiveAuthBean(MediaBean mediaBean) {
        LiveAuthBean liveAuthBean = new LiveAuthBean();
        liveAuthBean.liveId = mediaBean.liveBean.id;
        liveAuthBean.liveAuth = mediaBean.liveBean.liveAuth;
        liveAuthBean.userType = mediaBean.userType;
        liveAuthBean.liveState = mediaBean.liveBean.liveState;
        liveAuthBean.hasPay = mediaBean.liveBean.hasPay;
        liveAuthBean.authData = mediaBean.liveBean.authData;
        liveAuthBean.vipOwn = mediaBean.liveBean.pIds;
        liveAuthBean.vipNeed = mediaBean.liveBean.pIdList;
        liveAuthBean.chargePrice = mediaBean.liveBean.chargePrice;
        liveAuthBean.vipPrice = mediaBean.liveBean.vipPrice;
        liveAuthBean.creatorUserId = mediaBean.liveBean.creator;
        liveAuthBean.canWatch = mediaBean.canWatch;
        return liveAuthBean;
    }

    /**
     * CircleBean carries the live fields directly. This variant leaves canWatch false, like the
     * LiveBean factory.
     */
    @Deprecated
    public static LiveAuthBean getLiveAuthBean(CircleBean circleBean) {
        LiveAuthBean liveAuthBean = new LiveAuthBean();
        liveAuthBean.liveId = circleBean.liveId;
        liveAuthBean.liveAuth = circleBean.liveAuth;
        liveAuthBean.userType = circleBean.userType;
        liveAuthBean.liveState = circleBean.liveState;
        liveAuthBean.hasPay = circleBean.hasPay;
        liveAuthBean.authData = circleBean.authData;
        liveAuthBean.vipOwn = circleBean.pIds;
        liveAuthBean.vipNeed = circleBean.pIdList;
        liveAuthBean.chargePrice = circleBean.chargePrice;
        liveAuthBean.vipPrice = circleBean.vipPrice;
        liveAuthBean.creatorUserId = circleBean.liveCreator;
        return liveAuthBean;
    }
}
