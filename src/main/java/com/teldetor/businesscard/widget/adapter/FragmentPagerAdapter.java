/*
 * Pages a fixed set of BaseFragments through the support library's FragmentPagerAdapter, which
 * keeps fragment instances in the manager as pages move out of view. The superclass is written
 * with its full name because it shares this class's simple name.
 */
package com.teldetor.businesscard.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.teldetor.base.util.ArrayUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;

import java.util.List;

public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{
    
    private BaseFragment[] mFragments;
    
    public FragmentPagerAdapter(FragmentManager fm, BaseFragment[] fragments)
    {
        super(fm);
        // Keeps the caller's array itself, so later writes to that array change what getItem
        // returns.
        this.mFragments = fragments;
    }
    
    public FragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments)
    {
        super(fm);
        // A list is copied into a new array in the same order. For an empty list, mFragments stays
        // null, and getCount and getItem pass that null to ArrayUtil.
        if (ListUtil.isNotEmpty(fragments))
        {
            mFragments = new BaseFragment[fragments.size()];
            for (int i = 0; i < fragments.size(); i++)
            {
                mFragments[i] = fragments.get(i);
            }
        }
    }
    
    @Override
    public int getCount()
    {
        return ArrayUtil.length(mFragments);
    }
    
    @Override
    public Fragment getItem(int position)
    {
        return ArrayUtil.get(mFragments, position);
    }
    
}
