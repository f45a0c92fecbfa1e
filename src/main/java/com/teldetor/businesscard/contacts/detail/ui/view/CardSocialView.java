package com.teldetor.businesscard.contacts.detail.ui.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.contacts.detail.bean.ModelOtherCenterHDV2;

/**
 * 社交图谱页面的View回调接口
 */
public interface CardSocialView extends BaseView {
    //成功获得社交图谱信息
    void getCardSocialData(ModelOtherCenterHDV2 bean);
}
