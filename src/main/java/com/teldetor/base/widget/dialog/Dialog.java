package com.teldetor.base.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Sheet dialog of the app: the view given to setView slides up at the bottom of the screen over a
 * dimmed background. A tap on the dimmed part or the back key cancels it. dismiss slides it out,
 * dismissNoAnim closes it at once. MShowAndDisEndListener hears when the show animation has ended
 * and when the dialog is gone (success false when the user cancelled it).
 */
public class Dialog extends android.app.Dialog {

    private static final int ANIM_DURATION = 250;
    private static final int DIM_COLOR = 0x80000000;
    /** The sheet dialog shown now, for showSigle. */
    private static Dialog sShowing;

    private final Activity mActivity;
    private final FrameLayout mRoot;
    private final FrameLayout mContainer;
    private MShowAndDisEndListener mShowAndDisEndListener;
    private boolean mDismissing;
    private boolean mCanceled;

    public Dialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mActivity = activity;
        int margin = dp(10);
        mRoot = new FrameLayout(activity);
        mRoot.setBackgroundColor(DIM_COLOR);
        mContainer = new FrameLayout(activity);
        mContainer.setBackgroundColor(Color.WHITE);
        // Touches on the sheet stay on it; the root takes the ones on the dimmed part.
        mContainer.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.setMargins(margin, 0, margin, margin);
        mRoot.addView(mContainer, lp);
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    cancel();
                }
                return true;
            }
        });
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(true);
    }

    private int dp(int dp) {
        return (int) (dp * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The content of the sheet. */
    public void setView(View view) {
        mContainer.removeAllViews();
        mContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Background colour behind the content (0: none, the content draws its own). */
    public void setBackgroud2(int color) {
        mContainer.setBackgroundColor(color);
    }

    /** Margins of the sheet in px; -1 keeps that margin as it is. */
    public void setViewMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
        lp.setMargins(left < 0 ? lp.leftMargin : left, top < 0 ? lp.topMargin : top,
                right < 0 ? lp.rightMargin : right, bottom < 0 ? lp.bottomMargin : bottom);
        mContainer.setLayoutParams(lp);
    }

    public void setOnShowAndDisEndListener(MShowAndDisEndListener listener) {
        mShowAndDisEndListener = listener;
    }

    @Override
    public void show() {
        if (mActivity.isFinishing()) {
            return;
        }
        mDismissing = false;
        mCanceled = false;
        super.show();
        sShowing = this;
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(ANIM_DURATION);
        mRoot.startAnimation(fade);
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        slide.setDuration(ANIM_DURATION);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mShowAndDisEndListener != null) {
                    mShowAndDisEndListener.onShowEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContainer.startAnimation(slide);
    }

    /** Shows this dialog only when no other sheet dialog is showing. */
    public void showSigle() {
        if (sShowing != null && sShowing != this && sShowing.isShowing()) {
            return;
        }
        show();
    }

    @Override
    public void cancel() {
        mCanceled = true;
        super.cancel();
    }

    /** Slides the sheet out, then closes the dialog. */
    @Override
    public void dismiss() {
        if (!isShowing() || mActivity.isFinishing()) {
            dismissNoAnim();
            return;
        }
        if (mDismissing) {
            return;
        }
        mDismissing = true;
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(ANIM_DURATION);
        fade.setFillAfter(true);
        mRoot.startAnimation(fade);
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
        slide.setDuration(ANIM_DURATION);
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissNoAnim();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContainer.startAnimation(slide);
    }

    /** Closes the dialog at once. */
    public void dismissNoAnim() {
        boolean wasShowing = isShowing();
        mDismissing = false;
        mRoot.clearAnimation();
        mContainer.clearAnimation();
        if (sShowing == this) {
            sShowing = null;
        }
        if (wasShowing) {
            super.dismiss();
            if (mShowAndDisEndListener != null) {
                mShowAndDisEndListener.onDisEnd(!mCanceled);
            }
        }
    }

    public interface MShowAndDisEndListener {
        void onShowEnd();

        /** success is false when the user cancelled the dialog. */
        void onDisEnd(boolean success);
    }
}
