/*
 * Declares the two banner requests a live-module presenter serves.
 */
package com.teldetor.businesscard.live.presenter;

public interface LiveBannerPresenter {
    /**
     * 获取广告
     * @param position
     */
    void getBanner(String position);
    void getGroupBanner(String position);
}
