/*
 * Declares presenter calls that start a live session, load its type list by id, and save live
 * settings from one LivePermissionBean.
 */
package com.teldetor.businesscard.zmeyes.presenter;

import com.teldetor.businesscard.live.bean.LivePermissionBean;

public interface ZMEyesLiveCreatePresenter {

    /**
     * 开始直播，创建room和网宿
     */
    void  creatLive(LivePermissionBean liveBean);

    /**
     * @param id  类形id
     */
    void  getLiveTypes(String id);

    /**
     *创建直播间
     */
    void  saveLive(LivePermissionBean liveBean);
}
