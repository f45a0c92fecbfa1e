/*
 * Lists the currently selected media items as small numbered thumbnails, each with a delete icon.
 * For each item, the holder's MediaGrid gets a 60 dp thumbnail size and its check view is hidden.
 * The item is numbered from its adapter position plus one. Clicks on the delete icon are
 * registered with the base CommonAdapter so that its child-click handling receives them.
 */
package com.teldetor.businesscard.minivideo.make.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.ui.widget.MediaGrid;

import java.util.List;

public class PicSelectAdapter extends CommonAdapter<Item> {
    private SelectionSpec mSelectionSpec;
    RecyclerView recyclerView;

    public PicSelectAdapter(int layoutResId, @Nullable List<Item> data, RecyclerView lv_select) {
        super(R.layout.minivideo_pic_select_item_view, data);
        // The RecyclerView is kept so its context can load the placeholder drawable.
        this.recyclerView = lv_select;
        mSelectionSpec = SelectionSpec.getInstance();
    }

    @Override
    protected void convert(final ViewHolder helper, Item item) {
        final MediaGrid mg_select = (MediaGrid) helper.getView(R.id.select_mg);
        ImageView iv_delete = (ImageView) helper.getView(R.id.iv_delete);

        // A null item leaves the grid as it was last bound, but the delete click is still
        // registered.
        if (item != null) {
            mg_select.preBindMedia(new MediaGrid.PreBindInfo(
                    DensityUtil.dp2px(60f),
                    ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.minivideo_def_pic_bg),
                    false, helper));
            mg_select.getmCheckView().setVisibility(View.GONE);
            mg_select.bindMedia(item);
            // Numbering is one-based: adapter position 0 is shown as 1.
            mg_select.setIndex(helper.getAdapterPosition() + 1);
        }
        helper.addOnClickListener(R.id.iv_delete);
    }
}
