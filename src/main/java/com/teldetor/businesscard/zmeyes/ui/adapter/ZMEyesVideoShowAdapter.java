/*
 * Binds video clip entries into rows. Each row shows the entry's picture or a default video
 * thumbnail, plus its title. State 1 rows are styled as selected or unselected from the bean's
 * flag. State 2 rows show the linear_unless view, and rows in other states get only picture and
 * title. notifyData swaps the list contents in place and pre-selects the first entry.
 */
package com.teldetor.businesscard.zmeyes.ui.adapter;

import android.content.Context;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesVideoPiceBean;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 * 摄像头视频 适配器
 */

public class ZMEyesVideoShowAdapter extends CommonAdapter<ZMEyesVideoPiceBean> {
    private Context context;
    /**
     * The list given to the constructor; notifyData clears and refills this same object.
     */
    private List<ZMEyesVideoPiceBean> dataGlobble = null;

    /**
     * Uses the default item_zmeyes_video_show layout; the other constructor takes a caller-chosen
     * layout.
     */
    public ZMEyesVideoShowAdapter(Context context, List<ZMEyesVideoPiceBean> data) {
        super(context, data, R.layout.item_zmeyes_video_show);
        this.dataGlobble = data;
        this.context = context;
    }

    public ZMEyesVideoShowAdapter(Context context, List<ZMEyesVideoPiceBean> data, int layoutId) {
        super(context, data, layoutId);
        this.dataGlobble = data;
        this.context = context;
    }

    @Override
    protected void convert(int position, ViewHolder helper, ZMEyesVideoPiceBean info) {

        GYImageView mImageLogo =  helper.get(R.id.gy_bg_image);
        if(StringUtil.isNotEmpty(info.getPic())){
            mImageLogo.setImage(info.getPic());
        }else {
            mImageLogo.setImageResource(R.drawable.def_video_live_thumb);
        }

        // Cover, text colour and background are set only for state 1, so state 2 and other states
        // keep what the recycled row last showed for them.
        if (info.getState() == 1) {
            helper.hide(R.id.linear_unless);
            // Selected: cover hidden, red title and the bg_zme_item_video background. Unselected
            // rows get a black title, a visible cover and a plain comment_bg colour.
            if (info.isSelected()) {
                helper.show(R.id.image_video_cover, false);
                helper.setTextColor(R.id.text_name, context.getResources().getColor(R.color.theme_color_red));
                helper.setBackGround(R.id.linear_item_root, R.drawable.bg_zme_item_video);
            } else {
                helper.setTextColor(R.id.text_name, context.getResources().getColor(com.teldetor.base.R.color.black));
                helper.show(R.id.image_video_cover, true);
                helper.setbackGroundColor(R.id.linear_item_root, context.getResources().getColor(R.color.comment_bg));
            }
        } else if (info.getState() == 2) {
            helper.show(R.id.linear_unless);
        }
        helper.setText(R.id.text_name, info.getTitle());
    }

    /**
     * Null input keeps the old contents but still refreshes. The first new bean is flagged
     * selected before being added, and the other beans keep their own flags.
     */
    public void notifyData(List<ZMEyesVideoPiceBean> data) {
        if (data!=null) {
            dataGlobble.clear();
            if (data.size()>0) {
                data.get(0).setSelected(true);
            }

            dataGlobble.addAll(data);
        }
        notifyDataSetChanged();
    }
}
