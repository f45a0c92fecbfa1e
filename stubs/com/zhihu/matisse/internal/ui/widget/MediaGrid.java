// Stand-in for com.zhihu.matisse.internal.ui.widget.MediaGrid of Matisse 0.5.1
// (com.zhihu.android:matisse is not served by Maven Central), with this app's index number.
package com.zhihu.matisse.internal.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

/**
 * A square grid cell showing one item's thumbnail (layout media_grid_content), a GIF mark, a
 * video's length, a check mark and an optional index number. Clicks on the thumbnail and the check
 * mark go to the listener.
 */
public class MediaGrid extends FrameLayout implements View.OnClickListener {

    private ImageView mThumbnail;
    private CheckView mCheckView;
    private TextView mGifTag;
    private TextView mVideoDuration;
    private TextView mIndex;

    private Item mMedia;
    private PreBindInfo mPreBindInfo;
    private OnMediaGridClickListener mListener;

    public MediaGrid(Context context) {
        super(context);
        init(context);
    }

    public MediaGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.media_grid_content, this, true);
        mThumbnail = (ImageView) findViewById(R.id.media_thumbnail);
        mCheckView = (CheckView) findViewById(R.id.check_view);
        mGifTag = (TextView) findViewById(R.id.gif);
        mVideoDuration = (TextView) findViewById(R.id.video_duration);
        // Matisse's MediaGrid has no media_index view; it and setIndex belong only to this app's
        // version of the cell.
        mIndex = (TextView) findViewById(R.id.media_index);
        mThumbnail.setOnClickListener(this);
        mCheckView.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        if (mListener == null || mPreBindInfo == null) {
            return;
        }
        if (v == mThumbnail) {
            mListener.onThumbnailClicked(mThumbnail, mMedia, mPreBindInfo.mViewHolder);
        } else if (v == mCheckView) {
            mListener.onCheckViewClicked(mCheckView, mMedia, mPreBindInfo.mViewHolder);
        }
    }

    public void preBindMedia(PreBindInfo info) {
        mPreBindInfo = info;
    }

    public void bindMedia(Item item) {
        mMedia = item;
        mGifTag.setVisibility(item.isGif() ? View.VISIBLE : View.GONE);
        mCheckView.setCountable(mPreBindInfo.mCheckViewCountable);
        SelectionSpec spec = SelectionSpec.getInstance();
        if (item.isGif()) {
            spec.imageEngine.loadGifThumbnail(getContext(), mPreBindInfo.mResize, mPreBindInfo.mPlaceholder,
                    mThumbnail, item.getContentUri());
        } else {
            spec.imageEngine.loadThumbnail(getContext(), mPreBindInfo.mResize, mPreBindInfo.mPlaceholder,
                    mThumbnail, item.getContentUri());
        }
        if (item.isVideo()) {
            mVideoDuration.setVisibility(View.VISIBLE);
            mVideoDuration.setText(DateUtils.formatElapsedTime(item.duration / 1000));
        } else {
            mVideoDuration.setVisibility(View.GONE);
        }
    }

    public Item getMedia() {
        return mMedia;
    }

    public CheckView getmCheckView() {
        return mCheckView;
    }

    /**
     * Shows the number (1 for the first) in the cell's corner.
     */
    public void setIndex(int index) {
        mIndex.setVisibility(View.VISIBLE);
        mIndex.setText(String.valueOf(index));
    }

    public void setCheckEnabled(boolean enabled) {
        mCheckView.setEnabled(enabled);
    }

    public void setCheckedNum(int checkedNum) {
        mCheckView.setCheckedNum(checkedNum);
    }

    public void setChecked(boolean checked) {
        mCheckView.setChecked(checked);
    }

    public void setOnMediaGridClickListener(OnMediaGridClickListener listener) {
        mListener = listener;
    }

    public void removeOnMediaGridClickListener() {
        mListener = null;
    }

    public interface OnMediaGridClickListener {

        void onThumbnailClicked(ImageView thumbnail, Item item, RecyclerView.ViewHolder holder);

        void onCheckViewClicked(CheckView checkView, Item item, RecyclerView.ViewHolder holder);
    }

    public static class PreBindInfo {
        int mResize;
        Drawable mPlaceholder;
        boolean mCheckViewCountable;
        RecyclerView.ViewHolder mViewHolder;

        public PreBindInfo(int resize, Drawable placeholder, boolean checkViewCountable,
                           RecyclerView.ViewHolder viewHolder) {
            mResize = resize;
            mPlaceholder = placeholder;
            mCheckViewCountable = checkViewCountable;
            mViewHolder = viewHolder;
        }
    }
}
