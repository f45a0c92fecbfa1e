/*
 * Binds each LiveBean to a row of the live management list. Selection goes through the inherited
 * check machinery, keyed by the live id. onConvert reads the row's views from the holder and fills
 * in the time, thumbnail, type badge, state label, visitor count, sort mark and relay labels. It
 * also builds a title decorated with access and relay icons. setUserType and setShowRelayType
 * change how later binds render, and a row click marks that live checked before notifying the
 * registered listener.
 */
package com.teldetor.businesscard.group.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.DateUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.group.utils.SpannableImageUtil;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.adapter.CommonCheckAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 * 直播界面管理列表
 */

public class LiveListManagerAdapter extends CommonCheckAdapter<LiveBean> {

    /**
     * Context kept for building the spannable title in onConvert.
     */
    private Context mCon;
    //是否显示直播中继方式
    private boolean showRelayType = true;
    //用户类型,决定是否显示访问人数
    private int mUserType = 3;

    /**
     * Invoked only from a row click, and only while isShowing() returns true; while it is null,
     * clicks do nothing at all, not even change the checked item.
     */
    private OnCheckedClickListener mOnCheckedClickListener;

    /**
     * Private so that every instance uses the live_list_manager_item layout supplied by the public
     * constructor.
     */
    private LiveListManagerAdapter(Context context, List<LiveBean> models, int resLayoutId) {
        super(context, models, resLayoutId);
        mCon = context;
    }


    public LiveListManagerAdapter(Context context, List<LiveBean> models) {
        this(context, models, R.layout.live_list_manager_item);
    }

    /**
     * Neither this setter nor setShowRelayType refreshes the list, so the new value is seen only
     * by rows bound afterwards; with the default 3 the visitor count stays hidden.
     */
    public void setUserType(int type) {
        this.mUserType = type;
    }


    public void setShowRelayType(boolean showRelayType) {
        this.showRelayType = showRelayType;
    }

    public void setOnCheckedClickListener(OnCheckedClickListener onCheckedClickListener) {
        this.mOnCheckedClickListener = onCheckedClickListener;
    }

    @Override
    protected String getKey(LiveBean livesEntity) {
        // The live id as text is the key the check machinery stores, so two lives with the same id
        // share one checked state.
        return livesEntity.id + "";
    }


    @Override
    protected void convert(int position, ViewHolder holder, final LiveBean model) {
        onConvert(position, holder, model);
    }

