package com.teldetor.businesscard.live.player.player.playerimpl;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.player.IMediaController;
import com.teldetor.businesscard.live.player.player.IMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 播放器底部的控制条：播放/暂停、当前时间、进度条、总时长。
 * Shown for DEFAULT_TIMEOUT after show() unless always shown. Once the player it is set on is
 * prepared it reads the player's position once a second until reset. Live streams (player type
 * LIVING) hide the seek bar and times. The play button starts or pauses the player, then tells
 * the media state listeners. Gestures on the view given to setGestureController go to the
 * listener: a horizontal slip reports the fraction of the view's width moved and completes with
 * type 1, a vertical slip completes with type 2.
 */
public class ZMMediaController extends LinearLayout implements IMediaController {
    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int COUNT_INTERVAL = 1000;

    private IMediaPlayer mPlayer;
    private ImageView mIvPlay;
    private TextView mTvCurrentTime;
    private TextView mTvDuration;
    private SeekBar mSeekBar;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mShowing;
    private boolean mAlwaysShow;
    private boolean mPrepared;
    private boolean mRendingStart;
    private boolean mCounting;
    private boolean mDragging;
    private long mCurrentTime;

    private final List<OnMediaStateListener> mMediaStateListeners = new ArrayList<>();
    private OnShownListener mOnShownListener;
    private OnSeekChangeListener mOnSeekChangeListener;
    private OnGestureControllerListener mGestureListener;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable mCountRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mCounting) {
                return;
            }
            updateProgress();
            mHandler.postDelayed(this, COUNT_INTERVAL);
        }
    };

    public ZMMediaController(Context context) {
        this(context, null);
    }

    public ZMMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        int padding = dp(8);
        setPadding(padding, 0, padding, 0);

        mIvPlay = new ImageView(context);
        mIvPlay.setImageResource(android.R.drawable.ic_media_pause);
        addView(mIvPlay, new LayoutParams(dp(32), dp(32)));
        mIvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        mTvCurrentTime = timeText(context);
        addView(mTvCurrentTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(1000);
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || mPlayer == null) {
                    return;
                }
                long position = mPlayer.getDuration() * progress / 1000;
                mTvCurrentTime.setText(generateTime(position));
                if (mOnSeekChangeListener != null) {
                    mOnSeekChangeListener.onSeekChange(position);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                mHandler.removeCallbacks(mHideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                if (mPlayer != null) {
                    long position = mPlayer.getDuration() * seekBar.getProgress() / 1000;
                    seekTo(position);
                }
                show(DEFAULT_TIMEOUT);
            }
        });

        mTvDuration = timeText(context);
        addView(mTvDuration, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setVisibility(GONE);
    }

    private TextView timeText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setPadding(dp(4), 0, dp(4), 0);
        textView.setText(generateTime(0));
        return textView;
    }

    private int dp(int value) {
        return (int) (getResources().getDisplayMetrics().density * value + 0.5f);
    }

    /**
     * Milliseconds as "mm:ss", or "hh:mm:ss" from one hour on; e.g. 75 000 gives "01:15".
     */
    public static String generateTime(long position) {
        int totalSeconds = (int) (position / 1000);
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Called by the player this controller is set on; the player tells the controller when it is
     * prepared, and counting starts from there.
     */
    @Override
    public void onMediaControllerSet(IMediaPlayer player) {
        mPlayer = player;
        player.setControllerOnPrepareListener(new PlayerCallback.OnPrepareListener() {
            @Override
            public void onPrepared(IMediaPlayer player) {
                setPrepared(true);
            }
        });
    }

    @Override
    public void addMediaStateListener(OnMediaStateListener listener) {
        if (listener != null) {
            mMediaStateListeners.add(listener);
        }
    }

    private void togglePlay() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mIvPlay.setImageResource(android.R.drawable.ic_media_play);
            for (OnMediaStateListener listener : new ArrayList<>(mMediaStateListeners)) {
                listener.onPause();
            }
        } else {
            mPlayer.start();
            mIvPlay.setImageResource(android.R.drawable.ic_media_pause);
            for (OnMediaStateListener listener : new ArrayList<>(mMediaStateListeners)) {
                listener.onPlay();
            }
        }
        show(DEFAULT_TIMEOUT);
    }

    /**
     * A seek-change listener that returns true from onSeekEnd has handled the seek itself.
     */
    private void seekTo(long position) {
        if (mOnSeekChangeListener != null && mOnSeekChangeListener.onSeekEnd(position)) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.seekTo(position);
            mCurrentTime = position;
            updateProgress();
        }
    }

    private boolean isReplay() {
        return mPlayer == null || mPlayer.getPlayerType() != IMediaPlayer.LIVING;
    }

    private void updateProgress() {
        if (mPlayer == null || mDragging) {
            return;
        }
        int visibility = isReplay() ? VISIBLE : GONE;
        mSeekBar.setVisibility(visibility);
        mTvCurrentTime.setVisibility(visibility);
        mTvDuration.setVisibility(visibility);

        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        mCurrentTime = position;
        if (duration > 0) {
            mSeekBar.setProgress((int) (1000L * position / duration));
        }
        mSeekBar.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        mTvCurrentTime.setText(generateTime(position));
        mTvDuration.setText(generateTime(duration));
        mIvPlay.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void startCountTime() {
        if (mCounting) {
            return;
        }
        mCounting = true;
        mHandler.post(mCountRunnable);
    }

    private void stopCountTime() {
        mCounting = false;
        mHandler.removeCallbacks(mCountRunnable);
    }

    @Override
    public void hide() {
        mHandler.removeCallbacks(mHideRunnable);
        if (!mShowing) {
            return;
        }
        mShowing = false;
        setVisibility(GONE);
        if (mOnShownListener != null) {
            mOnShownListener.onHidden();
        }
    }

    @Override
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    @Override
    public void show(long timeout) {
        if (!mShowing) {
            mShowing = true;
            setVisibility(VISIBLE);
            updateProgress();
            if (mOnShownListener != null) {
                mOnShownListener.onShown();
            }
        }
        mHandler.removeCallbacks(mHideRunnable);
        if (!mAlwaysShow && timeout > 0) {
            mHandler.postDelayed(mHideRunnable, timeout);
        }
    }

    @Override
    public void setOnShownListener(OnShownListener listener) {
        mOnShownListener = listener;
    }

    @Override
    public long getCurrentTime() {
        return mCurrentTime;
    }

    @Override
    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mOnSeekChangeListener = listener;
    }

    @Override
    public void setPrepared(boolean prepared) {
        mPrepared = prepared;
        if (prepared) {
            updateProgress();
            startCountTime();
        } else {
            stopCountTime();
        }
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void setAlwaysShow(boolean alwaysShow) {
        mAlwaysShow = alwaysShow;
        if (alwaysShow) {
            mHandler.removeCallbacks(mHideRunnable);
        }
    }

    /**
     * Live streams cannot be sought.
     */
    @Override
    public void seekByGesture(long position) {
        if (!isReplay()) {
            return;
        }
        seekTo(position);
    }

    @Override
    public void setGestureController(View gestureLayout, OnGestureControllerListener listener) {
        mGestureListener = listener;
        if (gestureLayout == null) {
            return;
        }
        final GestureHandler gestureHandler = new GestureHandler(gestureLayout);
        final GestureDetector detector = new GestureDetector(getContext(), gestureHandler);
        gestureLayout.setClickable(true);
        gestureLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    gestureHandler.onGestureEnd();
                }
                return true;
            }
        });
    }

    @Override
    public void reset() {
        stopCountTime();
        mPrepared = false;
        mRendingStart = false;
        mCurrentTime = 0;
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        mTvCurrentTime.setText(generateTime(0));
        mTvDuration.setText(generateTime(0));
    }

    @Override
    public void setRendingStart(boolean rendingStart) {
        mRendingStart = rendingStart;
        if (rendingStart && mPrepared) {
            updateProgress();
        }
    }

    /**
     * The position is no longer read once the controller leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountTime();
        mHandler.removeCallbacks(mHideRunnable);
    }

    /**
     * Splits a drag into a horizontal or a vertical slip by its first direction.
     */
    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        private static final int SLIP_NONE = 0;
        private static final int SLIP_HORIZONTAL = 1;
        private static final int SLIP_VERTICAL = 2;
        private final View mGestureView;
        private int mSlip = SLIP_NONE;
        private float mDelta;

        GestureHandler(View gestureView) {
            mGestureView = gestureView;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            mSlip = SLIP_NONE;
            mDelta = 0;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mGestureListener != null) {
                mGestureListener.onSingleClick();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mGestureListener != null) {
                mGestureListener.onDoubleClick();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 == null || e2 == null || mGestureListener == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            if (mSlip == SLIP_NONE) {
                mSlip = Math.abs(dx) >= Math.abs(dy) ? SLIP_HORIZONTAL : SLIP_VERTICAL;
            }
            if (mSlip == SLIP_HORIZONTAL) {
                int width = mGestureView.getWidth();
                mDelta = width > 0 ? dx / width : 0;
                mGestureListener.onHorizontalSlip(mDelta);
            } else {
                int height = mGestureView.getHeight();
                mDelta = height > 0 ? dy / height : 0;
            }
            return true;
        }

        /**
         * Called on the finger's release: the slip completes with its type, 1 horizontal or 2
         * vertical.
         */
        void onGestureEnd() {
            if (mSlip != SLIP_NONE && mGestureListener != null) {
                mGestureListener.onSlipComplete(mDelta, mSlip);
            }
            mSlip = SLIP_NONE;
        }
    }
}
