package com.teldetor.library.recycler.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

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
     * 条目点击时回调该位置的数据；位置上没有数据（如头部视图）时不回调。
     */
    public void setOnItemClickListener(@Nullable final OnItemClickListener<T> listener) {
        if (listener == null) {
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
