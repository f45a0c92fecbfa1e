/*
 * Model for the distribution overview of a circle, filled by two converters that each set only
 * part of it. DistribConverter sets the logo, name, sales and commission totals, the customer,
 * follower and order counts with their URLs, the takeout URL and the rule list.
 * DistribInvitatUrlConverter sets only ruleState, agentUrl and tweetUrl. Any field a converter
 * does not touch keeps its Java default of null, 0 or false.
 */
package com.teldetor.businesscard.group.distrib_v2.entity;

import java.util.List;

public class DistribEntity {

    // 社群logo
    private String groupLogo;
    // 社群名字
    private String groupName;
    // 销售额
    private double saleroom;
    // 佣金
    private double brokerage;
    // 客户数
    private int customerNum;
    // 客户详情
    private String customerUrl;
    /**
     * Set from the followerCount key by DistribConverter. It pairs with followerUrl in the same
     * way customerNum pairs with customerUrl.
     */
    private int followerCount;
    // 粉丝详情
    private String followerUrl;
    // 订单数
    private int orderCount;
    // 订单详情
    private String orderUrl;

    // 规则列表
    private List<DistrbRuleEntity> mRuleEntities;

    // 规则是否开启
    private boolean ruleState;

    // 代理转发
    private String agentUrl;
    // 打包分销
    private String tweetUrl;

    // 外卖接口
    private String takeoutUrl;

    /**
     * Holds the value of the response's circleLogo key, and groupName likewise comes from
     * circleName. Search for the circle keys when tracing these fields back to JSON.
     */
    public String getGroupLogo() {
        return groupLogo;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Both money totals are doubles read with fastjson getDouble, so display code should format
     * them rather than compare exact values.
     */
    public double getSaleroom() {
        return saleroom;
    }

    public void setSaleroom(double saleroom) {
        this.saleroom = saleroom;
    }

    public double getBrokerage() {
        return brokerage;
    }

    public void setBrokerage(double brokerage) {
        this.brokerage = brokerage;
    }

    public int getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(int customerNum) {
        this.customerNum = customerNum;
    }

    public String getCustomerUrl() {
        return customerUrl;
    }

    public void setCustomerUrl(String customerUrl) {
        this.customerUrl = customerUrl;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public String getFollowerUrl() {
        return followerUrl;
    }

    public void setFollowerUrl(String followerUrl) {
        this.followerUrl = followerUrl;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    /**
     * Never null when built by DistribConverter, which always sets a list. It is null when the
     * instance came from DistribInvitatUrlConverter.
     */
    public List<DistrbRuleEntity> getRuleEntities() {
        return mRuleEntities;
    }

    public void setRuleEntities(List<DistrbRuleEntity> ruleEntities) {
        mRuleEntities = ruleEntities;
    }

    /**
     * Only DistribInvitatUrlConverter sets this. It uses getBooleanValue, so a missing ruleState
     * key reads as false.
     */
    public boolean isRuleState() {
        return ruleState;
    }

    public void setRuleState(boolean ruleState) {
        this.ruleState = ruleState;
    }

    public String getAgentUrl() {
        return agentUrl;
    }

    public void setAgentUrl(String agentUrl) {
        this.agentUrl = agentUrl;
    }

    public String getTweetUrl() {
        return tweetUrl;
    }

    public void setTweetUrl(String tweetUrl) {
        this.tweetUrl = tweetUrl;
    }

    public String getTakeoutUrl() {
        return takeoutUrl;
    }

    public void setTakeoutUrl(String takeoutUrl) {
        this.takeoutUrl = takeoutUrl;
    }
}
