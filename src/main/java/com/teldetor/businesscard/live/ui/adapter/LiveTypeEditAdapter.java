/*
 * Lists TypeBean names in a drag-and-drop list whose first two positions are locked:
 * isDraggedItemDraggable refuses them and convert greys their text.
 */
package com.teldetor.businesscard.live.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.library.recycler.adapter.DraggableAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class LiveTypeEditAdapter extends DraggableAdapter<TypeBean> {

    public LiveTypeEditAdapter(RecyclerView mRecylerView, List<TypeBean> dataset) {
        super(mRecylerView, R.layout.live_type_edit_item, dataset);
    }

    @Override
    protected void convert(ViewHolder holder, TypeBean item) {
        TextView mTvType = holder.getView(R.id.tv_type);
        // For example, layout position 1 gets the grey 0xFFA0A0A0 and position 2 the dark
        // 0xFF323232.
        if (isDraggedItemDraggable(holder.getLayoutPosition())) {
            mTvType.setTextColor(0xFF323232);
        } else {
            mTvType.setTextColor(0xFFA0A0A0);
        }
        mTvType.setText(item.name);
    }

    @Override
    public boolean isDraggedItemDraggable(int position) {
        // Positions 0 and 1 can't be dragged; 2 and above can.
        return position >= 2 ? true : false;
    }
}
