package com.teldetor.businesscard.live.main.ui.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.live.bean.LiveBean;

/**
 * View callbacks for the live room screen: room data, the bottom banner, entry settings and stream
 * start.
 */
public interface LiveDetailView extends BaseView {


    /**
     * 获取直播间信息成功
     */
    void onRequestLiveSuccess(LiveBean live);
    /**
     * Called when loading the live room fails, with the request's error code and message.
     */
    void onRequestLiveFailure(int code ,String failureMsg);
    /**
     * 获取底部横幅
     */
    void onRequestBanner(ShopBean liveCommodity);

    /**
     * 获取进入直播间总设置
     * @param liveAuth true 访客登记
     * @param mBizPic 商家图标
     * @param mBizName 商家名称
     */
    void onRequestInvite(boolean liveAuth, String mBizPic, String mBizName);

    /**
     * 开始直播
     */

    void startStreaming(int allTime, String mUrl);
}
