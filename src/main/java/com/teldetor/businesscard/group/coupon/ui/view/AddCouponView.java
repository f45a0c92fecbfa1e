/*
 * Screen callbacks for adding a coupon: one for when the add finishes and one that delivers the
 * list of selectable validity times.
 */
package com.teldetor.businesscard.group.coupon.ui.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.coupon.bean.TimeBean;

import java.util.List;

public interface AddCouponView extends BaseView {

    //添加优惠券
    void addCouponData();

    public void getTimeListData(List<TimeBean> data);
}
