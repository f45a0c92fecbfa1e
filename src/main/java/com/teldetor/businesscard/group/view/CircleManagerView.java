/*
 * Callback contract a circle-management screen implements so its presenter can deliver category
 * types, the circle's manager entries, a manager notice and the creator's user profile.
 */
package com.teldetor.businesscard.group.view;

import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.group.bean.CircleManagerBean;
import com.teldetor.businesscard.group.bean.ManagerNoticeBean;

import java.util.List;

public interface CircleManagerView extends BaseView {

    void getClassifyData(List<TypeBean> typeBeans);

    void getGroupManagerData(List<CircleManagerBean> bean);

    void getGroupNotice(ManagerNoticeBean managerNoticeBean);

    void onRequestCreatorBrief(UserBean user);
}
