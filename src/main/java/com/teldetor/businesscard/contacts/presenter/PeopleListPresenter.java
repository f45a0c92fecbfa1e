package com.teldetor.businesscard.contacts.presenter;

import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.contacts.ui.view.PeopleListView;

/**
 * 好友列表Presenter
 */
public interface PeopleListPresenter extends BasePresenter<PeopleListView> {
    /**
     * 收藏名片
     * @param ivCollected
     * @param tvCollected
     * @param bean
     */
    public void collect(final ImageView ivCollected, final TextView tvCollected, UserBean bean);

    /**
     * 发送换脸请求
     * @param bean
     */
    public void changeCard(final UserBean bean);
}
