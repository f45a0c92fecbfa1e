/*
 * Pager adapter whose pages are PageItem views, either given ready-made or built on demand from an
 * array of classes. instantiateItem creates a missing page through its Activity constructor, calls
 * onGetIn and adds the page to the container. destroyItem clears and removes the page but keeps
 * the instance in the array for reuse.
 */
package com.teldetor.businesscard.common;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.PageItem;

public class PageItemAdapter extends PagerAdapter{
	private Activity mContext;
	private Class<?>[] mClazz;
	public PageItem[] mPageItems;
	
	public PageItemAdapter(Activity context, Class<?>[] clazz) {
		mContext = context;
		mClazz = clazz;
		mPageItems = new PageItem[clazz.length];
	}
	
	public PageItemAdapter(Activity context, PageItem[] items) {
		mContext = context;
		mPageItems = items;
	}

	@Override
	public int getCount() {
		return mPageItems == null?0:mPageItems.length;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PageItem subView = null;
		try {
			if (mPageItems[position] == null) {
				// Each class must offer a public constructor taking an Activity.
				mPageItems[position] = (PageItem) mClazz[position].getConstructor(Activity.class).newInstance(mContext);
			}
			mPageItems[position].onGetIn();
			subView = mPageItems[position];
			container.addView(subView);
		} catch (Exception e) {
			e.printStackTrace();
			subView = null;
		}
		// Any exception is printed, and null is returned for that position.
		return subView;
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page view is itself the key object, so the test is identity.
		return arg0 == arg1;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		PageItem page = (PageItem) object;
		page.clear();
		container.removeView(page);
	}
	
	public PageItem getPage(int position) {
		// Returns null for out-of-range positions and for pages not yet built.
		return position >= 0 && position < getCount() ? mPageItems[position] : null;
	}
	
	public void clear() {
		if (mPageItems != null && mPageItems.length > 0) {
			for (int i = 0; i < mPageItems.length; i++) {
				if (mPageItems[i] != null) {
					mPageItems[i].clear();
				}
			}
			
		}
	}
	
}
