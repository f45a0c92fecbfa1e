// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.adapter.TViewHolder): one row of a TAdapter list.
package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class TViewHolder {
    protected Context context;
    protected View view;
    protected TAdapter adapter;
    protected int position;

    protected abstract int getResId();

    /** Finds the row's views, once, after the layout is inflated. */
    protected abstract void inflate();

    /** Shows the item in the row. */
    protected abstract void refresh(Object item);

    public View getView(LayoutInflater inflater) {
        view = inflater.inflate(getResId(), null);
        inflate();
        return view;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAdapter(TAdapter adapter) {
        this.adapter = adapter;
    }

    public TAdapter getAdapter() {
        return adapter;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) view.findViewById(resId);
    }
}
