package com.teldetor.businesscard.im.recent.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import com.teldetor.businesscard.im.recent.contract.ChatContract;
import com.teldetor.contract.presenter.BasePresenter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the recent sessions from MsgService and follows their changes, counting the unread
 * messages of the ordinary sessions and of the system contacts asked for. Observers are dropped
 * when the owner is destroyed.
 */
public class ChatPresenter extends BasePresenter<ChatContract.View> implements ChatContract.Presenter {

    private static final String SYSTEM_CONTACT_PREFIX = "system_contact";

    private final List<RecentContact> mRecents = new ArrayList<>();
    private List<String> mSystemIds = new ArrayList<>();
    private boolean mRegistered;

    private final Observer<List<RecentContact>> mRecentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recents) {
            if (recents == null) {
                return;
            }
            for (RecentContact recent : recents) {
                int index = indexOf(recent);
                if (index >= 0) {
                    mRecents.set(index, recent);
                } else if (isCounted(recent)) {
                    mRecents.add(recent);
                }
            }
            notifyView();
        }
    };

    private final Observer<RecentContact> mDeleteObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recent) {
            int index = indexOf(recent);
            if (index >= 0) {
                mRecents.remove(index);
                notifyView();
            }
        }
    };

    public ChatPresenter(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public void withSystem(String[] contactIds) {
        mSystemIds = contactIds == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(contactIds));
    }

    @Override
    public void loadData() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(
                new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                        if (code != ResponseCode.RES_SUCCESS || recents == null) {
                            return;
                        }
                        mRecents.clear();
                        for (RecentContact recent : recents) {
                            if (isCounted(recent)) {
                                mRecents.add(recent);
                            }
                        }
                        notifyView();
                    }
                });
    }

    @Override
    public void registerObserver(boolean register) {
        if (mRegistered == register) {
            return;
        }
        mRegistered = register;
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(mRecentObserver, register);
        service.observeRecentContactDeleted(mDeleteObserver, register);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        registerObserver(false);
    }

    private boolean isCounted(RecentContact recent) {
        if (recent == null || recent.getContactId() == null) {
            return false;
        }
        return !recent.getContactId().startsWith(SYSTEM_CONTACT_PREFIX) || mSystemIds.contains(recent.getContactId());
    }

    private int indexOf(RecentContact recent) {
        if (recent == null) {
            return -1;
        }
        for (int i = 0; i < mRecents.size(); i++) {
            RecentContact item = mRecents.get(i);
            if (item.getSessionType() == recent.getSessionType() && item.getContactId().equals(recent.getContactId())) {
                return i;
            }
        }
        return -1;
    }

    private void notifyView() {
        if (getView() == null) {
            return;
        }
        int unread = 0;
        for (RecentContact recent : mRecents) {
            unread += recent.getUnreadCount();
        }
        getView().onDataChanged(new ArrayList<>(mRecents), unread);
    }
}
