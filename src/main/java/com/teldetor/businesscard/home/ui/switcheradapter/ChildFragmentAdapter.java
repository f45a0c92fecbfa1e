package com.teldetor.businesscard.home.ui.switcheradapter;

import android.support.v4.app.Fragment;

import com.teldetor.businesscard.common.ui.FragmentSwitcher;
import com.teldetor.businesscard.home.kindergarten.ui.ChildMineFragment;
import com.teldetor.businesscard.home.kindergarten.ui.HomeChildLiveFragment;

/**
 * Only positions 0 and 4 have fragments. Any other position returns null.
 */
public class ChildFragmentAdapter implements FragmentSwitcher.SwitcherAdapter {
    @Override
    public Fragment getFragment(int position) {
        // Each call creates a new fragment instance.
        Fragment mFragment = null;
        switch (position) {
            case 0:
                mFragment = new HomeChildLiveFragment();
                break;
            case 4:
                mFragment = new ChildMineFragment();
                break;
        }
        return mFragment;
    }

    @Override
    public void onSelected(int position) {

    }
}
