/*
 * Holds the event key string broadcast to refresh the coupon activity list.
 */
package com.teldetor.businesscard.group.coupon.consts;

public class CouponEvent {
    /**
     * 优惠券活动页刷新列表
     */
    public static final String REFRESH_COPPON_LIST = "com.teldetor.businesscard.group.coupon.consts.activity.refresh";
}
