package com.teldetor.businesscard.contacts.detail.ui.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.contacts.detail.bean.UserProfileV2Bean;

/**
 * 名片详情页面View回调
 */
public interface CardDetailView extends BaseView {

    //获取缓存数据成功
    void getCacheDataSuccess(UserProfileV2Bean cacheBean);

    //获取名片详情数据成功
    void getCardDetailDataSuccess(UserProfileV2Bean bean);

    //是否收藏成功
    void doCollectSuccess(String cmd);

    //点赞成功
    void doLikeSuccess();

    //接受邀请成功
    void intoFriendSuccess();
}
