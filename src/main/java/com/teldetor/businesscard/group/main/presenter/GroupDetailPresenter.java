package com.teldetor.businesscard.group.main.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.group.main.ui.view.GroupDetailView;

/**
 * 群详情接口
 */
public interface GroupDetailPresenter extends BasePresenter<GroupDetailView> {

    /**
     * 缓存查询
     */
    void loadCache(String id);

    /**
     * 邀请
     */
    void requestInvite(String circleid);

    /**
     * 上传排名
     */
    void uploadRanking(String id, String ranking);

    /**
     * 请求banner
     */
    void requestBanner(String circleid);

    /**
     * 统计短视频的上传状态
     */
    void countMiniVideoUploading(String circleid);

    /**
     * 请求水印信息
     */
    void requestWatermark(String circleid);
}
