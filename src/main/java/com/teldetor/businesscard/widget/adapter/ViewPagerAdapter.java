/*
 * Pages a fixed array of views: instantiateItem adds the view at a position to the pager and
 * returns it as that page's key, destroyItem removes that key again, and isViewFromObject compares
 * by identity.
 */
package com.teldetor.businesscard.widget.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.base.util.ArrayUtil;

public class ViewPagerAdapter extends PagerAdapter
{
    
    private View[] mViews;
    
    public ViewPagerAdapter(View[] views)
    {
        this.mViews = views;
    }
    
    @Override
    public int getCount()
    {
        // A null array yields zero pages.
        return mViews == null ? 0 : mViews.length;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = ArrayUtil.get(mViews, position);
        // A null slot is not added to the container but is still returned as the key.
        if (view != null)
        {
            container.addView(view);
        }
        return view;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
    
}
