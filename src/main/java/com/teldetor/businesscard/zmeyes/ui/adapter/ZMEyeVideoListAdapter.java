/*
 * Binds camera video entries into list rows. Each row's date string gets dashes inserted, and the
 * top and bottom spacer views appear only on the edge rows. The entry's picture loads if it has
 * one, otherwise a default audio-live thumbnail. The adapter keeps the list it was constructed
 * with, and addData swaps that list's contents in place before redrawing.
 */
package com.teldetor.businesscard.zmeyes.ui.adapter;

import android.content.Context;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesVideoListBean;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 * 摄像头视频 适配器
 */

public class ZMEyeVideoListAdapter extends CommonAdapter<ZMEyesVideoListBean> {

    /**
     * The same list object handed to the superclass constructor; addData mutates it, so the rows
     * read the new contents after the refresh.
     */
    private List<ZMEyesVideoListBean>mDataSource;

    public ZMEyeVideoListAdapter(Context context, List<ZMEyesVideoListBean> datas, int layoutId) {
        super(context, datas, layoutId);
        mDataSource = datas;
    }

    /**
     * A null argument is ignored with no refresh. Otherwise the whole contents are replaced rather
     * than appended, and an empty list clears every row.
     */
    public void addData(List<ZMEyesVideoListBean> mDataSourceList) {
        if (mDataSourceList!=null) {
            mDataSource.clear();
            mDataSource.addAll(mDataSourceList);
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(final int position, ViewHolder holder, final ZMEyesVideoListBean info) {

        if(StringUtil.isNotEmpty(info.getDateTime())){
            StringBuffer timeBuffer = new StringBuffer(info.getDateTime());
            // The second index counts the first inserted dash, e.g. "20180305" becomes "2018-0305"
            // and then "2018-03-05". The string needs at least six characters or
            // StringBuffer.insert throws.
            timeBuffer.insert(4,"-");
            timeBuffer.insert(7,"-");
            holder.setText(R.id.text_time, timeBuffer.toString());
        } else {
            holder.setText(R.id.text_time, "");
        }

        // A lone row gets both spacers, the first of several gets only the top one, the last only
        // the bottom one, and middle rows neither.
        if (position == 0) {
            if (getCount() == 1) {
                holder.show(R.id.view_top_space, true);
                holder.show(R.id.view_bottom_space, true);
            } else {
                holder.show(R.id.view_top_space, true);
                holder.show(R.id.view_bottom_space, false);
            }
        } else if (position == getCount() - 1) {
            holder.show(R.id.view_top_space, false);
            holder.show(R.id.view_bottom_space, true);
        } else {
            holder.show(R.id.view_top_space, false);
            holder.show(R.id.view_bottom_space, false);
        }

        GYImageView mGYImageView = holder.get(R.id.gy_bg);
        if(StringUtil.isNotEmpty(info.getPic())){
            mGYImageView.setImage(info.getPic());
        }else {
            mGYImageView.setImageResource(R.drawable.def_audio_live_thumb);
        }
    }
}
