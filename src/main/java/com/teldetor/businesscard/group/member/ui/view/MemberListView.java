/*
 * Callbacks a member list screen receives: the group's basic info, each page of members with flags
 * for whether it appends and whether more pages follow, or a failure with its code.
 */
package com.teldetor.businesscard.group.member.ui.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;

import java.util.List;

public interface MemberListView extends BaseView {
    void onLoadGroupBasic(GroupBean groupBean); //群信息加载成功
    void onRequestSuccess(List<UserCircleRelBean> list, boolean loadMore, boolean isHasNext); //成员列表请求成功
    void onRequestFailure(boolean loadMore, int code, String message); //成员列表请求失败
}
