/*
 * Shows live categories as a grid of named tiles, keeping only entries whose type is 1 and at most
 * the maximum given to the constructor. replaceData filters the list before passing it to the base
 * adapter, and convert gives each tile a background picked by its position from a fixed set of six
 * images.
 */
package com.teldetor.businesscard.live.type.ui.adapter;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupLiveTypeAdapter extends CommonAdapter<TypeBean> {

    /**
     * Tile backgrounds, chosen in turn by the position modulo mMax.
     */
    private static int[] mBackgrounds = new int[]{
            R.mipmap.live_type_item_grid_bg1,
            R.mipmap.live_type_item_grid_bg2,
            R.mipmap.live_type_item_grid_bg3,
            R.mipmap.live_type_item_grid_bg4,
            R.mipmap.live_type_item_grid_bg5,
            R.mipmap.live_type_item_grid_bg6
    };

    private int mMax;

    public GroupLiveTypeAdapter(int max) {
        super(R.layout.live_type_item_grid, null);
        mMax = max;
    }

    @Override
    public void replaceData(@NonNull Collection<? extends TypeBean> data) {
        List<TypeBean> list = new ArrayList<>(mMax);
        for (TypeBean type : data) {
            if (type.type != 1) continue;
            list.add(type);
            if (list.size() >= mMax) {
                break;
            }
        }
        super.replaceData(list);
    }

    @Override
    protected void convert(ViewHolder holder, TypeBean item) {
        holder.setText(R.id.tv_name, item.name);
        // With mMax 6, position 7 gives 7 % 6 = 1, which is the second background.
        int res = mBackgrounds[holder.getLayoutPosition() % mMax];
        ((GYImageView) holder.getView(R.id.img_bg)).setPlaceholderImage(res);
    }
}
