/*
 * Requests a friend's social activity through CardSocialProviderImpl and passes a non-null result
 * to the CardSocialView's getCardSocialData. Null results and failures lead to no view call, since
 * only onSuccess is overridden.
 */
package com.teldetor.businesscard.contacts.detail.presenter.impl;

import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.contacts.detail.bean.ModelOtherCenterHDV2;
import com.teldetor.businesscard.contacts.detail.presenter.CardSocialPresenter;
import com.teldetor.businesscard.contacts.detail.provider.impl.CardSocialProviderImpl;
import com.teldetor.businesscard.contacts.detail.ui.view.CardSocialView;

public class CardSocialPresenterImpl extends BasePresenterImpl<CardSocialView> implements CardSocialPresenter {
    /**
     * Single provider instance, reused for every request.
     */
    private final CardSocialProviderImpl mSocialProvider = new CardSocialProviderImpl();

    @Override
    public void getCardSocialData(String friendUserId) {
        mSocialProvider.getCardSocialData(friendUserId, new CallbackAdapter<ModelOtherCenterHDV2>() {
            @Override
            public void onSuccess(ModelOtherCenterHDV2 entity) {
                super.onSuccess(entity);
                // A null entity is ignored, so the view keeps whatever it showed before.
                if (entity != null) {
                    getView().getCardSocialData(entity);
                }
            }
        });
    }
}
