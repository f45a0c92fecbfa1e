/*
 * Horizontally scrolling strip of user avatars with one entry per user id, kept in an inner
 * horizontal LinearLayout whose children are tagged with their RtcUserInfo. addUser looks an id up
 * by tag and either updates that entry or creates a new one; removeHeader removes by id. setAnchor
 * records whether the current user is the anchor, and that flag decides, when an entry is created,
 * whether its cross button appears; a click there goes to HeaderOption.kickoutUser. setAnchor
 * therefore has to run before the other users are added.
 */
package com.teldetor.businesscard.live_v2.widget;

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
import com.teldetor.businesscard.live_v2.bean.RtcUserInfo;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

/**
 * 语音直播连麦 - 顶部用户头像栏
 */

public class RTCAudioHeaderView extends HorizontalScrollView {

    private LinearLayout mLayoutContent;
    private HeaderOption mOption;
    private String mAnchor;
    /**
     * Read only when an entry is created, so entries made before setAnchor keep their cross
     * visibility.
     */
    private boolean mIsAnchor = false;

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

    private void init() {
        setBackgroundColor(0xFF151718);
        mLayoutContent = new LinearLayout(getContext());
        // FrameLayout parameters, because HorizontalScrollView lays out its single child as a
        // FrameLayout does.
        mLayoutContent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayoutContent.setOrientation(LinearLayout.HORIZONTAL);
        addView(mLayoutContent);
        // Animates entries as they are added or removed.
        mLayoutContent.setLayoutTransition(new LayoutTransition());

    }

    /**
     * equals is called on the current user id, so that id must be non-null. The anchor is added as
     * a bare entry with no avatar.
     */
    public void setAnchor(String anchor) {
        mAnchor = anchor;
        mIsAnchor = UserUtil.getId().equals(mAnchor);
        addUser(anchor);
    }
    public boolean isAnchor() {
        return mIsAnchor;
    }

    /**
     * user must be non-null, since its id is read before addUser's own null check.
     */
    public void setAnchor(RtcUserInfo user) {
        mAnchor = user.userid;
        mIsAnchor = UserUtil.getId().equals(mAnchor);
        addUser(user);
    }

    /**
     * A blank id is dropped by addUser.
     */
    public void addUser(String userId) {
        RtcUserInfo user = new RtcUserInfo();
        user.userid = userId;
        addUser(user);
    }

    /**
     * Blank ids are ignored, and an existing id updates its entry instead of adding a second one.
     * The avatar loads only when headimg is non-blank, so a later call that carries an image fills
     * in an entry first added with only its id.
     */
    public void addUser(RtcUserInfo user) {
        if (user == null || StringUtil.isBlank(user.userid)) {
            return;
        }
        View contentView = findViewByUserId(user.userid);
        if (contentView == null) {
            contentView = createUserLayout(user);
            mLayoutContent.addView(contentView);
        }
        // The tag is replaced with the latest info, but the cross listener still holds the object
        // from creation, and kickoutUser receives that object.
        contentView.setTag(user);
        if (StringUtil.isNotBlank(user.headimg)) {
            GYImageView headImage = (GYImageView) contentView.findViewById(R.id.image_head);
            headImage.setImage(30, user.headimg);
        }
    }

    private View createUserLayout(final RtcUserInfo user) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.audio_rtc_header_item, mLayoutContent, false);
        View crossView = contentView.findViewById(R.id.image_cross);
        // The cross shows only when the current user is the anchor and the entry is someone else.
        if (mIsAnchor) {
            if (UserUtil.getId().equals(user.userid)) {
                // 是主播本人
                crossView.setVisibility(GONE);
            } else {
                crossView.setVisibility(VISIBLE);
                crossView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOption != null) {
                            mOption.kickoutUser(user);
                        }
                    }
                });
            }
        } else {
            crossView.setVisibility(GONE);
        }
        return contentView;
    }

    public void setOption(HeaderOption option) {
        mOption = option;
    }

    public interface HeaderOption {
        void kickoutUser(RtcUserInfo user);
    }

    /**
     * An unknown id does nothing.
     */
    public void removeHeader(String userId) {
        View view = findViewByUserId(userId);
        if (view != null) {
            mLayoutContent.removeView(view);
        }
    }

    /**
     * Linear scan that returns the first child whose tagged user id matches, or null. Untagged
     * children are skipped, and the cast requires every tag to be an RtcUserInfo.
     */
    private View findViewByUserId(String userId) {
        View findView = null;
        for (int i = 0; mLayoutContent != null && i < mLayoutContent.getChildCount(); i++) {
            View child = mLayoutContent.getChildAt(i);
            Object tag = child.getTag();
            if (tag != null && StringUtil.equals(userId, ((RtcUserInfo) tag).userid)) {
                findView = child;
                break;
            }
        }
        return findView;
    }

    /**
     * Clears the entries only; the anchor id and flag keep their values.
     */
    public void removeAll() {
        mLayoutContent.removeAllViews();
    }
}
