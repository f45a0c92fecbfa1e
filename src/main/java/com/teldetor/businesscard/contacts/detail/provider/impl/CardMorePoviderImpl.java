/*
 * Fetches a target user's extended card data with a GET to the card detail endpoint, sending the
 * target and current user ids. A ReqCardMore holder parses the response, and CallbackCompat
 * delivers the result to the caller's callback. The request is tagged with
 * CardDetailsActivity.HTTP_TAG, like the basic profile fetch.
 */
package com.teldetor.businesscard.contacts.detail.provider.impl;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.common.callback.CallbackCompat;
import com.teldetor.businesscard.contacts.detail.bean.UserProfileV2Bean;
import com.teldetor.businesscard.contacts.detail.provider.CardMoreProvider;
import com.teldetor.businesscard.contacts.detail.provider.req.ReqCardMore;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;

import java.util.HashMap;
import java.util.Map;

public class CardMorePoviderImpl implements CardMoreProvider {
    @Override
    public void getCardMoreData(String friendId, String userId, final CallbackAdapter<UserProfileV2Bean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("targetUserId", friendId);
        // The current user's id is sent alongside the target's, so the same target can be
        // requested for different viewers.
        params.put("currentUserId", userId);
        ReqCardMore req = new ReqCardMore();
        NetAsynTask.connectByGet(Constant.url_base + "api/zm/card/detail"
                , params, new CallbackCompat<>(req, callback)
                , req, CardDetailsActivity.HTTP_TAG);
    }
}
