/*
 * Carries the distribution setup message for one circle: condition, join and VIP statuses, two
 * time values, the condition price and id, and an optional list of VipBean products.
 * DistribSettingConverter builds it from the response's result object and keeps every scalar field
 * as the raw string sent.
 */
package com.teldetor.businesscard.group.distrib_v2.entity;

import com.teldetor.businesscard.group.vip.bean.VipBean;

import java.util.List;

public class DistrbSettingEntity {
    /**
     * The status values are raw strings, so any check against them must match the server's exact
     * text.
     */
    private String conditionStatus;
    private String joinStatus;
    private String vipStatus;


    private String tweeterTime;
    private String agentTweeterTime;

    /**
     * Stays null when ListUtil.isNotEmpty rejects the response's productList, because
     * DistribSettingConverter calls setVipBeans only inside that branch. Callers must check for
     * null before iterating.
     */
    private List<VipBean> mVipBeans;

    private String conditionPrice;
    private String conditionId;

    public String getConditionStatus() {
        return conditionStatus;
    }

    public void setConditionStatus(String conditionStatus) {
        this.conditionStatus = conditionStatus;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getTweeterTime() {
        return tweeterTime;
    }

    public void setTweeterTime(String tweeterTime) {
        this.tweeterTime = tweeterTime;
    }

    public String getAgentTweeterTime() {
        return agentTweeterTime;
    }

    public void setAgentTweeterTime(String agentTweeterTime) {
        this.agentTweeterTime = agentTweeterTime;
    }

    public List<VipBean> getVipBeans() {
        return mVipBeans;
    }

    public void setVipBeans(List<VipBean> vipBeans) {
        mVipBeans = vipBeans;
    }

    public String getConditionPrice() {
        return conditionPrice;
    }

    public void setConditionPrice(String conditionPrice) {
        this.conditionPrice = conditionPrice;
    }

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }
}
