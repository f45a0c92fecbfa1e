/*
 * Presenter contract for listing group types and checking the group limit for a chosen type.
 */
package com.teldetor.businesscard.group.presenter;

import com.teldetor.businesscard.group.bean.GroupTypeBean;

public interface GroupTypePresenter {
    //获取群类型
    void getGroupTypeList(String typeId);

    void getGroupLimit(GroupTypeBean groupTypeBean);

}
