/*
 * Maps each item to a view type through the subclass's getViewType, then inflates the layout that
 * addViewType registered for that type; the type-to-layout table has to be filled before items of
 * a type are shown.
 */
package com.teldetor.library.recycler.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多种布局的列表适配器：addViewType登记每种类型的布局，getViewType给出每项数据的类型。
 */
public abstract class MultiItemAdapter<T> extends CommonAdapter<T> {

    private final SparseIntArray mLayouts = new SparseIntArray();

    public MultiItemAdapter(@Nullable List<T> data) {
        super(data);
    }

    /**
     * Registering the same type again replaces its layout.
     */
    public void addViewType(int viewType, @LayoutRes int layoutId) {
        mLayouts.put(viewType, layoutId);
    }

    /**
     * @return 该项数据的类型，须先用addViewType登记
     */
    protected abstract int getViewType(T data);

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(getData().get(position));
    }

    @Override
    protected ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // SparseIntArray.get returns 0 for a type that was never registered, so such a type is
        // given layout id 0.
        return createBaseViewHolder(parent, mLayouts.get(viewType));
    }
}
