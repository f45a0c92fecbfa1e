/*
 * Two-tab fragment: the user's groups sit at index 0 and all groups at index 1. The chat flag from
 * newInstance reaches only the first page; the all-groups page is always set to non-chat mode. A
 * search callback from the first page moves the pager to the second.
 */
package com.teldetor.businesscard.contacts;

import android.os.Bundle;

import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.discovery.circle.CircleListTJ;

/**
 * 通讯录--->圈子界面
 */
public class ContactGroupFragment extends TabFragment {
    
    /**
     * Keeps the chat flag in the fragment arguments, which getPageItems and isChat read back
     * later, so the flag survives when the fragment is recreated.
     */
    public static ContactGroupFragment newInstance(boolean isChat) {
        ContactGroupFragment fragment = new ContactGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ContactsMain.CREATE_NEW_CHAT, isChat);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String[] getPagerTitle() {
        return new String[] { "我的社群", "全部社群" };
    }

    @Override
    protected Class<?>[] getPagerClass() {
        return null;
    }

    @Override
    protected PageItem[] getPageItems() {
        PageItem[] pageItem = new PageItem[2];
        CircleListTJ groups = new CircleListTJ(mCon);
        ContactsQZ myGroups = new ContactsQZ(mCon);
        pageItem[1] = groups;
        pageItem[0] = myGroups;
        boolean isChat = getArguments().getBoolean(ContactsMain.CREATE_NEW_CHAT);
        groups.setIsChat(false);
        myGroups.setIsChat(isChat);
        // The callback switches the pager to index 1, the all-groups page.
        myGroups.setOnSearchGroupCallback(new ContactsQZ.OnSearchGroupCallback() {
            @Override
            public void onSwitcherItem() {
                mPager.setCurrentItem(1);
            }
        });

        return pageItem;
    }

    @Override
    protected boolean isChat() {
        return getArguments().getBoolean(ContactsMain.CREATE_NEW_CHAT);
    }

}
