package com.teldetor.businesscard.minivideo.upload.presenter;

/**
 * <p>视频直播表示器</p>
 * <p>根据不同状态：完成，进行中，失败等获取数据</p>
 */

public interface MiniVideoPresenter {

    /**
     * 本地获取视频数据，主要根据不同状态，结合视频数据库
     *
     * @param type
     */
    void getVideoDataFromDao(String type);
}
