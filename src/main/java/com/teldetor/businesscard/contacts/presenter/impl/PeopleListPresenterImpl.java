/*
 * Handles collect and card-exchange actions from the people list. collect screens out the
 * signed-in user and already-collected cards, then asks ContactsProviderImpl to collect. On
 * success it saves the bean locally, posts UpdateContactEvent and may show the card-exchange
 * prompt that leads to changeCard. Progress is shown before each request and hidden in both
 * outcomes.
 */
package com.teldetor.businesscard.contacts.presenter.impl;

import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.event.UpdateContactEvent;
import com.teldetor.businesscard.contacts.presenter.PeopleListPresenter;
import com.teldetor.businesscard.contacts.provider.ContactsProvider;
import com.teldetor.businesscard.contacts.provider.impl.ContactsProviderImpl;
import com.teldetor.businesscard.contacts.ui.view.PeopleListView;

/**
 * 好友列表Presenter
 */
public class PeopleListPresenterImpl extends BasePresenterImpl<PeopleListView> implements PeopleListPresenter {
    ContactsProvider contactsProvider;

    public PeopleListPresenterImpl() {
        if (contactsProvider == null) {
            contactsProvider = new ContactsProviderImpl();
        }

    }

    /**
     * 收藏名片
     * @param ivCollected
     * @param tvCollected
     * @param bean
     */
    public void collect(final ImageView ivCollected, final TextView tvCollected, final UserBean bean) {
        // Compares with the signed-in user's id from UserUtil; a match only shows a message and
        // sends nothing.
        if (bean.getUserid().equals(UserUtil.getId())) {
            mView.showMsg("不能收藏自己");
            return;
        }
        if (bean.getAttention() == 1) {
            //已经收藏该用户，直接进入名片详情
            mView.gotoCardDetail(bean);
            return;
        }
        mView.showProgress();
        contactsProvider.collect(bean, new CallbackAdapter<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                super.onSuccess(success);
                // The collected state is shown whatever Boolean comes back; that value only
                // decides whether the card-exchange prompt appears afterwards.
                mView.collectResult(true, ivCollected, tvCollected);
                mView.showMsg("收藏成功");
                // The local save comes before UpdateContactEvent is posted, so subscribers
                // reacting to the event run after the write.
                DBUtil.saveOrUpdate(bean.userid, bean);
                //通知同步联系人
                RxBus.getDefault().post(new UpdateContactEvent());
                mView.hideProgress();
                if (success) {
                    mView.showChageCardView(bean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On error the same icon and label are switched back to the uncollected state.
                mView.collectResult(false, ivCollected, tvCollected);
                mView.hideProgress();
            }
        });
    }

    /**
     * 发送换脸请求
     * @param bean
     */
    @Override
    public void changeCard(UserBean bean){
        // A null bean returns before progress is shown, so there is nothing to hide.
        if (bean == null) {
            return;
        }
        mView.showProgress();
        contactsProvider.changeCard(bean, new CallbackAdapter<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                super.onSuccess(success);
                // The provider's Boolean is passed straight through, and an error is reported the
                // same way as false.
                mView.sendChangedRequest(success);
                mView.hideProgress();
            }
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                mView.sendChangedRequest(false);
                mView.hideProgress();
            }
        });
    }
}
