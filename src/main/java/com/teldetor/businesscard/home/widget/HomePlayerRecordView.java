/*
 * Shows the last played record as a tappable "continue playing" bar with its title, group name and
 * cover, and opens the live detail screen when tapped. Callers store a record with setRecordBean
 * and render it with show(), or pass the record straight to show(PlayerRecordBean). The close
 * button hides the bar and sets isCloseForce, so later show calls fill the content but leave it
 * GONE while that flag stays true. ShowRecordRunnable fades the bar out over 500 ms and then hides
 * it, and hide() hides the bar at once and removes any pending runnable.
 */
package com.teldetor.businesscard.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.util.NumberUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.live.bean.PlayerRecordBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class HomePlayerRecordView extends LinearLayout{

    private ImageView mBtnPlay;
    private GYImageView mImage;
    private TextView mTextTitle;
    private TextView mTextGroup;


    private PlayerRecordBean mRecordBean;

    /**
     * Set to true by the close button; while true, show() updates the texts and image but keeps
     * the view GONE.
     */
    public boolean isCloseForce;

    private ImageView mImageClose;
    private Context mContext;

    private ImageView mIvClose;
    private TextView mTvTitle;

    private ShowRecordRunnable mShowRecordRunnable;


    public HomePlayerRecordView(Context context) {
        this(context, null);
    }

    public HomePlayerRecordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePlayerRecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Passing this as the root attaches the layout to this LinearLayout and returns this view,
        // so the findViewById calls below search the inflated children.
        View mainView = inflate(context, R.layout.layout_audio_player_bar, this);
        mImage = (GYImageView) mainView.findViewById(R.id.image);
        mBtnPlay = (ImageView) mainView.findViewById(R.id.btn_play);
        mTextTitle = (TextView) mainView.findViewById(R.id.text);
        mTextGroup = (TextView) mainView.findViewById(R.id.text_biz_name);
        mImageClose = (ImageView) mainView.findViewById(R.id.btn_close);
        mImageClose.setVisibility(VISIBLE);
        // The play button gets its image but stays GONE, and the close button is always made
        // visible.
        mBtnPlay.setImageResource(R.drawable.btn_audio_player_bar_play);
        mBtnPlay.setVisibility(GONE);
        mImageClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener is dropped before hiding, so the bar can no longer open the
                // detail screen until show() sets a new one.
                setOnClickListener(null);
                setVisibility(GONE);
                isCloseForce = true;
            }
        });
        mImage.setPlaceholderImage(R.drawable.def_video_live_thumb);
    }

    public void setRecordBean(PlayerRecordBean bean) {
        mRecordBean = bean;
    }

    public PlayerRecordBean getRecordBean() {
        return mRecordBean;
    }

    public void show() {
        show(mRecordBean);
    }

    /**
     * A null record or a blank title hides the bar; otherwise the title reads as the play_continue
     * string followed by the title in 《》, e.g. a title "Math" gives that string plus "《Math》".
     */
    public void show(PlayerRecordBean recordBean) {
        mRecordBean = recordBean;
        if (mRecordBean == null || StringUtil.isBlank(mRecordBean.title)) {
            setVisibility(GONE);
        } else {
            mTextTitle.setText(mContext.getString(R.string.play_continue) + "《" + mRecordBean.title + "》");
            mTextGroup.setText(mRecordBean.getGroupTitle());
            mImage.setImage(mRecordBean.getMediaCover());
            setVisibility(isCloseForce ? GONE : VISIBLE);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mRecordBean is read when the tap happens, so this opens whichever record is
                    // current at that moment; liveId is a string turned into an int by
                    // NumberUtil.parseInt.
                    LiveDetailActivity.start(mContext, mRecordBean.circleId,
                            NumberUtil.parseInt(mRecordBean.liveId), null, mRecordBean.getVideoSize());
                }
            });
            if (!isCloseForce) {
                setVisibility(VISIBLE);
            }
            // Alpha is reset because ShowRecordRunnable's fade leaves it at 0; without this a bar
            // shown again after a fade would be laid out but invisible.
            setAlpha(1.0f);
            // The runnable is built once and reused, so hide() can pass the same instance to
            // removeCallbacks.
            if (mShowRecordRunnable == null) {
                mShowRecordRunnable = new ShowRecordRunnable();
            }
        }
    }




    public void hide() {
        setVisibility(GONE);
        // removeCallbacks only cancels a runnable still waiting in the queue, not a fade animation
        // that has already started.
        if (mShowRecordRunnable != null) {
            removeCallbacks(mShowRecordRunnable);
        }
    }


    /**
     * Fades the whole view from alpha 1 to 0 in 500 ms; when the animation ends it clears the
     * click listener and sets GONE, so the transparent bar stops taking taps.
     */
    private class ShowRecordRunnable implements Runnable {

        @Override
        public void run() {
            //隐藏直播记录
            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(HomePlayerRecordView.this, "alpha",1f, 0f);
            hideAnimator.setDuration(500);
            hideAnimator.start();
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    HomePlayerRecordView.this.setOnClickListener(null);
                    HomePlayerRecordView.this.setVisibility(GONE);
                }
            });
        }

    }

}
