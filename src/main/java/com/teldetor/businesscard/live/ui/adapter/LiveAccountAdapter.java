/*
 * Binds LiveBean items into the rows of a live-stream list. Each row gets a cover image with a
 * placeholder, relay, audio, video and PPT badges, a state label, the source group's name and
 * logo, and an expandable text introduction panel. Taps on the row or its action button go through
 * startLiveDetail, which opens the preview screen for previews and the live detail screen
 * otherwise. Taps on the group name or logo open the group detail. The panel's open state is
 * written back to the LiveBean's showDesc field, so a recycled row redraws the panel the way the
 * user left it.
 */
package com.teldetor.businesscard.live.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.ui.LivePreviewDetail;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class LiveAccountAdapter extends CommonAdapter<LiveBean> {

    public LiveAccountAdapter(@Nullable List<LiveBean> dataList) {
        super(R.layout.pushlive_list_item, dataList);
    }

    @Override
    protected void convert(ViewHolder helper, LiveBean item) {
        initItem(helper, item);
    }

    /**
     * Looks up every view from the holder on each bind and sets most properties in both branches
     * of each check, since rows are recycled and would otherwise keep the previous item's state.
     */
    private void initItem(BaseViewHolder holder, final LiveBean model) {
        View layoutItem = holder.getView(R.id.layout);//直播列表布局
        // Only the row at layout position 1 shows the type heading; all other rows hide it.
        if (holder.getLayoutPosition() == 1) {
            View tvTypeName = layoutItem.findViewById(R.id.tv_type_name);
            tvTypeName.setVisibility(View.VISIBLE);
        } else {
            View tvTypeName = layoutItem.findViewById(R.id.tv_type_name);
            tvTypeName.setVisibility(View.GONE);
        }

        BorderView textState = (BorderView) holder.getView(R.id.text_state);
        GYImageView imageWall = (GYImageView) holder.getView(R.id.mImg);
        imageWall.setAspectRatio(1.78f); // 16:9
        TextView liveInfo = (TextView) holder.getView(R.id.live_info);
        TextView groupName = (TextView) holder.getView(R.id.source);
        GYImageView circleLogo = (GYImageView) holder.getView(R.id.circle_logo);
        View ivVideoFlag = holder.getView(R.id.image_type);//视频标记
        TextView ivAudioFlag = (TextView) holder.getView(R.id.image_live_type);//音频标记


        TextView ppt = (TextView) holder.getView(R.id.img_live_bar);
        TextView unionRelay = (TextView) holder.getView(R.id.text_union_relay);
        TextView openRelay = (TextView) holder.getView(R.id.text_open_relay);
        TextView tvDesc = (TextView) holder.getView(R.id.tv_desc);
        ImageView imgClose = (ImageView) holder.getView(R.id.img_close);
        final View layoutDesc = holder.getView(R.id.layout_live_desc);
        TextView tvDescTitle = (TextView) holder.getView(R.id.tv_desc_title);
        TextView tvDescContent = (TextView) holder.getView(R.id.tv_desc_content);
        Button btnLook = (Button) holder.getView(R.id.btn_look);
        final View layoutInfo = holder.getView(R.id.layout_info);
        //关联直播
        setTvRelayVisibility(openRelay, unionRelay, model.relay);

        // 是否显示音频标志
        if (model.liveType == 2) {
            // Audio rows (liveType 2) get the audio placeholder and a bordered audio badge; every
            // other liveType gets the video placeholder and a hidden badge.
            imageWall.setPlaceholderImage(R.drawable.def_audio_live);
            ivAudioFlag.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_border_blue));
            ivAudioFlag.setTextColor(mContext.getResources().getColor(R.color.bg_blue));
            ivAudioFlag.setText(R.string.a_audio);
            ivAudioFlag.setVisibility(View.VISIBLE);
        } else {
            imageWall.setPlaceholderImage(R.drawable.def_video_live);
            ivAudioFlag.setVisibility(View.GONE);
        }

        // 是否显示ppt标志
        if (LiveManager.hasPPT(model.liveBar)) {
            // Shown only when LiveManager.hasPPT accepts the liveBar value.
            ppt.setVisibility(View.VISIBLE);
            ppt.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_border_yellow));
            ppt.setTextColor(mContext.getResources().getColor(R.color.bg_yellow));
            ppt.setText("PPT");
        } else {
            ppt.setVisibility(View.GONE);
        }

        // 是否显示直播标志
        textState.setVisibility(View.VISIBLE);
        // The label has just been made visible, and each state below sets its own color and text.
        // Only replay rows from liveSource 8 or 6 hide it again. For liveSource 10, the playing
        // and replay rows switch to the eyes_state online and offline strings.
        if (LiveBean.isPreview(model.liveState)) {
            textState.setBackgroundColor(0xFF3282FA);
            textState.setText(mContext.getString(R.string.preview));
        } else if (LiveBean.isPlaying(model.liveState)) {
            if (model.liveSource == 10) {
                textState.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme_color_red));
                textState.setText(mContext.getString(R.string.eyes_state_online));
            } else {
                textState.setBackgroundColor(0xFFF00000);
                textState.setText(mContext.getString(R.string.l_live));
            }
        } else if (LiveBean.isReplay(model.liveState)) {
            if (model.liveSource == 8 || model.liveSource == 6) {
                textState.setVisibility(View.GONE);
            } else {
                if (model.liveSource == 10) {
                    textState.setBackgroundColor(0xFF787878);
                    textState.setText(mContext.getString(R.string.eyes_state_offline));
                } else {
                    textState.setBackgroundColor(0xFFFFA000);
                    textState.setText(mContext.getString(R.string.playback));
                }
            }
        }

        liveInfo.setText(model.title);

        // The video flag depends only on liveType 3 and is set independently of the audio badge
        // above.
        ivVideoFlag.setVisibility(model.liveType == 3 ? View.VISIBLE : View.GONE);

        // One listener instance serves both the group name and the logo, and it opens the group
        // detail for bizId.
        OnGroupClickListener listener = new OnGroupClickListener(model.bizId);
        groupName.setText(model.bizName);
        circleLogo.setImage(model.bizPic);
        groupName.setOnClickListener(listener);
        circleLogo.setOnClickListener(listener);

        // The cover URL passes through BitmapUrls.addSuffix with argument 10 before loading.
        imageWall.setImage(BitmapUrls.addSuffix(model.pic, 10));

        // Tapping anywhere on the row opens the same screen as the action button.
        layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLiveDetail(model);
            }
        });

        /*******直播详情*****/
        if (model.showDesc) {
            // Restores the panel from the model, so a row scrolled away with its introduction open
            // comes back open.
            ViewUtil.show(layoutDesc);
        } else {
            ViewUtil.hide(layoutDesc);
        }

        //回显图文简介
        if (StringUtil.isBlank(model.intro)) {
            // A blank intro shows placeholder title and text instead of empty views.
            tvDescTitle.setText(R.string.live_decs_title_empty);
            tvDescContent.setText(R.string.live_decs_empty);
        } else {
            tvDescTitle.setText(R.string.live_decs_title);
            tvDescContent.setText(model.intro);
        }

        //图文简介
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the panel is shown, the info area's height is set to 9/16 of the screen
                // width: a 1080-pixel screen gives 1080*9/16 = 607 after integer division. The
                // cast requires layoutInfo's layout params to be RelativeLayout.LayoutParams.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutInfo.getLayoutParams();
                lp.height = Mobile.SCREEN_WIDTH * 9 / 16;
                layoutInfo.setLayoutParams(lp);
                ViewUtil.show(layoutDesc, layoutInfo);

                // Saved on the model so the open state survives recycling and rebinding.
                model.showDesc = true;
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing showDesc below keeps the panel closed when this row is bound again.
                ViewUtil.hide(layoutDesc);

                model.showDesc = false;
            }
        });

        // Giving the panel its own click listener makes it consume taps, so they do not fall
        // through to the row listener that opens the detail screen.
        layoutDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截事件传递
            }
        });

        // Audio rows that are playing or replaying get the audio action text. An audio preview
        // falls through to the preview text, and anything else gets the generic text.
        if (model.liveType == 2 && (LiveBean.isPlaying(model.liveState) || LiveBean.isReplay(model.liveState))) {
            btnLook.setText(R.string.live_audio_enable);
        } else if (LiveBean.isPreview(model.liveState)) {
            btnLook.setText(R.string.live_audio_preview);
        } else {
            btnLook.setText(R.string.live_enable);
        }

        btnLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLiveDetail(model);
            }
        });
    }

    /**
     * Previews go to LivePreviewDetail; every other state goes to LiveDetailActivity along with
     * the item's videoSize.
     */
    private void startLiveDetail(LiveBean model) {
        if (LiveBean.isPreview(model.liveState)) { // 预告
            LivePreviewDetail.start(mContext, model.bizId, model.id, null);
        } else {
            LiveDetailActivity.start(mContext, model.bizId, model.id, null, model.videoSize);
        }
    }

    /**
     * Relay values map to badges: 1 shows only the open relay badge, 3 only the union relay badge,
     * 5 both, and any other value neither.
     */
    private void setTvRelayVisibility(TextView openRelay, TextView unionRelay, int relay) {
        if (relay == 1) {
            openRelay.setVisibility(View.VISIBLE);
            unionRelay.setVisibility(View.GONE);
        } else if (relay == 3) {
            openRelay.setVisibility(View.GONE);
            unionRelay.setVisibility(View.VISIBLE);
        } else if (relay == 5) {
            openRelay.setVisibility(View.VISIBLE);
            unionRelay.setVisibility(View.VISIBLE);
        } else {
            openRelay.setVisibility(View.GONE);
            unionRelay.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the group id captured at bind time, and each bind creates a new instance, so a
     * recycled row's listener points at its current item's group.
     */
    private class OnGroupClickListener implements View.OnClickListener {
        private String mGroupId;

        OnGroupClickListener(String groupId) {
            mGroupId = groupId;
        }

        @Override
        public void onClick(View view) {
            GroupDetailActivity.start(mContext, mGroupId);
        }
    }

}
