/*
 * Presenter contract for loading the live stream types from the server.
 */
package com.teldetor.businesscard.group.presenter;

public interface LiveTypePresenter {

    //获取直播类型
    void getServerLiveType(String groupId);

}
