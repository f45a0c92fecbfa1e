/*
 * Declares the card-detail actions a view can request: load a profile from the network or cache,
 * collect, exchange cards, like.
 */
package com.teldetor.businesscard.contacts.detail.presenter;

public interface CardDetailPresenter {
    void getCardDetailData(String userId);

    void getCacheData(String userId);

    void doCollect(String targetId, String id, String action);

    void intoFriend(String friendId);

    void putLike(String id, String type, String bType, String author);
}
