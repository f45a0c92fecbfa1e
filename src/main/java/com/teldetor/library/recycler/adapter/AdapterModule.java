/*
 * Describes one kind of row in a multi-type list through a layout resource, a match test on the
 * data and a binding step. It also has two click hooks, which do nothing unless a subclass
 * overrides them.
 */
package com.teldetor.library.recycler.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * 多类型列表中的一种条目：布局、匹配哪些数据、如何绑定与点击。由{@link MultiModuleAdapter}按match选用。
 */
public abstract class AdapterModule<T> {

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * @return 该条目是否显示这项数据
     */
    public abstract boolean match(T data);

    public abstract void convert(ViewHolder holder, T data);

    public void onItemClick(View view, T data, int position) {
    }

    public void onItemLongClick(View view, T data, int position) {
    }
}
