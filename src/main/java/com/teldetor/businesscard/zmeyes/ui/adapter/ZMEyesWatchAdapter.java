/*
 * Binds watched camera lives into rows. The state badge is red and "online" when
 * LiveBean.isPlaying accepts the live state, otherwise grey and "offline". The title and the start
 * time, formatted by TimeView as "yyyy-MM-dd HH:mm", come next. Last comes the picture, or a
 * placeholder when it is empty. setData replaces the list contents in place.
 */
package com.teldetor.businesscard.zmeyes.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.TimeView;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesWatchBean;
import com.teldetor.mobilecard.R;

import java.util.List;

public class ZMEyesWatchAdapter extends CommonAdapter<ZMEyesWatchBean> {

    private Context context;
    /**
     * Same list passed to the superclass constructor; setData mutates it instead of replacing it.
     */
    List<ZMEyesWatchBean> dataSource;

    public ZMEyesWatchAdapter(Context context, List<ZMEyesWatchBean> data) {
        super(context, data, R.layout.item_zmeyes_watch);
        this.context = context;
        this.dataSource = data;
    }

    /**
     * Null input is ignored without a refresh; an empty list clears all rows.
     */
    public void setData(List<ZMEyesWatchBean> data){
        if (data!=null) {
            dataSource.clear();
            dataSource.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(int position, ViewHolder helper, ZMEyesWatchBean info) {

        BorderView tv = helper.get(R.id.text_state);
        if (LiveBean.isPlaying(info.getLiveState())){
            tv.setBackgroundColor(ContextCompat.getColor(context,R.color.theme_color_red));
            tv.setText(context.getString(R.string.eyes_state_online));
        }else {
            tv.setBackgroundColor(ContextCompat.getColor(context,R.color.bg_group_header_overlay));
            tv.setText(context.getString(R.string.eyes_state_offline));
        }

        helper.setText(R.id.live_info, info.getTitle());

        // The time view's id comes from the base module's resources, not this app's R.
        TimeView timeView = helper.get(com.teldetor.base.R.id.time);
        timeView.setmTime(info.getStartTime(), "yyyy-MM-dd HH:mm");

        GYImageView mImageLogo =  helper.get(R.id.mImg);
        if(StringUtil.isNotEmpty(info.getPic())){
            mImageLogo.setImage(info.getPic());
        }else {
            // With no picture, a placeholder is set instead of loading an image.
            mImageLogo.setPlaceholderImage(R.drawable.def_video_live_thumb);
        }
    }
}
