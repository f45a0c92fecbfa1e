package com.teldetor.businesscard.im.recent.contract;

import com.teldetor.contract.BaseContract;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * The chat sessions of a screen that only shows their unread count (a badge).
 */
public interface ChatContract {

    interface View extends BaseContract.View {
        /** The sessions changed; unreadCount is the unread messages of all of them. */
        void onDataChanged(List<RecentContact> recents, int unreadCount);
    }

    interface Presenter extends BaseContract.Presenter<View> {
        /** The system contacts (ids starting with "system_contact") that count too. */
        void withSystem(String[] contactIds);

        void loadData();

        void registerObserver(boolean register);
    }
}
