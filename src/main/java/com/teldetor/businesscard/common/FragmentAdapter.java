/*
 * Feeds a fixed array of BaseFragment pages to a pager. Count and lookup go through ArrayUtil, and
 * the public array is read on every call.
 */
package com.teldetor.businesscard.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldetor.base.util.ArrayUtil;

/** 通用的pagerAdapter */
public class FragmentAdapter extends FragmentPagerAdapter{
	
	public BaseFragment[] mFragments;

	public FragmentAdapter(FragmentManager fm, BaseFragment[] fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public int getCount() {
		return ArrayUtil.length(mFragments);
	}

	@Override
	public Fragment getItem(int position) {
		return ArrayUtil.get(mFragments, position);
	}

}
