/*
 * Binds each live-broadcast entry to a row of a recycled list. The convert override runs per row
 * and sets the row from the bean plus adapter options: cover, state label, relay labels, access
 * badges, visit count, a title with a leading icon, and selection highlights. Those options are
 * role, relay display, checkbox mode and current id. The setters only store them and trigger no
 * refresh, so a change shows only when rows are next bound. buildSpannable builds the
 * icon-prefixed title, and setTvRelayVisibility sets the relay labels.
 */
package com.teldetor.businesscard.live.main.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends CommonAdapter<LiveBean> {
    /**
     * Defaults to true, so relay labels follow each bean's relay value unless a caller turns them
     * off.
     */
    private boolean mShowRelay = true;
    /**
     * Passed to GroupManager.isManager to decide whether visit counts appear; holds 3 until
     * setUserRole is called.
     */
    private int mUserRole = 3;
    private boolean mShowCheck;
    /**
     * Id of the live to highlight; the default of -1, or any value of zero or less, leaves the
     * title and time selection untouched.
     */
    private int mCurrentLiveId = -1;

    /**
     * Only replaced by setCheckedList; convert reads each bean's isSelected field, not this list.
     */
    private List<LiveBean> checkedList = new ArrayList<LiveBean>();

    public LiveListAdapter(@Nullable List<LiveBean> data) {
        super(R.layout.live_fragment_list_item, data);
    }

    public void setUserRole(int userRole) {
        this.mUserRole = userRole;
    }

    public void setShowRelay(boolean showRelay) {
        mShowRelay = showRelay;
    }

    public void setShowCheck(boolean isShowCheck) {
        mShowCheck = isShowCheck;
    }

    /**
     * Keeps the caller's list object itself, since this is a plain assignment.
     */
    public void setCheckedList(List<LiveBean> checkedList) {
        this.checkedList = checkedList;
    }
    public void setCurrentId(int currentId){
        this.mCurrentLiveId = currentId;
    }

    @Override
    protected void convert(ViewHolder holder, LiveBean bean) {
        GYImageView iconView = (GYImageView) holder.getView(R.id.img_cover);
        iconView.setAspectRatio(1.78f);

        // liveType 2 gets the audio placeholder and passes true for the type icon; every other
        // type passes false.
        if (bean.liveType == 2) {
            iconView.setPlaceholderImage(R.drawable.def_audio_live_thumb);
            holder.setImageResource(R.id.image_live_type, R.drawable.icon_audio);
            holder.setGone(R.id.image_live_type, true);
        } else {
            iconView.setPlaceholderImage(R.drawable.def_video_live_thumb);
            holder.setGone(R.id.image_live_type, false);
        }
        if (LiveManager.hasPPT(bean.liveBar)) {
            holder.setGone(R.id.img_live_bar, true);
            holder.setImageResource(R.id.img_live_bar, R.drawable.icon_ppt_livebar);
        } else {
            holder.setGone(R.id.img_live_bar, false);
        }

        holder.setText(com.teldetor.base.R.id.time, DateUtil.formatLongToDate(bean.time));

        iconView.setImage(11, bean.pic);


        BorderView stateView = (BorderView) holder.getView(R.id.text_state);

        // Reset on every bind because the replay branch for sources 8 and 6 hides this view, and a
        // recycled row would otherwise stay hidden.
        stateView.setVisibility(View.VISIBLE);


        // Backgrounds are literal color ints, except for playing with source 10, which reads
        // theme_color_red; source 10 gets its own online/offline labels in both the playing and
        // replay branches.
        if (LiveBean.isPreview(bean.liveState)) {//预播直播
            stateView.setBackgroundColor(-13466886);
            stateView.setText(mContext.getString(R.string.preview));
        } else if (LiveBean.isPlaying(bean.liveState)) {//直播中
            if (bean.liveSource == 10) {
                stateView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme_color_red));
                stateView.setText(mContext.getString(R.string.eyes_state_online));
            } else {
                stateView.setBackgroundColor(-1048576);
                stateView.setText(mContext.getString(R.string.l_live));
            }
        } else if (LiveBean.isReplay(bean.liveState)) {
            if(bean.liveSource == 8 || bean.liveSource == 6){
                stateView.setVisibility(View.GONE);
            }else if(bean.liveSource == 10){
                stateView.setBackgroundColor(-8882056);
                stateView.setText(mContext.getString(R.string.eyes_state_offline));
            }else{
                stateView.setBackgroundColor(-24576);
                stateView.setText(mContext.getString(R.string.playback));
            }
        }

        // Only liveType 3 passes true here.
        holder.setGone(R.id.image_type, bean.liveType == 3);

        // The count shows only for manager roles with at least one visit; a count of 0 passes
        // false to both views.
        if (GroupManager.isManager(mUserRole) && bean.visitCount > 0) {
            holder.setGone(R.id.image_population, true);
            holder.setGone(R.id.tv_item_population, true);
            holder.setText(R.id.tv_item_population, VisitCount.liveVisitCount(bean.visitCount));
        } else {
            holder.setGone(R.id.image_population, false);
            holder.setGone(R.id.tv_item_population, false);
        }

        // Passes the adapter-wide field, so setShowRelay governs every row.
        setTvRelayVisibility(holder, bean.relay, mShowRelay);

        ImageView ivSort = (ImageView) holder.getView(R.id.img_sort);
        if (bean.liveSort > 0) {
            ivSort.setImageDrawable((BorderDrawable) GroupDrawable.rankTop());
            ivSort.setVisibility(View.VISIBLE);
        } else {
            ivSort.setVisibility(View.GONE);
        }

        // relay 2 and 4 put an icon before the title; any other value leaves relatId at 0, which
        // buildSpannable skips, so the title shows plain.
        int relatId = 0;
        if (bean.relay == 2) {
            relatId = R.drawable.icon_relay;
        } else if (bean.relay == 4) {
            relatId = R.drawable.icon_unice;
        }

        holder.setText(R.id.live_info, buildSpannable(bean.title, relatId));

        ImageView tvLiveAuthOne = (ImageView) holder.getView(R.id.tv_live_auth);
        ImageView tvLiveAuthTwo = (ImageView) holder.getView(R.id.tv_live_auth_two);
        // Both badges are hidden first, so a recycled row keeps no old badge, and liveAuth values
        // outside the listed ones show none.
        tvLiveAuthOne.setVisibility(View.GONE);
        tvLiveAuthTwo.setVisibility(View.GONE);
        if (bean.liveAuth == 2) {
            BorderDrawable drawable = (BorderDrawable) GroupDrawable.member();
            drawable.setTextColor(mContext.getResources().getColor(com.teldetor.base.R.color.white));
            tvLiveAuthOne.setImageDrawable(drawable);
            tvLiveAuthOne.setVisibility(View.VISIBLE);
            tvLiveAuthTwo.setVisibility(View.GONE);
        } else if (bean.liveAuth == 4) {
            BorderDrawable drawable = (BorderDrawable) GroupDrawable.pay();
            drawable.setTextColor(mContext.getResources().getColor(com.teldetor.base.R.color.white));
            tvLiveAuthOne.setImageDrawable(drawable);
            tvLiveAuthOne.setVisibility(View.VISIBLE);
            tvLiveAuthTwo.setVisibility(View.GONE);
        } else if (bean.liveAuth == 8) {
            BorderDrawable drawable = (BorderDrawable) GroupDrawable.password();
            drawable.setTextColor(mContext.getResources().getColor(com.teldetor.base.R.color.white));
            tvLiveAuthOne.setImageDrawable(drawable);
            tvLiveAuthOne.setVisibility(View.VISIBLE);
            tvLiveAuthTwo.setVisibility(View.GONE);
        } else if (bean.liveAuth == 16) {
            BorderDrawable drawable = (BorderDrawable) GroupDrawable.vip();
            drawable.setTextColor(mContext.getResources().getColor(com.teldetor.base.R.color.white));
            tvLiveAuthOne.setImageDrawable(drawable);
            tvLiveAuthOne.setVisibility(View.VISIBLE);
            tvLiveAuthTwo.setVisibility(View.GONE);
        } else if (bean.liveAuth == 20) {
            BorderDrawable drawableOne = (BorderDrawable) GroupDrawable.vip();
            drawableOne.setTextColor(mContext.getResources().getColor(com.teldetor.base.R.color.white));
            tvLiveAuthOne.setImageDrawable(drawableOne);
            tvLiveAuthOne.setVisibility(View.VISIBLE);

            BorderDrawable drawableTwo = (BorderDrawable) GroupDrawable.pay();
            drawableTwo.setTextColor(mContext.getResources().getColor(com.teldetor.base.R.color.white));
            tvLiveAuthTwo.setImageDrawable(drawableTwo);
            tvLiveAuthTwo.setVisibility(View.VISIBLE);
        } else if (bean.liveAuth == 32){
            BorderDrawable drawable = (BorderDrawable) GroupDrawable.mobile();
            drawable.setTextColor(mContext.getResources().getColor(com.teldetor.base.R.color.white));
            tvLiveAuthOne.setImageDrawable(drawable);
            tvLiveAuthOne.setVisibility(View.VISIBLE);
            tvLiveAuthTwo.setVisibility(View.GONE);
        }

        ImageView checkbox = (ImageView) holder.getView(R.id.checkbox_round_btn);
        // When checkbox mode is off, the box is hidden and isSelected is not read.
        if (mShowCheck) {
            if (bean.isSelected)
                checkbox.setSelected(true);
            else
                checkbox.setSelected(false);
            checkbox.setVisibility(View.VISIBLE);
        } else
            checkbox.setVisibility(View.GONE);

        // Only a positive id applies highlighting: title and time are selected in the row whose id
        // matches and deselected in all others.
        if(mCurrentLiveId > 0){
            holder.getView(R.id.live_info).setSelected(mCurrentLiveId == bean.id);
            holder.getView(com.teldetor.base.R.id.time).setSelected(mCurrentLiveId == bean.id);
        }

    }

    /**
     * Prepends each positive resource id as digits plus a space, then the title, and covers those
     * digits with a vertically centred image span. Example: id 12345 and title "Live" give "12345
     * Live", with the span over positions 0 to 5 and the space left as a gap before the text.
     */
    private SpannableString buildSpannable(String title, int... resIds) {
        StringBuffer sb = new StringBuffer();
        for (int resId : resIds) {
            if (resId > 0) {
                sb.append(resId + " ");
            }
        }
        //将需要放在头部的资源id放在后面加入StringBuffer
        sb.append(title);
        SpannableString ss = new SpannableString(sb);
        //设置Span
        for (int resId : resIds) {
            if (resId > 0) {
                // indexOf returns the first match; with the single id convert passes, the prefix
                // sits before the title, so matching digits inside the title are never chosen.
                int idStart = sb.indexOf(resId + "");
                int idEnd = idStart + String.valueOf(resId).length();
                Drawable drawable = mContext.getResources().getDrawable(resId);
                // The span draws using the drawable's bounds, so they are set to its intrinsic
                // size; a drawable's default bounds are empty.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ss.setSpan(new VerticalCenterImageSpan(drawable), idStart, idEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }


    /**
     * The parameter shadows the field of the same name, and convert passes that field. relay 5
     * passes true for both labels, 3 only for the union label, 1 only for the open label; with the
     * setting off, both get false.
     */
    private void setTvRelayVisibility(ViewHolder holder, int relay, boolean mShowRelay) {
        if (mShowRelay) {
            holder.setGone(R.id.text_union_relay, relay == 3 || relay == 5);
            holder.setGone(R.id.text_open_relay, relay == 1 || relay == 5);
        } else {
            holder.setGone(R.id.text_union_relay, false);
            holder.setGone(R.id.text_open_relay, false);
        }
    }
}
