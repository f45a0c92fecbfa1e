/*
 * Serves a list of BaseFragment pages to a ViewPager by position. The list is held as given, so
 * its size is the page count.
 */
package com.teldetor.businesscard.signin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldetor.businesscard.base.ui.BaseFragment;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，每页一个 Fragment
 */
public class FragmentVpPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragments;

    public FragmentVpPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mFragments == null ? 0 : mFragments.size();
    }
}
