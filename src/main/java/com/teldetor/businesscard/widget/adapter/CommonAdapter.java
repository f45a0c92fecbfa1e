/*
 * A BaseAdapter over a List<T> that inflates a row layout, keeps a ViewHolder in the row's tag,
 * and calls convert to bind each item. Rows use the constructor's layout or, once view types are
 * registered through addViewType, the layout for the row's getItemViewType. Subclasses override
 * one of the two convert methods; the three-argument one calls the two-argument one, which does
 * nothing.
 */
package com.teldetor.businesscard.widget.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每行一个布局，由 {@link #convert(int, ViewHolder, Object)} 绑定数据。
 * <p>
 * The adapter works on the list it was given (a null list becomes an empty one), so callers may
 * change that list and call notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;
    protected LayoutInflater mInflater;
    protected int mItemLayoutId;
    /**
     * 首次getView时的ListView
     */
    protected ViewGroup mParent;

    /**
     * 每种行类型的布局，由addViewType登记
     */
    private final SparseIntArray mViewTypeLayouts = new SparseIntArray();

    /**
     * 行布局按类型由 {@link #addViewType(int, int)} 登记，子类用getItemViewType区分行
     */
    public CommonAdapter(Context context, List<T> data) {
        this(context, data, 0);
    }

    public CommonAdapter(Context context, List<T> data, int itemLayoutId) {
        mContext = context;
        // A null list is replaced here, so getCount never sees null.
        mData = data == null ? new ArrayList<T>() : data;
        mInflater = LayoutInflater.from(context);
        mItemLayoutId = itemLayoutId;
    }

    /**
     * 绑定一行；默认交给 {@link #convert(ViewHolder, Object)}
     */
    protected void convert(int position, ViewHolder holder, T item) {
        convert(holder, item);
    }

    /**
     * 不需要位置的子类实现这个
     */
    protected void convert(ViewHolder holder, T item) {
    }

    /**
     * 登记一种行类型及其布局；类型值从0起连续
     */
    protected void addViewType(int viewType, int layoutId) {
        mViewTypeLayouts.put(viewType, layoutId);
    }

    @Override
    public int getViewTypeCount() {
        // At least 1, as ListView requires; with types 0 and 1 registered it returns 2.
        return Math.max(1, mViewTypeLayouts.size());
    }

    /**
     * 行布局：登记过行类型时按该行的类型取，否则为构造时传入的布局
     */
    protected int getLayoutId(int position) {
        if (mViewTypeLayouts.size() > 0) {
            // An unregistered type falls back to the constructor's layout, which the two-argument
            // constructor leaves at 0. If getItemViewType is not overridden, BaseAdapter returns 0
            // for every row, so all rows use type 0's layout.
            return mViewTypeLayouts.get(getItemViewType(position), mItemLayoutId);
        }
        return mItemLayoutId;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mParent == null) {
            // Only the first parent seen is kept.
            mParent = parent;
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(getLayoutId(position), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row carries its holder, because rows come only from the inflate branch
            // above and the list hands back rows of the same view type.
            holder = (ViewHolder) convertView.getTag();
        }
        convert(position, holder, getItem(position));
        return convertView;
    }
}
