/*
 * Supplies the fragment for each home tab position: live, chat sessions, discovery and mine. A
 * fresh instance is built on every call.
 */
package com.teldetor.businesscard.home.ui.switcheradapter;

import android.support.v4.app.Fragment;

import com.teldetor.businesscard.common.ui.FragmentSwitcher;
import com.teldetor.businesscard.home.ui.DiscoveryFragment;
import com.teldetor.businesscard.home.ui.HomeLiveFragment;
import com.teldetor.businesscard.home.ui.HomeSessionListFragment;
import com.teldetor.businesscard.home.ui.MineFragment;
import com.teldetor.businesscard.home.widget.HomeTabBar;

public class HomeFragmentAdapter implements FragmentSwitcher.SwitcherAdapter {
    @Override
    public Fragment getFragment(int position) {
        // Any position outside the four HomeTabBar constants returns null.
        Fragment mFragment = null;
        switch (position) {
            case HomeTabBar.TAB_POSITION_LIVE:
                mFragment = new HomeLiveFragment();
                break;
            case HomeTabBar.TAB_POSITION_CHAT:
                mFragment = new HomeSessionListFragment();
                break;
            case HomeTabBar.TAB_POSITION_DISCOVERY:
                mFragment = new DiscoveryFragment();
                break;
            case HomeTabBar.TAB_POSITION_MINE:
                mFragment = new MineFragment();
                break;
        }
        return mFragment;
    }

    @Override
    public void onSelected(int position) {

    }
}
