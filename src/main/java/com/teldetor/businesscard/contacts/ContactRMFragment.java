/*
 * Two-tab fragment with the user's contacts at index 0 and the full people list at index 1. Unlike
 * the group tabs, both pages get the chat flag stored by newInstance.
 */
package com.teldetor.businesscard.contacts;

import android.os.Bundle;

import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.discovery.people.PeopleList;

/**通讯录--->人脉界面*/
public class ContactRMFragment extends TabFragment {

    /**
     * Stores the chat flag in the arguments so getPageItems and isChat can read it back, even
     * after the fragment is recreated.
     */
    public static ContactRMFragment newInstance(boolean isChat) {
        ContactRMFragment fragment = new ContactRMFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ContactsMain.CREATE_NEW_CHAT, isChat);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String[] getPagerTitle() {
        return new String[] { "我的人脉", "全部人脉" };
    }

    @Override
    protected Class<?>[] getPagerClass() {
        return null;
    }

    @Override
    protected PageItem[] getPageItems() {
        PageItem[] pageItem = new PageItem[2];
        PeopleList peopleList = new PeopleList(mCon);
        ContactsRM contactsRM = new ContactsRM(mCon);
        
        // Index 0 lines up with the first title, so the user's own contacts page comes first.
        pageItem[1] = peopleList;
        pageItem[0] = contactsRM;
        boolean isChat = getArguments().getBoolean(ContactsMain.CREATE_NEW_CHAT);
        peopleList.setIsChat(isChat);
        contactsRM.setIsChat(isChat);
        return pageItem;
    }

    @Override
    protected boolean isChat() {
        return getArguments().getBoolean(ContactsMain.CREATE_NEW_CHAT);
    }
}
