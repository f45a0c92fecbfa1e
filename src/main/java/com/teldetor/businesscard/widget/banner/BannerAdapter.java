/*
 * Supplies pages to BannerView. It inflates a fresh view for each page and hands it to the
 * subclass's convert together with the item that page maps to. With two or more items it reports
 * two extra pages, and toRealPosition folds every page number back onto an item index. With zero
 * or one item, page numbers and item indices are the same.
 */
package com.teldetor.businesscard.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link BannerView} 的适配器。
 * <p>
 * With more than one item the pages loop: page 0 shows the last item and page count + 1 the first,
 * so the real items sit at pages 1..count.
 */
public abstract class BannerAdapter<T> extends PagerAdapter {

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutId;
    private final LayoutInflater mInflater;

    public BannerAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        mLayoutId = layoutId;
        mData = data == null ? new ArrayList<T>() : data;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Receives the item index, not the page number, so in a looping banner the first and last
     * items can each be bound twice: once for their real page and once for the copy at the other
     * end.
     */
    protected abstract void convert(int position, ViewHolder holder, T model);

    /**
     * 实际的条数
     */
    public int getRealCount() {
        return mData.size();
    }

    boolean isLooping() {
        return getRealCount() > 1;
    }

    /**
     * 页码对应的实际位置
     */
    public int toRealPosition(int page) {
        int count = getRealCount();
        if (!isLooping()) {
            return page;
        }
        // Example with 3 items: page 0 gives (-1 % 3 + 3) % 3 = 2, page 1 gives 0, and page 4
        // gives (3 % 3 + 3) % 3 = 0. Adding count before the last modulo keeps the page 0 case
        // from going negative.
        return ((page - 1) % count + count) % count;
    }

    @Override
    public int getCount() {
        // The two extra pages hold copies of the last and first items, so 3 items give 5 pages. A
        // single item gives 1 page and no loop.
        return isLooping() ? getRealCount() + 2 : getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        int position = toRealPosition(page);
        // attachToRoot is false because the view is added to the container explicitly, after it
        // has been bound.
        View view = mInflater.inflate(mLayoutId, container, false);
        convert(position, new ViewHolder(view), mData.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
