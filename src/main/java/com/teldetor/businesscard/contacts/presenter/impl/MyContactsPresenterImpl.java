/*
 * Connects the contacts screen to a ContactsProviderImpl. Loading groups and cancelling a collect
 * run asynchronously and report back through callbacks. Group members, search results and phone
 * contacts are fetched synchronously, pushed to the view and also returned. Every method writes to
 * mView from BasePresenterImpl, so the view must be attached before any call.
 */
package com.teldetor.businesscard.contacts.presenter.impl;

import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.contacts.bean.ContactGroupDetailBean;
import com.teldetor.businesscard.contacts.bean.PhoneContactBean;
import com.teldetor.businesscard.contacts.presenter.MyContactsPresenter;
import com.teldetor.businesscard.contacts.provider.ContactsProvider;
import com.teldetor.businesscard.contacts.provider.impl.ContactsProviderImpl;
import com.teldetor.businesscard.contacts.ui.view.MyContactsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的联系人Presenter实现类
 */
public class MyContactsPresenterImpl extends BasePresenterImpl<MyContactsView> implements MyContactsPresenter {
    ContactsProvider contactsProvider;

    /**
     * The field is still null when the constructor runs, so every instance creates its own
     * ContactsProviderImpl.
     */
    public MyContactsPresenterImpl() {
        if (contactsProvider == null) {
            contactsProvider = new ContactsProviderImpl();
        }
    }

    //获取组列表
    public void getGroups() {

        mView.showProgress();
        contactsProvider.getGroups(new CallbackAdapter<List<ContactGroupDetailBean>>() {
            @Override
            public void onSuccess(List<ContactGroupDetailBean> groups) {
                // An empty group list skips the refresh, so the view keeps the groups it showed
                // before; progress is hidden either way.
                if (ListUtil.isNotEmpty(groups)) {
                    mView.refreshGroups(groups);
                    mView.showSideBar();
                }
                mView.hideProgress();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                mView.hideProgress();
            }
        });

    }

    @Override
    public List<UserBean> getContactsByGroupId(String groupId) {
        final List<UserBean> users = contactsProvider.getGroupContacts(groupId);
        // The view gets either a no-contacts notice or the side bar, while the caller still
        // receives the empty list unchanged.
        if (ListUtil.isEmpty(users)) {
            mView.showNoPeoplesInfo("该分组下没有联系人");
        } else {
            mView.showSideBar();
        }
        return users;
    }

    @Override
    public List<UserBean> searchUsersByKeyword(String keyword) {
        List<UserBean> list = contactsProvider.searchUsers(keyword);
        // The view always receives a non-null list, an empty one when nothing matched, while the
        // caller gets the provider's result as returned.
        if (ListUtil.isNotEmpty(list)){
            mView.showSearchResult(list);
        }else {
            mView.showSearchResult(new ArrayList<UserBean>());
        }
        return list;
    }

    @Override
    public List<PhoneContactBean> getPhoneContacts() {
        return contactsProvider.getPhoneContacts();
    }

    public void cancleCollect(final UserBean bean){
        contactsProvider.cancleCollect(bean, new NetCallback() {
            @Override
            public void onGetSucc() {
                mView.showMsg("收藏已取消");
                // Attention is reset on the caller's bean before the row is deleted locally and
                // the list redrawn, so the in-memory copy also reads as not collected.
                bean.setAttention(0);
                DBUtil.getDb().delete(bean);
                mView.refreshLvData();
            }

            // Failure and error show the same message and leave the bean and database untouched.
            @Override
            public void onGetFaild() {
                mView.showMsg("取消失败");
            }

            @Override
            public void onGetError() {
                mView.showMsg("取消失败");
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
