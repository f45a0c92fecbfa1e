package com.teldetor.businesscard.group.coupon.presenter;

/**
 * Presenter for the paged lists of users who used or received a coupon.
 */
public interface UseConditionPresenter {
    
    /**
     * 获取已使用或已领取列表
     * @param couponId  优惠券id
     * @param isRefresh    是否是刷新
     * @param type  0 已使用  1 已领取
     */
    void getUseListData(String couponId, boolean isRefresh, int type);
}
