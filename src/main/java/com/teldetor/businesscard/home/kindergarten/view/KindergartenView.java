package com.teldetor.businesscard.home.kindergarten.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.home.kindergarten.provider.bean.InviteRemainBean;

/**
 * 幼儿园相关
 */

public interface KindergartenView extends BaseView{

    /**
     * 显示邀请提示
     */
    void showInviteTips(InviteRemainBean remainBean);

    /**
     * 隐藏邀请信息
     */
    void hideInviteTips();
}
