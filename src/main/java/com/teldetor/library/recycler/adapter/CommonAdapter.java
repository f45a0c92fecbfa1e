/*
 * Base adapter for lists with one row layout, built on BaseQuickAdapter and its mData list, header
 * count and context. It adds replacement of the whole list or of one item that takes header views
 * into account, lazy access to the RecyclerView's context, and a click listener typed to the row's
 * data.
 */
package com.teldetor.library.recycler.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collection;
import java.util.List;

/**
 * 单一布局列表的通用适配器：在BaseQuickAdapter之上加入带数据的条目点击监听。
 * 子类实现convert(ViewHolder, T)绑定一项数据。
 */
public abstract class CommonAdapter<T> extends BaseQuickAdapter<T, ViewHolder> {

    public CommonAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public CommonAdapter(@Nullable List<T> data) {
        super(data);
    }

    public CommonAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * 用新数据替换全部数据并刷新；传入当前数据列表本身时只刷新
     */
    public void replaceData(@NonNull Collection<? extends T> data) {
        // Without this identity check, passing mData itself would clear the list before addAll and
        // leave it empty.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 替换index位置的数据并刷新该条目
     */
    public void setData(int index, @NonNull T data) {
        mData.set(index, data);
        // Adapter positions count header views, so with one header, data index 2 refreshes adapter
        // position 3; an index outside the data makes set throw.
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    /**
     * 把适配器设给recyclerView
     */
    public void bindToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Setting the same adapter again is skipped, which avoids resetting the list.
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    /**
     * 适配器所在的RecyclerView，未设给RecyclerView时为null
     */
    @Override
    public RecyclerView getRecyclerView() {
        return super.getRecyclerView();
    }

    /**
     * 条目视图创建后可用；之前取所在RecyclerView的Context
     */
    public Context getContext() {
        // mContext is filled lazily from the RecyclerView and kept once found; if neither is
        // available, null is returned.
        if (mContext == null && getRecyclerView() != null) {
            mContext = getRecyclerView().getContext();
        }
        return mContext;
    }

    /**
     * 条目点击时回调该位置的数据；位置上没有数据（如头部视图）时不回调。
     */
    public void setOnItemClickListener(@Nullable final OnItemClickListener<T> listener) {
        if (listener == null) {
            // The cast selects the BaseQuickAdapter overload, because an uncast null would match
            // both methods.
            setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) null);
            return;
        }
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                T data = getItem(position);
                if (data != null) {
                    listener.onItemClick(view, data, position);
                }
            }
        });
    }

    /**
     * 带数据的条目点击监听
     */
    public interface OnItemClickListener<T> {

        void onItemClick(View view, @NonNull T data, int position);
    }
}
