/*
 * Slides the view this behavior is attached to out of sight while the user drags a vertical nested
 * scroll that moves content up, and slides it back while dragging the other way, but only after
 * setEnable(true). Each finger-driven pre-scroll calls anim, which starts a translationY animation
 * unless one is still running or the view's visibility already matches the requested state.
 * Visibility serves as the shown/hidden state: it becomes VISIBLE when a show animation starts and
 * INVISIBLE when a hide animation ends.
 */
package com.teldetor.businesscard.home_v2.ui.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.teldetor.businesscard.common.utils.DensityUtil;

/**
 * 控制发表 上下脚 隐藏底部音频播放器
 */
public class PlayerBehavior extends CoordinatorLayout.Behavior<View> {

    private ObjectAnimator mHideAudioAnim;//隐藏音频播放器的动画
    /**
     * Show animation: translationY goes from 67dp down to 0, moving the view back into its
     * laid-out place.
     */
    private float[] mShowValue = {DensityUtil.dp2px(67f), 0};
    /**
     * Hide animation: the reverse path, from 0 to 67dp below the laid-out place.
     */
    private float[] mHideValue = {0, DensityUtil.dp2px(67f)};
    /**
     * Defaults to false, so no nested scroll is accepted until setEnable(true) is called.
     */
    private boolean mEnable;

    public PlayerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Returning false means the coordinator sends this behavior no further callbacks for that
        // scroll, so a disabled behavior never animates.
        return mEnable && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Only finger drags count; flings arrive with TYPE_NON_TOUCH and are ignored. Because the
        // hide branch uses dy >= 0, a zero-length pre-scroll also requests hiding.
        if (type == ViewCompat.TYPE_TOUCH) {
            if (dy >= 0) {
                anim(false, child);
            } else {
                anim(true, child);
            }
        }
    }

    public void anim(boolean show, View view) {
        // While an animation runs, every request is dropped, including one in the opposite
        // direction; only a pre-scroll after it ends can reverse it.
        if (mHideAudioAnim != null && mHideAudioAnim.isRunning()) return;
        // A view in the GONE state passes both of these checks and is animated either way.
        if (show && view.getVisibility() == View.VISIBLE) return;
        if (!show && view.getVisibility() == View.INVISIBLE) return;
        mHideAudioAnim = ObjectAnimator.ofFloat(view, "translationY", show ? mShowValue : mHideValue);
        mHideAudioAnim.setInterpolator(new AccelerateInterpolator());
        mHideAudioAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hiding sets INVISIBLE only after the slide, so the view stays visible while it
                // moves out.
                if (!show) {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Showing sets VISIBLE at the start, so the slide-in can be seen.
                if (show) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        mHideAudioAnim.start();
    }
}
