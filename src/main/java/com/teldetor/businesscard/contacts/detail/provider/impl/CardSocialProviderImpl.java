/*
 * Fetches a friend's social activity with a GET, parsed by a ReqCardSocial holder and delivered
 * through CardCompat to the caller's callback. The request is tagged with
 * CardDetailsActivity.HTTP_TAG.
 */
package com.teldetor.businesscard.contacts.detail.provider.impl;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.common.callback.CallbackCompat;
import com.teldetor.businesscard.contacts.detail.bean.ModelOtherCenterHDV2;
import com.teldetor.businesscard.contacts.detail.provider.CardSocialProvider;
import com.teldetor.businesscard.contacts.detail.provider.req.ReqCardSocial;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;

import java.util.HashMap;
import java.util.Map;

public class CardSocialProviderImpl implements CardSocialProvider {
    @Override
    public void getCardSocialData(String friendUserId, final CallbackAdapter<ModelOtherCenterHDV2> callback) {
        ReqCardSocial req = new ReqCardSocial();
        Map<String, String> params = new HashMap<>();
        // The friend's id is sent under the plain key "id", not targetUserId as in the other card
        // requests.
        params.put("id", friendUserId);
        // This URL is built on Constant.url_base_api, not the Constant.url_base the other card
        // providers use.
        String url = Constant.url_base_api + "card/social-dynamic";
        NetAsynTask.connectByGet(url, params, new CallbackCompat<>(req, callback), req, CardDetailsActivity.HTTP_TAG);
    }
}
