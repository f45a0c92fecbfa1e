package com.teldetor.businesscard.contacts.detail.ui.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.contacts.detail.bean.UserProfileV2Bean;

/**
 * 加载更多名片页面回调接口
 */
public interface CardMoreView extends BaseView {
    //获取名片详情数据成功
    void getCardMoreDataSuccess(UserProfileV2Bean bean);

}
