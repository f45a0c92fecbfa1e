package com.teldetor.businesscard.common.presenter;

import java.util.Map;

/**
 * Presenter for shared actions; it currently declares only like and unlike.
 */
public interface CommonPresenter {
    /**
     * 点赞或取消点赞
     * @param laud true: 点赞 false: 取消点赞
     */
    void laud(Map<String, String> params, boolean laud);
}
