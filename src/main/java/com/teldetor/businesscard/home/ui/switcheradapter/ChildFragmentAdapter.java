/*
 * Supplies the fragment for each tab position of the child home screen. Only the live and mine
 * positions get a fragment.
 */
package com.teldetor.businesscard.home.ui.switcheradapter;

import android.support.v4.app.Fragment;

import com.teldetor.businesscard.common.ui.FragmentSwitcher;
import com.teldetor.businesscard.home.kindergarten.ui.ChildMineFragment;
import com.teldetor.businesscard.home.kindergarten.ui.HomeChildLiveFragment;
import com.teldetor.businesscard.home.widget.HomeTabBar;

public class ChildFragmentAdapter implements FragmentSwitcher.SwitcherAdapter {
    @Override
    public Fragment getFragment(int position) {
        // Any other position falls through and returns null, so the caller gets no fragment for
        // it.
        Fragment mFragment = null;
        switch (position) {
            case HomeTabBar.TAB_POSITION_LIVE:
                mFragment = new HomeChildLiveFragment();
                break;
            case HomeTabBar.TAB_POSITION_MINE:
                mFragment = new ChildMineFragment();
                break;
        }
        return mFragment;
    }

    @Override
    public void onSelected(int position) {

    }
}
