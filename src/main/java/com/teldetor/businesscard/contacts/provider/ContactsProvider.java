/*
 * Defines the data calls the contact presenters make. Fetching groups, collecting, card exchange
 * and cancelling a collect run asynchronously and answer through callbacks. Group members, name
 * search and phone contacts return lists directly. Lookups keyed by UserBean userKey return
 * observable wrappers around a Result.
 */
package com.teldetor.businesscard.contacts.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.base.net.NetCallback;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.contacts.bean.ContactGroupDetailBean;
import com.teldetor.businesscard.contacts.bean.PhoneContactBean;

import java.util.List;
import java.util.Map;

public interface ContactsProvider {

    //http获取组列表
    void getGroups(final CallbackAdapter<List<ContactGroupDetailBean>> callback);

    //根据组id获取联系人列表
    List<UserBean> getGroupContacts(String groupId);

    //获取联系人列表 key为UserBean的userKey
    ObservableWrapper<Result<Map<String, UserBean>>> getContactsMap(String[] userKeys);

    //获取联系人列表 key为UserBean的userKey
    ObservableWrapper<Result<List<UserBean>>> getContacts(String[] userKeys);

    /**
     * 根据姓名筛选分组内的联系人
     *
     * @param keyword
     * @return
     */
    List<UserBean> searchUsers(String keyword);

    //收藏名片
    void collect(final UserBean userBean, CallbackAdapter<Boolean> callback);

    //发送换脸请求
    void changeCard(final UserBean userBean, CallbackAdapter<Boolean> callback);

    /**
     * 获取本地通讯录联系人列表
     *
     * @return
     */
    public List<PhoneContactBean> getPhoneContacts();

    /**
     * Unlike collect and changeCard, this reports through NetCallback's separate success, failure,
     * error and completion hooks instead of a CallbackAdapter.
     */
    void cancleCollect(final UserBean bean, NetCallback netCallback);
}
