/*
 * Relays card-detail requests from the view to a CardDetailProviderImpl and forwards successful
 * results to the attached CardDetailView. Each method passes a CallbackAdapter whose onSuccess
 * calls the view, and no view method is called on failure. A profile fetched from the network is
 * saved to the local database before the view is told, so a later getCacheData call with the same
 * id can read it back. The callbacks call getView() when results arrive, not when the request is
 * made.
 */
package com.teldetor.businesscard.contacts.detail.presenter.impl;

import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.contacts.detail.bean.UserProfileV2Bean;
import com.teldetor.businesscard.contacts.detail.presenter.CardDetailPresenter;
import com.teldetor.businesscard.contacts.detail.provider.impl.CardDetailProviderImpl;
import com.teldetor.businesscard.contacts.detail.ui.view.CardDetailView;

public class CardDetailPresenterImpl extends BasePresenterImpl<CardDetailView> implements CardDetailPresenter {

    /**
     * Single provider instance, reused for every request this presenter makes.
     */
    private final CardDetailProviderImpl mCardProvider = new CardDetailProviderImpl();

    @Override
    public void getCardDetailData(String friendUserId) {
        mCardProvider.getCardDetailData(friendUserId, new CallbackAdapter<UserProfileV2Bean>() {
            @Override
            public void onSuccess(UserProfileV2Bean mBean) {
                super.onSuccess(mBean);
                // A null result is dropped silently, and the view is not notified.
                if (mBean != null) {
                    // Both the profile and its nested user object are stored, each keyed by the
                    // profile's id.
                    DBUtil.saveOrUpdate(mBean.getId(), mBean);
                    DBUtil.saveOrUpdate(mBean.getId(), mBean.getUser());
                    getView().getCardDetailDataSuccess(mBean);
                }
            }

            // Only the adapter's default error handling runs here, with no view call on failure.
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }


    @Override
    public void getCacheData(String friendUserId) {
        mCardProvider.getCacheData(friendUserId, new CallbackAdapter<UserProfileV2Bean>() {
            @Override
            public void onSuccess(UserProfileV2Bean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    getView().getCacheDataSuccess(bean);
                }
            }
        });
    }

    @Override
    public void doCollect(String friendUserId, String type, final String oldAction) {
        mCardProvider.doCollect(friendUserId, type, oldAction, new CallbackAdapter<Void>() {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                // The view gets back the action string it sent (for example "1" to collect), not a
                // value from the server.
                getView().doCollectSuccess(oldAction);
            }
        });
    }

    @Override
    public void intoFriend(String friendId) {
        mCardProvider.intoFriend(friendId, new CallbackAdapter<Void>() {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                getView().intoFriendSuccess();
            }
        });
    }

    @Override
    public void putLike(String id, String type, String bType, String author) {
        mCardProvider.putLike(id, type, bType, author, new CallbackAdapter<Void>() {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                getView().doLikeSuccess();
            }
        });
    }
}
