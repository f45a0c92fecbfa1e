/*
 * Presenter contract for the group management screen: management items, classification types, the
 * group notice and the creator's brief profile.
 */
package com.teldetor.businesscard.group.presenter;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;

public interface CircleManagerPresenter {


    //获取管理项数据
    void getCircleManagerData(GroupProfileBean item, int salesType);
    //获取分类数据
    void getClassifyData(String siteId);

    //获取群公告
    void getGroupNotice(String groupId);

    void requestCreatorBrief(String id);
}
