/*
 * Callbacks for a live-creation screen: one receives the created LiveCreatBean, one a list of
 * TypeBean categories, one signals that saving finished and one signals a failed request.
 */
package com.teldetor.businesscard.zmeyes.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.zmeyes.bean.LiveCreatBean;

import java.util.List;

public interface ZMEyesLiveCreateView extends BaseView {
    /**
     * 获取指定视频上传的回调
     * @param liveCreatBean
     */
    void creatLive(LiveCreatBean liveCreatBean);

    /**
     * 请求失败
     */
    void onRequestFail();

    /**
     * 获取创建直播的分类类型
     * @param videoTypeList
     */
    void getLiveTypes(List<TypeBean> videoTypeList);

    /**
     * 保存内容完成
     */
    void saveLive();
}
