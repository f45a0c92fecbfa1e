/*
 * Abstract tab contract that supplies the tab count, tab views, a preparation hook and per-index
 * widths; selection by default only toggles the view's selected state.
 */
package com.teldetor.library.tablayout.adapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class TabLayoutAdapter {

    public void onSelected(final View view, boolean selected) {
        view.setSelected(selected);
    }

    public abstract int getCount();

    public abstract View getTabView(ViewGroup container, int i);

    public abstract void onPrepare(ViewGroup container);

    public abstract int getActualWidth(int index);
}
