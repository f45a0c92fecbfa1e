// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.adapter.TAdapterDelegate): picks the view holder
// of each row of a TAdapter.
package com.netease.nim.uikit.common.adapter;

public interface TAdapterDelegate {
    int getViewTypeCount();

    Class<? extends TViewHolder> viewHolderAtPosition(int position);

    boolean enabled(int position);
}
