/*
 * Screen callbacks for the coupon list: one delivers the loaded coupons and one reports that a
 * coupon was cancelled.
 */
package com.teldetor.businesscard.group.coupon.ui.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.coupon.bean.CouponBean;

import java.util.List;

public interface CouponListView extends BaseView {

    //获取优惠照列表
    void getCouponListData(List<CouponBean> data);

    // 取消优惠卷
    void cancelCoupon();

}
