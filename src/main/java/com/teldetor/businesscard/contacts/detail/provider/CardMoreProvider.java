/*
 * Contract for loading a target user's extended card data, given the current user's id, with the
 * result delivered through a callback.
 */
package com.teldetor.businesscard.contacts.detail.provider;

import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.contacts.detail.bean.UserProfileV2Bean;

public interface CardMoreProvider {
    void getCardMoreData(String friendId, String userId, final CallbackAdapter<UserProfileV2Bean> callback);
}
