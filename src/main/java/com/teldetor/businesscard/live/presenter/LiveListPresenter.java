/*
 * Declares the paged live-list request a presenter makes for its view.
 */
package com.teldetor.businesscard.live.presenter;

public interface LiveListPresenter {
    void getLiveList(String parentId, int order, String parent_lastTypeId, int current, boolean isLoadData);
}
