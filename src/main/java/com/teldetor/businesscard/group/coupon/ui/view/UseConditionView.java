/*
 * Screen callbacks for a coupon's usage list, plus a signal that market list loading has finished.
 */
package com.teldetor.businesscard.group.coupon.ui.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.coupon.bean.CouponBean;

public interface UseConditionView extends BaseView {

    //获取使用条件列表
    void getUseList(CouponBean bean, boolean isNextPage);

    /**
     * The flag tells the screen whether the finished load was the base info.
     */
    void getMarketListDataFinish(boolean isBaseInfo);
}
