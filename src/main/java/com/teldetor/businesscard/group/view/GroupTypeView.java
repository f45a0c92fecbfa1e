/*
 * Callbacks giving a type-picker screen the available group types and, for one chosen type,
 * whether creating it is allowed.
 */
package com.teldetor.businesscard.group.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.bean.GroupTypeBean;

import java.util.List;

public interface GroupTypeView extends BaseView {

    //取得列表
    void showTypes(List<GroupTypeBean> types);

    //再次调用不能创建
    void groupLimit(GroupTypeBean groupTypeBean, boolean isCreate);
}