    private void onConvert(final int position, ViewHolder holder, final LiveBean model) {
        View layoutConverView = holder.get(R.id.layout_convert_view);
        TextView tvState = holder.get(R.id.text_state);
        TextView tvRelayUnionNum = holder.get(R.id.tv_union_relay);
        TextView tvRelayOpenNum = holder.get(R.id.tv_open_relay);
        TextView tvLiveTitle = (TextView) holder.get(R.id.live_info);
        GYImageView imgLiveBg = (GYImageView) holder.get(R.id.img_live);
        // A ratio of 1.78 width to height is close to 16:9, so every thumbnail keeps a widescreen
        // frame.
        imgLiveBg.setAspectRatio(1.78f);
        ImageView imgSort = (ImageView) holder.get(R.id.img_sort);
        TextView tvTime = (TextView) holder.get(com.teldetor.base.R.id.time);
        TextView numPeople = (TextView) holder.get(R.id.tv_item_population);
        ImageView imgLiveType = (ImageView) holder.get(R.id.image_live_type);
        ImageView imgVr = (ImageView) holder.get(R.id.img_vr);
        tvTime.setText(DateUtil.formatLongToDates(model.time));
        //赋值图片
        if (model.liveType == 2) {
            // liveType 2 is audio and gets the audio placeholder and badge; every other type,
            // including the VR type 3, gets the video placeholder with the badge hidden.
            imgLiveBg.setPlaceholderImage(R.drawable.def_audio_live_thumb);
            imgLiveType.setImageResource(R.drawable.icon_audio);
            imgLiveType.setVisibility(View.VISIBLE);
        } else {
            imgLiveBg.setPlaceholderImage(R.drawable.def_video_live_thumb);
            imgLiveType.setVisibility(View.GONE);
        }
        // The image URL is model.pic passed through BitmapUrls.addSuffix with argument 11, set
        // after the placeholder has been chosen.
        String url = BitmapUrls.addSuffix(model.pic, 11);
        imgLiveBg.setImage(url);
        //直播状态标签
        if (LiveBean.isPreview(model.liveState)) {
            // States are tested in the order preview, playing, replay; if none matches, this bind
            // leaves the label's text and background untouched.
            tvState.setBackgroundResource(R.drawable.text_bg_yuanjiao_blue);
            tvState.setText(R.string.preview);
        } else if (LiveBean.isPlaying(model.liveState)) {
            tvState.setBackgroundResource(R.drawable.text_bg_yuanjiao_red);
            tvState.setText(R.string.l_live);
        } else if (LiveBean.isReplay(model.liveState)) {
            tvState.setBackgroundResource(R.drawable.text_bg_yuanjiao_yellow);
            tvState.setText(R.string.playback);
        }
        //如果是vr视频,右下角显示vr角标
        imgVr.setVisibility(model.liveType == 3 ? View.VISIBLE : View.GONE);
        // Type 0 always shows the count, even 0; type 1 shows it only above 0, so visitCount 0
        // gives INVISIBLE; any other type hides it. INVISIBLE rather than GONE keeps the row
        // layout from shifting.
        if (mUserType == 0 || (mUserType == 1 && model.visitCount > 0)) {
            numPeople.setText(model.visitCount + "");
            numPeople.setVisibility(View.VISIBLE);
        } else {
            numPeople.setVisibility(View.INVISIBLE);
        }
        // Any positive liveSort shows the sort marker.
        if (model.liveSort > 0) {
            imgSort.setVisibility(View.VISIBLE);
        } else {
            imgSort.setVisibility(View.GONE);
        }

        //中继状态
        setTvRelayVisibility(tvRelayOpenNum, tvRelayUnionNum, model.relay, showRelayType);

        // Only the exact values 2, 4, 8, 16 and 32 map to an icon; a combined value such as 6
        // matches no branch and leaves 0, meaning no auth icon is chosen.
        int imageAuth = 0;
        if (model.liveAuth == 2) {
            imageAuth = R.drawable.icon_detail_mumber;
        } else if (model.liveAuth == 4) {
            imageAuth = R.drawable.icon_detail_pay;
        } else if (model.liveAuth == 8) {
            imageAuth = R.drawable.icon_detail_pwd;
        } else if (model.liveAuth == 16) {
            imageAuth = R.drawable.icon_detail_vip;
        } else if (model.liveAuth == 32) {
            imageAuth = R.drawable.icon_detail_mobile;
        }

        // The title icon uses relay codes 2 and 4, while the relay labels react to 1, 3 and 5; for
        // example, relay 1 shows the open label but no title icon.
        int imageRelay = 0;
        if (model.relay == 2) {
            imageRelay = R.drawable.icon_relay;
        } else if (model.relay == 4) {
            imageRelay = R.drawable.icon_unice;
        }
        tvLiveTitle.setText(SpannableImageUtil.setSpannableImage(mCon, model.title, imageAuth, imageRelay));

        layoutConverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing() && mOnCheckedClickListener != null) {
                    // The key is marked checked before the callback, so the listener can read the
                    // new selection from the adapter.
                    setChecked(getKey(model));
                    mOnCheckedClickListener.onCheckedClick();
                }
            }
        });

        // Returning true also keeps the click listener from firing when a long press ends.
        layoutConverView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //消费长按事件
                return true;
            }
        });
    }


    /**
     * Carries no arguments; the receiver learns which live was picked from the adapter's checked
     * state.
     */
    public interface OnCheckedClickListener {
        void onCheckedClick();
    }

    /**
     * The showRelayType parameter receives the field's value from onConvert. Relay 1 shows only
     * the open label, 3 only the union label and 5 both; any other value, or a false flag, hides
     * both.
     */
    private void setTvRelayVisibility(TextView tvRelayOpenNum, TextView tvRelayUnionNum, int relay, boolean showRelayType) {
        if (showRelayType) {
            if (relay == 1) {
                //开放中继
                tvRelayOpenNum.setVisibility(View.VISIBLE);
                tvRelayUnionNum.setVisibility(View.GONE);
            } else if (relay == 3) {
                //联合中继
                tvRelayOpenNum.setVisibility(View.GONE);
                tvRelayUnionNum.setVisibility(View.VISIBLE);
            } else if (relay == 5) {
                //全开启
                tvRelayOpenNum.setVisibility(View.VISIBLE);
                tvRelayUnionNum.setVisibility(View.VISIBLE);
            } else {
                //都没开启
                tvRelayOpenNum.setVisibility(View.GONE);
                tvRelayUnionNum.setVisibility(View.GONE);
            }
        } else {
            //两者都不显示
            tvRelayOpenNum.setVisibility(View.GONE);
            tvRelayUnionNum.setVisibility(View.GONE);
        }
    }
}
