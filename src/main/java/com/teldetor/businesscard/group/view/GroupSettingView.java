/*
 * Callbacks for a group settings screen: VIP product types, completion of rename, quit and abolish
 * actions, and a typed success or failure for a card-or-message setting.
 */
package com.teldetor.businesscard.group.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.vip.bean.VipBean;

import java.util.List;

public interface GroupSettingView extends BaseView {
    void getVipTypes(List<VipBean> vipBeans);

    void editGroupName();

    void quitGroup();

    void abolishGroup();

    void setCardOrMsgFailure(int type);

    void setCardOrMsgSuccess(int type);
}
