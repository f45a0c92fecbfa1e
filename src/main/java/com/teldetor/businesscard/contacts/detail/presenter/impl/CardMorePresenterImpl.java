/*
 * Fetches a friend's extended card data through CardMorePoviderImpl and hands it to the
 * CardMoreView. Before that, it copies province and city from a profile the caller already holds.
 * The caller's bean may be null, in which case the response is shown as received. A null response
 * or a failed request produces no view call.
 */
package com.teldetor.businesscard.contacts.detail.presenter.impl;

import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.contacts.detail.bean.UserProfileV2Bean;
import com.teldetor.businesscard.contacts.detail.presenter.CardMorPresenter;
import com.teldetor.businesscard.contacts.detail.provider.impl.CardMorePoviderImpl;
import com.teldetor.businesscard.contacts.detail.ui.view.CardMoreView;

public class CardMorePresenterImpl extends BasePresenterImpl<CardMoreView> implements CardMorPresenter {
    /**
     * Provider that performs the network request for each call.
     */
    private final CardMorePoviderImpl mMorePresenter = new CardMorePoviderImpl();

    /**
     * The bean parameter is final so the anonymous callback can read it when the response arrives.
     */
    @Override
    public void getCardMoreData(String friendId, String userId, final UserProfileV2Bean bean) {
        mMorePresenter.getCardMoreData(friendId, userId, new CallbackAdapter<UserProfileV2Bean>() {
            @Override
            public void onSuccess(UserProfileV2Bean entity) {
                super.onSuccess(entity);
                if (entity != null) {
                    // Location fields are copied only when the passed profile, its user and the
                    // response's user are all non-null; otherwise the response keeps its own
                    // values.
                    if (bean != null && bean.user != null && entity.user != null) {
                        entity.user.province = bean.user.province;
                        entity.user.city = bean.user.city;
                    }
                    getView().getCardMoreDataSuccess(entity);
                }
            }
        });
    }
}
