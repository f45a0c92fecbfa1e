package com.teldetor.businesscard.home.ui.switcheradapter;

import android.support.v4.app.Fragment;

import com.teldetor.businesscard.common.ui.FragmentSwitcher;
import com.teldetor.businesscard.home.ui.DiscoveryFragment;
import com.teldetor.businesscard.home.ui.HomeLiveFragment;
import com.teldetor.businesscard.home.ui.HomeSessionListFragment;
import com.teldetor.businesscard.home.ui.MineFragment;

/**
 * Positions 0, 1, 3 and 4 map to fragments. Position 2 and any other value return null.
 */
public class HomeFragmentAdapter implements FragmentSwitcher.SwitcherAdapter {
    @Override
    public Fragment getFragment(int position) {
        // Each call creates a new fragment instance, so callers should cache it if reuse is
        // needed.
        Fragment mFragment = null;
        switch (position) {
            case 0:
                mFragment = new HomeLiveFragment();
                break;
            case 1:
                mFragment = new HomeSessionListFragment();
                break;
            case 3:
                mFragment = new DiscoveryFragment();
                break;
            case 4:
                mFragment = new MineFragment();
                break;
        }
        return mFragment;
    }

    @Override
    public void onSelected(int position) {

    }
}
