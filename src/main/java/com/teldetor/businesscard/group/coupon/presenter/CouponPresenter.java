/*
 * Contract for loading a coupon list by id and for voiding a single coupon.
 */
package com.teldetor.businesscard.group.coupon.presenter;

public interface CouponPresenter {
    
    /**
     * 获取优惠券列表
     */
    void getCouponListData(String id);
    
    /**
     * 作废优惠券
     */
    void cancelCoupon(String couponId);
}
