/*
 * A tab fragment with two tabs: recommended hot numbers and the user's followed groups. Each tab
 * is backed by a PageItem in the same order as the titles. The groups page can ask to jump back to
 * the first tab through a callback. Refresh clicks go to mCourItem, and the tab text uses two
 * color resources.
 */
package com.teldetor.businesscard.live;

import android.os.Bundle;

import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.contacts.ContactsQZ;
import com.teldetor.businesscard.contacts.TabFragment;
import com.teldetor.mobilecard.R;

public class LiveCodeFragment extends TabFragment {


    public static LiveCodeFragment newInstance() {
        LiveCodeFragment ff = new LiveCodeFragment();
        Bundle bundle = new Bundle();
        // An empty bundle still gives the fragment non-null arguments.
        ff.setArguments(bundle);
        return ff;
    }

    @Override
    protected String[] getPagerTitle() {
        return new String[]{"推荐热号", "我关注的"};
    }

    @Override
    protected Class<?>[] getPagerClass() {
        return null;
    }

    @Override
    protected PageItem[] getPageItems() {
        PageItem[] pageItem = null;
        // Slot order must match getPagerTitle, so index 0 is the channel list and index 1 is the
        // groups page.
        pageItem = new PageItem[2];
        LiveChannelItem channel = new LiveChannelItem(mCon, 2);
        ContactsQZ myGroups = new ContactsQZ(mCon);
        pageItem[0] = channel;
        pageItem[1] = myGroups;
        // Switch back to the first tab when the groups page asks for it
        myGroups.setOnSearchGroupCallback(new ContactsQZ.OnSearchGroupCallback() {
            @Override
            public void onSwitcherItem() {
                // Index 0 is the LiveChannelItem tab.
                mPager.setCurrentItem(0);
            }
        });
        return pageItem;
    }

    @Override
    protected boolean isChat() {
        return false;
    }

    public void onClicknRefresh() {
        // mCourItem may be unset, so the refresh is skipped then.
        if(mCourItem!=null)
            mCourItem.onClicknRefresh();
    }

    @Override
    protected boolean getSearchTabsBottomLine() {
        return false;
    }

    @Override
    protected int[] getSearchTabsTextColor() {
        // Two entries: the red theme color first and dark gray second.
        int[] textcolor = new int[] {
                R.color.theme_color_red, R.color.gray_dark
        };
        return textcolor;
    }

}
