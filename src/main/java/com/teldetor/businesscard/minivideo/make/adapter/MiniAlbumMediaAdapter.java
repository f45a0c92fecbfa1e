/*
 * Shows the media items of one album as a grid of MediaGrid cells, fed by a cursor that starts out
 * null. Binding turns each cursor row into an Item and prepares the cell with a square thumbnail
 * size. That size is computed once from the RecyclerView's GridLayoutManager span count and the
 * screen width. Binding also hides the cell's check view and passes thumbnail taps to an optional
 * callback. The RecyclerView reference is used only to read its layout manager for that size.
 */
package com.teldetor.businesscard.minivideo.make.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldetor.mobilecard.R;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.ui.adapter.RecyclerViewCursorAdapter;
import com.zhihu.matisse.internal.ui.widget.CheckView;
import com.zhihu.matisse.internal.ui.widget.MediaGrid;

public class MiniAlbumMediaAdapter extends RecyclerViewCursorAdapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Thumbnail edge in pixels. Zero means it has not been computed yet, and getImageResize fills
     * it on first use.
     */
    private int mImageResize;
    ItemClickedCallBack itemClickedCallBack;
    /**
     * Its layout manager must be a GridLayoutManager by the time the first cell is bound, because
     * getImageResize casts it.
     */
    private RecyclerView recyclerView;

    private boolean isVideo;
    private SelectionSpec mSelectionSpec;

    public MiniAlbumMediaAdapter(Context context, RecyclerView recyclerView ,boolean isVideo) {
        // Starts with no cursor; the cursor is supplied later through the base adapter.
        super(null);
        mContext = context;
        this.recyclerView = recyclerView;
        mSelectionSpec = SelectionSpec.getInstance();
        this.isVideo = isVideo;
    }

    @Override
    protected int getItemViewType(int position, Cursor cursor) {
        return 0;
    }

    @Override
    protected void onBindViewHolder(final RecyclerView.ViewHolder holder, Cursor cursor) {
        // Guards against a bind made while no cursor is present.
        if (cursor == null) {
            return;
        }
        MediaViewHolder mHolder = (MediaViewHolder) holder;
        final Item item = Item.valueOf(cursor);
        if (item != null) {
            System.out.println(item.toString());
        }
        // The holder is passed so the grid can hand it back in its click callbacks, as holder1
        // below.
        mHolder.mMediaGrid.preBindMedia(new MediaGrid.PreBindInfo(
                getImageResize(mHolder.mMediaGrid.getContext()),
                ContextCompat.getDrawable(mContext, R.drawable.minivideo_def_pic_bg),
                false, holder));
        // Hiding the check view matches the empty onCheckViewClicked below: only thumbnail taps
        // have any effect.
        mHolder.mMediaGrid.getmCheckView().setVisibility(View.GONE);
        mHolder.mMediaGrid.bindMedia(item);
        mHolder.mMediaGrid.setOnMediaGridClickListener(new MediaGrid.OnMediaGridClickListener() {
            @Override
            public void onThumbnailClicked(ImageView thumbnail, final com.zhihu.matisse.internal.entity.Item item, RecyclerView.ViewHolder holder1) {
                // Uses the item the grid passes back rather than one captured at bind time.
                if (itemClickedCallBack != null) {
                    itemClickedCallBack.onItemClicked(item);
                }
            }

            @Override
            public void onCheckViewClicked(CheckView checkView, com.zhihu.matisse.internal.entity.Item item, RecyclerView.ViewHolder holder) {
            }
        });
    }

    /**
     * Computes the cell edge once and then returns the cached mImageResize.
     */
    private int getImageResize(Context context) {
        if (mImageResize == 0) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            int spanCount = ((GridLayoutManager) lm).getSpanCount();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Subtracts the gaps between columns: spanCount columns have spanCount - 1 gaps.
            int availableWidth = screenWidth - context.getResources().getDimensionPixelSize(
                    R.dimen.media_grid_spacing) * (spanCount - 1);
            mImageResize = availableWidth / spanCount;
            // For example, a 1080 px screen with 3 spans and 4 px spacing gives (1080 - 8) / 3 =
            // 357. A thumbnailScale of 0.5 turns this into 178.5, which the compound assignment
            // truncates back to the int 178.
            mImageResize *= mSelectionSpec.thumbnailScale;
        }
        return mImageResize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root must be a MediaGrid, because MediaViewHolder casts itemView to that
        // type.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.minivideo_select_item_view, parent, false);
        return new MediaViewHolder(itemView);
    }

    public interface ItemClickedCallBack {
        void onItemClicked(Item item);
    }

    public void setItemClickedCallBack(ItemClickedCallBack itemClickedCallBack) {
        this.itemClickedCallBack = itemClickedCallBack;
    }

    private static class MediaViewHolder extends RecyclerView.ViewHolder {
        private MediaGrid mMediaGrid;

        public MediaViewHolder(View itemView) {
            super(itemView);
            mMediaGrid = (MediaGrid) itemView;
        }
    }
}
