/*
 * Fills each row of a live list from one LiveBean: a cover image with an audio or video
 * placeholder, a coloured state badge picked from liveState and liveSource, a visit count shown
 * only to managers, a rank icon, relay tags, a title that may start with an inline relay icon, and
 * one or two access badges picked from liveAuth. convert sets each optional view to visible or
 * gone in both directions, so a row view does not keep a setting from an earlier item. mUserRole,
 * set through setUserRole, is read at bind time, so rows already on screen change only when they
 * are bound again.
 */
package com.teldetor.businesscard.live.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;

import com.teldetor.base.util.DateUtil;
import com.teldetor.businesscard.group.ui.widget.GroupDrawable;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.utils.VisitCount;
import com.teldetor.businesscard.widget.BorderDrawable;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.VerticalCenterImageSpan;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class LiveSearchAdapter extends CommonAdapter<LiveBean> {

    //用户权限
    private int mUserRole = 3;
    //是否显示联播
    private boolean mShowRelay = true;

    public LiveSearchAdapter(Context context, List<LiveBean> dataSet) {
        // Every row uses the live_fragment_list_item layout, so each id looked up in convert must
        // exist in it.
        super(context, dataSet, R.layout.live_fragment_list_item);
    }

    /**
     * The role is passed to GroupManager.isManager in convert to decide whether visit counts are
     * shown.
     */
    public void setUserRole(int role) {
        mUserRole = role;
    }

    @Override
    protected void convert(int position, ViewHolder holder, LiveBean item) {
        //封面
        GYImageView imageView = holder.get(R.id.img_cover);
        imageView.setAspectRatio(1.78f);
        // liveType 2 gets the audio placeholder plus the audio icon; any other value gets the
        // video placeholder and hides the type icon.
        if (item.liveType == 2) {
            imageView.setPlaceholderImage(R.drawable.def_audio_live_thumb);
            holder.setImageResId(R.id.image_live_type, R.drawable.icon_audio);
            holder.get(R.id.image_live_type).setVisibility(View.VISIBLE);
        } else {
            imageView.setPlaceholderImage(R.drawable.def_video_live_thumb);
            holder.get(R.id.image_live_type).setVisibility(View.GONE);
        }
        //是否有ppt
        if (LiveManager.hasPPT(item.liveBar)) {
            holder.get(R.id.img_live_bar).setVisibility(View.VISIBLE);
            holder.setImageResId(R.id.img_live_bar, R.drawable.icon_ppt_livebar);
        } else {
            holder.get(R.id.img_live_bar).setVisibility(View.GONE);
        }
        holder.setText(com.teldetor.base.R.id.time, DateUtil.formatLongToDate(item.time));
        imageView.setImage(11, item.pic);
        BorderView borderView = holder.get(R.id.text_state);
        // Made visible first because the replay branch for sources 8 and 6 hides it; a liveState
        // matching none of the three checks below leaves the badge visible with whatever colour
        // and text the view already had.
        borderView.setVisibility(View.VISIBLE);
        if (LiveBean.isPreview(item.liveState)) {
            borderView.setBackgroundColor(0xFF3282FA);
            borderView.setText(mContext.getString(R.string.preview));
        } else if (LiveBean.isPlaying(item.liveState)) {
            //直播
            if (item.liveSource == 10) {
                //探眼----在线
                borderView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme_color_red));
                borderView.setText(mContext.getString(R.string.eyes_state_online));
            } else {
                // Playing items from any source other than 10 get the plain red badge with the
                // l_live text.
                borderView.setBackgroundColor(0xFFF00000);
                borderView.setText(mContext.getString(R.string.l_live));
            }
        } else if (LiveBean.isReplay(item.liveState)) {
            //回放
            if (item.liveSource == 8 || item.liveSource == 6) {
                // For replay, sources 8 and 6 show no badge at all.
                borderView.setVisibility(View.GONE);
            } else {
                // The remaining replay sources split into source 10, grey with the offline text,
                // and all others, orange with the playback text.
                if (item.liveSource == 10) {
                    //探眼----离线
                    borderView.setBackgroundColor(0xFF787878);
                    borderView.setText(mContext.getString(R.string.eyes_state_offline));
                } else {
                    borderView.setBackgroundColor(0xFFFFA000);
                    borderView.setText(mContext.getString(R.string.playback));
                }

            }
        }
        holder.get(R.id.image_type).setVisibility(item.liveType == 3 ? View.VISIBLE : View.GONE);
        // Both conditions are needed: a non-manager role or a visitCount of 0 hides the icon and
        // the count together.
        if (GroupManager.isManager(mUserRole) && item.visitCount > 0) {
            //显示人数
            holder.get(R.id.image_population).setVisibility(View.VISIBLE);
            holder.get(R.id.tv_item_population).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_item_population, VisitCount.liveVisitCount(item.visitCount));
        } else {
            holder.get(R.id.image_population).setVisibility(View.GONE);
            holder.get(R.id.tv_item_population).setVisibility(View.GONE);
        }

        //排序
        ImageView sortView = holder.get(R.id.img_sort);
        if (item.liveSort > 0) {
            // The cast relies on GroupDrawable.rankTop() returning a BorderDrawable; any liveSort
            // of 1 or more shows the same icon.
            sortView.setImageDrawable((BorderDrawable) GroupDrawable.rankTop());
            sortView.setVisibility(View.VISIBLE);
        } else {
            sortView.setVisibility(View.GONE);
        }
        setTvRelayVisibility(holder, item.relay, mShowRelay);
        // 0 stands for no icon: buildSpannable skips ids that are not positive, so relay values
        // other than 2 and 4 leave the title as plain text.
        int resId = 0;
        if (item.relay == 2) {
            //联播
            resId = R.drawable.icon_relay;
        } else if (item.relay == 4) {
            resId = R.drawable.icon_unice;
        }
        holder.setText(R.id.live_info, buildSpannable(item.title, resId));

        ImageView authView = holder.get(R.id.tv_live_auth);
        ImageView authTwoView = holder.get(R.id.tv_live_auth_two);
        // Both badge views are hidden up front so each branch only shows what it needs, and any
        // liveAuth value not listed below shows no badge.
        authView.setVisibility(View.GONE);
        authTwoView.setVisibility(View.GONE);

        // Values 2, 4, 8, 16 and 32 each show one badge (member, pay, password, vip, mobile) in
        // the first view, each drawable recoloured to white before it is set.
        if (item.liveAuth == 2) {
            BorderDrawable drawable = (BorderDrawable) GroupDrawable.member();
            drawable.setTextColor(mContext.getResources().getColor(com.teldetor.base.R.color.white));
            authView.setImageDrawable(drawable);
            authView.setVisibility(View.VISIBLE);
            authTwoView.setVisibility(View.GONE);
        } else if (item.liveAuth == 4) {
            BorderDrawable drawable = (BorderDrawable) GroupDrawable.pay();
            drawable.setTextColor(mContext.getResources().getColor(com.teldetor.base.R.color.white));
            authView.setImageDrawable(drawable);
            authView.setVisibility(View.VISIBLE);
            authTwoView.setVisibility(View.GONE);
        } else if (item.liveAuth == 8) {
            BorderDrawable drawable = (BorderDrawable) GroupDrawable.password();
            drawable.setTextColor(mContext.getResources().getColor(com.teldetor.base.R.color.white));
            authView.setImageDrawable(drawable);
            authView.setVisibility(View.VISIBLE);
            authTwoView.setVisibility(View.GONE);
        } else if (item.liveAuth == 16) {
            BorderDrawable drawable = (BorderDrawable) GroupDrawable.vip();
            drawable.setTextColor(mContext.getResources().getColor(com.teldetor.base.R.color.white));
            authView.setImageDrawable(drawable);
            authView.setVisibility(View.VISIBLE);
            authTwoView.setVisibility(View.GONE);
        } else if (item.liveAuth == 20) {
            // 20 equals the vip value 16 plus the pay value 4 and is the only value that shows two
            // badges, vip in the first view and pay in the second.
            BorderDrawable drawable = (BorderDrawable) GroupDrawable.vip();
            drawable.setTextColor(mContext.getResources().getColor(com.teldetor.base.R.color.white));
            authView.setImageDrawable(drawable);
            authView.setVisibility(View.VISIBLE);

            BorderDrawable payView = (BorderDrawable) GroupDrawable.pay();
            payView.setTextColor(mContext.getResources().getColor(com.teldetor.base.R.color.white));
            authTwoView.setImageDrawable(payView);
            authTwoView.setVisibility(View.VISIBLE);
        } else if (item.liveAuth == 32) {
            BorderDrawable drawable = (BorderDrawable) GroupDrawable.mobile();
            drawable.setTextColor(mContext.getResources().getColor(com.teldetor.base.R.color.white));
            authView.setImageDrawable(drawable);
            authView.setVisibility(View.VISIBLE);
            authTwoView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts each positive resource id in front of the text as its decimal digits plus a space, then
     * covers those digits with an image span of that drawable. For example, with id 1234 and title
     * Talk the string is "1234 Talk" and the span runs from 0 to 4, so the icon replaces the
     * digits and the space stays as a gap before the title.
     */
    private SpannableString buildSpannable(String text, int... icoResId) {
        StringBuffer sb = new StringBuffer();
        for (int resId : icoResId) {
            if (resId > 0) {
                sb.append(resId + " ");
            }
        }
        sb.append(text);
        SpannableString spannable = new SpannableString(sb);
        for (int resId : icoResId) {
            if (resId > 0) {
                int start = sb.indexOf("" + resId);
                int end = start + String.valueOf(resId).length();
                Drawable drawable = mContext.getResources().getDrawable(resId);
                // An image span draws within the drawable's bounds, which stay empty until set, so
                // the bounds are set to the intrinsic size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the icon
                // span.
                spannable.setSpan(new VerticalCenterImageSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * 设置联播标签显示
     *
     * @param relay-----联播标签
     * @param isShow-----是否显示（开放联播、联合联播）
     */
    private void setTvRelayVisibility(ViewHolder holder, int relay, boolean isShow) {
        if (isShow) {
            // Relay 5 shows both tags, 3 only the union tag, 1 only the open tag, and any other
            // value neither.
            holder.get(R.id.text_union_relay).setVisibility(relay == 3 || relay == 5 ? View.VISIBLE : View.GONE);
            holder.get(R.id.text_open_relay).setVisibility(relay == 1 || relay == 5 ? View.VISIBLE : View.GONE);
        } else {
            holder.get(R.id.text_union_relay).setVisibility(View.GONE);
            holder.get(R.id.text_open_relay).setVisibility(View.GONE);
        }
    }
}
