/*
 * Callbacks delivering a circle's loaded details and, separately, whether the current user manages
 * that circle.
 */
package com.teldetor.businesscard.group.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.bean.CircleBean;

public interface GroupDetailView extends BaseView {

    //请求群组详情
    void getGroupDetail(CircleBean circleBeen);

    //是否是管理员
    void getGroupAuth(CircleBean circleBean, boolean isManager);
}
