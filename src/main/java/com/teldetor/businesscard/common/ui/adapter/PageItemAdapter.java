/*
 * Feeds a ViewPager with PageItem views, either created lazily by reflection from a class array or
 * supplied ready-made, and keeps each one in mPageItems so a page leaving the pager is cleared and
 * detached but reused when it returns. The page view itself is the key object handed back to the
 * pager, which is why isViewFromObject compares by identity.
 */
package com.teldetor.businesscard.common.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.widget.PageItem;

public class PageItemAdapter extends PagerAdapter
{
	private Activity mContext;
	public PageItem[] mPageItems;
	private Class<?>[] mClazz;
	
	public PageItemAdapter(Activity context, Class<?>[] clazz)
	{
		mContext = context;
		mClazz = clazz;
		mPageItems = new PageItem[clazz.length];
	}
	
	public PageItemAdapter(Activity context, PageItem[] pageItems)
	{
		mContext = context;
		mPageItems = pageItems;
	}
	
	@Override
	public int getCount()
	{
		return mPageItems == null ? 0 : mPageItems.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		try
		{
			// A slot is built only once, through the class's public constructor taking an
			// Activity; later calls for the same position reuse the cached instance and only run
			// onGetIn again.
			if(mPageItems[position] == null)
			{
				mPageItems[position] = (PageItem) mClazz[position].getConstructor(Activity.class).newInstance(mContext);
			}
			
			mPageItems[position].onGetIn();
			
			PageItem pageItem = mPageItems[position];
			container.addView(pageItem);
			return pageItem;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Any reflection or lookup failure is printed and null is handed to the pager.
		return null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The item stays in mPageItems after removal, so the next instantiateItem for this
		// position reuses it rather than rebuilding it.
		PageItem pageItem = (PageItem) object;
		pageItem.clear();
		container.removeView(pageItem);
	}
	
	public PageItem getPage(int position)
	{
		if(position >= 0 && position < getCount())
		{
			return mPageItems[position];
		}
		
		return null;
	}
	
	public void clear()
	{
		if(null == mPageItems || mPageItems.length <= 0)
			return;
		
		for(int i = 0; i < mPageItems.length; i++)
		{
			if(null != mPageItems[i])
				mPageItems[i].clear();
		}
	}
}
