/*
 * Contract for the card-detail data source: profile fetch, cached lookup, collect toggle, card
 * exchange and like, each reporting through a callback.
 */
package com.teldetor.businesscard.contacts.detail.provider;

import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.contacts.detail.bean.UserProfileV2Bean;

public interface CardProvider {
    void getCardDetailData(String friendId, final CallbackAdapter<UserProfileV2Bean> callback);

    void getCacheData(String id, final CallbackAdapter<UserProfileV2Bean> callback);

    /**
     * In the shown implementation, oldAction picks the operation: "1" adds, "2" removes.
     */
    void doCollect(String id, String type, final String oldAction, final CallbackAdapter<Void> callback);

    void intoFriend(String friendId, CallbackAdapter<Void> callback);

    void putLike(String targetId, String type, String bType, String author, CallbackAdapter<Void> callback);
}
