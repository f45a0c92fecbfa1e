/*
 * Declares the request for the current user's live replay list.
 */
package com.teldetor.businesscard.live.presenter;

public interface LivePlayRecordPresenter {
    void getPlayRecordList();
}
