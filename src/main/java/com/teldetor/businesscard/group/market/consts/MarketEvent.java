package com.teldetor.businesscard.group.market.consts;

/*
 *
 * 营销页面相关的event
 * */
public class MarketEvent {
    /**
     *
     * 刷新营销页面的list
     * */
    public static final String REFRESH_MARKET_LIST="com.teldetor.businesscard.group.market.consts.activity.refresh";
}
