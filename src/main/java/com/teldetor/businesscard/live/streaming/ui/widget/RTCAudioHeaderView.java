/*
 * A horizontally scrolling strip of avatar items, one per user id, kept as children of an inner
 * horizontal LinearLayout. Each item's tag holds its RtcUserInfo, and every lookup, update and
 * removal finds an item by scanning children for a tag with a matching userid. setAnchor records
 * whether the current user is the anchor before adding the anchor's own item. The kick cross is
 * decided once, when an item is created, so setAnchor must run before other users are added for
 * them to get it. Tapping a visible cross passes that user to the HeaderOption callback.
 */
package com.teldetor.businesscard.live.streaming.ui.widget;

import android.animation.LayoutTransition;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.live.streaming.bean.RtcUserInfo;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

/**
 * 语音头像显示view
 */

public class RTCAudioHeaderView extends HorizontalScrollView {
    /**
     * Holds one inflated item per user; all lookups and removals work on its children.
     */
    private LinearLayout mLayoutContent;
    private String mAnchor;
    /**
     * Read only in createUserLayout, so items created before setAnchor keep their cross hidden.
     */
    private boolean mIsAnchor=false;
    private HeaderOption mOption;
    public RTCAudioHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public RTCAudioHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RTCAudioHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init(){
        setBackgroundColor(0xff151718);
        mLayoutContent=new LinearLayout(getContext());
        // FrameLayout params because HorizontalScrollView is itself a FrameLayout and hosts this
        // single child.
        mLayoutContent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayoutContent.setOrientation(LinearLayout.HORIZONTAL);
        // Animates items as they are added or removed.
        mLayoutContent.setLayoutTransition(new LayoutTransition());
        addView(mLayoutContent);
    }

    /***
     *  设置主播id,如果主播id为自己,可以踢人
     * @param anchor
     */
    public void setAnchor(String anchor){
        this.mAnchor = anchor;
        this.mIsAnchor = UserUtil.getId().equals(anchor);
        addUser(anchor);
    }

    /***
     * 是否是主播,只有主播可以踢人
     * @return
     */

    public boolean isAnchor(){
        return mIsAnchor;
    }

    /***
     *  设置主播Rtcuser ,如果主播id为自己,可以踢人
     * @param anchor
     */
    public void setAnchor(RtcUserInfo anchor){
        this.mAnchor = anchor.userid;
        this.mIsAnchor = UserUtil.getId().equals(anchor.userid);
        // Goes through the object overload so the anchor's headimg, if any, is applied.
        addUser(anchor);
    }

    /***
     * 用户进入,平头像更新
     * @param userId
     */

    public void addUser(final String userId){
        RtcUserInfo rtcUser=new RtcUserInfo();
        rtcUser.userid=userId;
        addUser(rtcUser);
    }

    /***
     * 用户进入,平头像更新
     * @param user
     */
    public void addUser(final RtcUserInfo user){
        // A null user or blank id adds nothing.
        if(user==null||StringUtil.isBlank(user.userid)){
            return;
        }

        // A repeated id reuses its existing item, so each user appears at most once.
        View userView=findViewByUserId(user.userid);

        if(userView==null){
            userView=createUserLayout(user);
            mLayoutContent.addView(userView);
        }

        // Replacing the tag keeps the newest info for matching. The kick listener still passes the
        // object captured when the item was created.
        userView.setTag(user);

        // A blank headimg leaves whatever avatar the item already shows.
        if(StringUtil.isNotBlank(user.headimg)){
            ((GYImageView) userView.findViewById(R.id.image_head)).setImage(30,user.headimg);
        }

    }



    private View createUserLayout(final RtcUserInfo user){
        // Inflated with attachToRoot false; the caller adds it to the container.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.audio_rtc_header_item, mLayoutContent,false);
        View imageCross=view.findViewById(R.id.image_cross);
        if(mIsAnchor){
            // The anchor never gets a cross on their own item.
            if(UserUtil.getId().equals(user.userid))
                imageCross.setVisibility(View.GONE);
            else{
                imageCross.setVisibility(View.VISIBLE);
                imageCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no option set, tapping the cross does nothing.
                        if(mOption!=null)
                            mOption.kickoutUser(user);
                    }
                });
            }
        }else{
            imageCross.setVisibility(View.GONE);
        }
        return view;
    }

    public void setOption(HeaderOption option){
        this.mOption=option;
    }

    /**
     * An unknown id is a no-op.
     */
    public void removeHeader(String userId){
        View view=findViewByUserId(userId);
        if(view!=null){
            mLayoutContent.removeView(view);
        }
    }


    private View findViewByUserId(String userId){
        for(int i=0;mLayoutContent!=null&&i<mLayoutContent.getChildCount();i++){
            View view=mLayoutContent.getChildAt(i);
            // Children without a tag are skipped; any tagged child is assumed to hold an
            // RtcUserInfo.
            if(view.getTag()!=null&&StringUtil.equals(userId,((RtcUserInfo)view.getTag()).userid))
                return view;
        }
        return null;
    }


    public interface HeaderOption{
        void kickoutUser(RtcUserInfo rtcUserInfo);
    }


    public void removeAll() {
        // Clears the items only; the anchor id and anchor flag stay as they were.
        mLayoutContent.removeAllViews();
    }
}
