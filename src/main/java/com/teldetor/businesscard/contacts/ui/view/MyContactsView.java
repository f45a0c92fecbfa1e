/*
 * Callbacks a presenter uses to drive the contacts screen: refresh the list, show the side bar,
 * show or hide search results, update groups, or show a no-people message.
 */
package com.teldetor.businesscard.contacts.ui.view;

import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.contacts.bean.ContactGroupDetailBean;

import java.util.List;

public interface MyContactsView extends BaseView {
    void refreshLvData();
    void showSideBar();
    void hideSearchResult();
    void showSearchResult(List<UserBean> list);
    void refreshGroups(List<ContactGroupDetailBean> groupList);
    void showNoPeoplesInfo(String nodataString);
}
