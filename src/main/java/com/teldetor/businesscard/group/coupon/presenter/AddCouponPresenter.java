package com.teldetor.businesscard.group.coupon.presenter;

/**
 * Presenter for the add-coupon screen. It loads the validity-day options and submits a new coupon,
 * with every field passed as a string.
 */
public interface AddCouponPresenter {
    
    /**
     * 获取有效天数
     */
    void getTimeListData();
    
    /**
     * 添加优惠券
     *
     * @param name            优惠券名称
     * @param grantStart      有效期开始时间
     * @param grantEnd        有效期结束时间
     * @param discountAmount  优惠金额
     * @param startUseAmount  开始使用价格
     * @param total           发放总数
     */
    void addCouponData(String name, String grantStart, String grantEnd, String discountAmount, String startUseAmount, String total, String type);
}
