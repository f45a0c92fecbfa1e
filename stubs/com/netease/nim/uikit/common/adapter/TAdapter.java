// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.adapter.TAdapter): a list adapter whose rows are
// TViewHolders chosen by a TAdapterDelegate; one view type per view holder class.
package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final List<T> items;
    private final TAdapterDelegate delegate;
    private final LayoutInflater inflater;
    private final Map<Class<?>, Integer> viewTypes = new HashMap<>();
    private final List<Class<?>> typeOrder = new ArrayList<>();

    public TAdapter(Context context, List<T> items, TAdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
        this.inflater = LayoutInflater.from(context);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.enabled(position);
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, delegate.getViewTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> clazz = delegate.viewHolderAtPosition(position);
        Integer type = viewTypes.get(clazz);
        if (type == null) {
            type = typeOrder.size();
            typeOrder.add(clazz);
            viewTypes.put(clazz, type);
        }
        return type % getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Class<? extends TViewHolder> clazz = delegate.viewHolderAtPosition(position);
        TViewHolder holder = convertView == null ? null : (TViewHolder) convertView.getTag();
        if (holder == null || holder.getClass() != clazz) {
            try {
                holder = clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot make view holder " + clazz.getName(), e);
            }
            holder.setContext(context);
            holder.setAdapter(this);
            convertView = holder.getView(inflater);
            convertView.setTag(holder);
        }
        holder.setPosition(position);
        holder.refresh(getItem(position));
        return convertView;
    }
}
