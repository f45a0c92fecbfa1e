/*
 * Declares one operation that loads a friend's extended card data, given an already-loaded
 * profile.
 */
package com.teldetor.businesscard.contacts.detail.presenter;

import com.teldetor.businesscard.contacts.detail.bean.UserProfileV2Bean;

public interface CardMorPresenter {
    void getCardMoreData(String friendUserId, String userId, UserProfileV2Bean bean);
}
