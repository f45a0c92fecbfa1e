package com.teldetor.businesscard.contacts.presenter;

import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.contacts.bean.PhoneContactBean;

import java.util.List;

/**
 * 我的联系人Presenter
 */
public interface MyContactsPresenter {
    //获取组列表
    void getGroups();

    //根据组id显示联系人
    public List<UserBean> getContactsByGroupId(String groupId);

    /**
     * 根据姓名筛选分组内的联系人
     * @param keyword
     * @return
     */
    public List<UserBean> searchUsersByKeyword(String keyword);

    //获取本地通讯录列表
    public List<PhoneContactBean> getPhoneContacts();

    //取消对该名片的收藏
    public void cancleCollect(UserBean bean);
}
