/*
 * Contract for loading a friend's social activity data, with the result delivered through a
 * callback.
 */
package com.teldetor.businesscard.contacts.detail.provider;

import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.contacts.detail.bean.ModelOtherCenterHDV2;

public interface CardSocialProvider {
    void getCardSocialData(String friendUserId, final CallbackAdapter<ModelOtherCenterHDV2> callback);
}
