/*
 * Binds LiveBean items to cards with a cover image and title; the first card gets extra left
 * padding, the last extra right padding, and a tap opens LiveDetailActivity for that item.
 */
package com.teldetor.businesscard.live.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class PlayRecordAdapter extends CommonAdapter<LiveBean> {

    public PlayRecordAdapter(@Nullable List<LiveBean> dataSet) {
        super(R.layout.layout_play_record_item, dataSet);
    }

    @Override
    protected void convert(ViewHolder holder, final LiveBean item) {
        View layoutReceive = holder.getView(R.id.layout_receive);
        int adapterPosition = holder.getAdapterPosition();
        // With a single item, position 0 takes this first branch, so that card gets only the left
        // padding.
        if (adapterPosition == 0) {
            layoutReceive.setPadding(DensityUtil.dp2px(10), DensityUtil.dp2px(5), 0, DensityUtil.dp2px(5));
        } else if (adapterPosition == getData().size() - 1) {
            layoutReceive.setPadding(0, DensityUtil.dp2px(5), DensityUtil.dp2px(10), DensityUtil.dp2px(5));
        } else {
            // Middle cards are reset to zero padding, clearing any padding left from an earlier
            // end position.
            layoutReceive.setPadding(0, 0, 0, 0);
        }
        GYImageView imageView = holder.getView(R.id.img);
        TextView title = holder.getView(R.id.tv_live_name);
        imageView.setAspectRatio(1.78f);
        imageView.setImage(item.pic,mContext);
        title.setText(item.title);

        layoutReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the item's bizId, id and videoSize, passing null as
                // the fourth argument.
                LiveDetailActivity.start(mContext, item.bizId, item.id, null, item.videoSize);
            }
        });
    }
}
