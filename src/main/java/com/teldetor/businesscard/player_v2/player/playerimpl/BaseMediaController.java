/*
 * Builds the bar in code, hidden at first: a play button, the current time, a seek bar of 1000
 * steps and the total time. Subclasses supply the player and listeners through abstract hooks. All
 * timing runs on one main-looper handler: mHideRunnable ends a show, and mCountRunnable reposts
 * itself while mCounting is set. A seek turns bar progress into milliseconds against the player's
 * duration and lets onSeekEnded claim it before the player is sought. listenGestures sends a
 * view's touches to GestureHandler, which fixes each drag as horizontal or vertical and reports
 * the slip on release.
 */
package com.teldetor.businesscard.player_v2.player.playerimpl;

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

import java.util.Locale;

/**
 * 播放器底部的控制条：播放/暂停、当前时间、进度条、总时长；the part both players' controllers
 * (live.player and player_v2) share. Shown for DEFAULT_TIMEOUT after show() unless always shown;
 * while counting it reads the player's position once a second. Live streams (not replays) hide the
 * seek bar and times. The subclass reaches its own player and listeners through the hooks below.
 */
public abstract class BaseMediaController extends LinearLayout {
    protected static final int DEFAULT_TIMEOUT = 3000;
    private static final int COUNT_INTERVAL = 1000;

    private ImageView mIvPlay;
    private TextView mTvCurrentTime;
    private TextView mTvDuration;
    private SeekBar mSeekBar;

    /**
     * Bound to the main looper, so the hide and count runnables always touch the views on the UI
     * thread, whichever thread calls show or startCountTime.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mShowing;
    private boolean mAlwaysShow;
    private boolean mPrepared;
    /**
     * Set by setRendingStart. It is read nowhere in this class, and reset clears it.
     */
    private boolean mRendingStart;
    /**
     * Cleared by stopCountTime. mCountRunnable checks it before reposting, so the loop ends even
     * if a run is already queued.
     */
    private boolean mCounting;
    /**
     * True while a finger is on the seek bar. updateProgress skips meanwhile, so the once-a-second
     * refresh doesn't pull the thumb back under the finger.
     */
    private boolean mDragging;
    /**
     * Last position read from the player or sought to, returned by getCurrentTime.
     */
    private long mCurrentTime;

    protected final Runnable mHideRunnable = new Runnable() {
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

    public BaseMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        int padding = dp(8);
        setPadding(padding, 0, padding, 0);

        mIvPlay = new ImageView(context);
        // Starts with the pause icon. updateProgress and togglePlay later set the icon from the
        // player's state.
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
        // Progress is per mille of the duration. On a 10-minute video each step is 600 ms.
        mSeekBar.setMax(1000);
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made by updateProgress are not from the user and are ignored. A drag
                // only previews the time; the player seeks on release. Example: duration 200 000
                // and progress 250 give 50 000, shown as "00:50".
                if (!fromUser || !hasPlayer()) {
                    return;
                }
                long position = getPlayerDuration() * progress / 1000;
                mTvCurrentTime.setText(generateTime(position));
                onSeekChanging(position);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // Cancels auto-hide so the bar stays up for the whole drag; onStopTrackingTouch
                // re-arms it.
                mHandler.removeCallbacks(mHideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                if (hasPlayer()) {
                    long position = getPlayerDuration() * seekBar.getProgress() / 1000;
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
        // Rounds to the nearest pixel, e.g. density 1.5 and 3 dp give 4.5 + 0.5, so 5 px.
        return (int) (getResources().getDisplayMetrics().density * value + 0.5f);
    }

    /**
     * Milliseconds as "mm:ss", or "hh:mm:ss" from one hour on; e.g. 75 000 gives "01:15".
     */
    public static String generateTime(long position) {
        // Negative input clamps to "00:00". Example: 3 725 000 ms is 3725 s, which gives 1 h, 2
        // min and 5 s, shown as "01:02:05".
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

    // The player the controller is set on.
    protected abstract boolean hasPlayer();

    /**
     * Every call to these player hooks in this class comes after hasPlayer() returned true, so an
     * implementation may assume a player is set.
     */
    protected abstract long getPlayerDuration();

    protected abstract long getPlayerPosition();

    protected abstract int getPlayerBuffer();

    protected abstract boolean isPlayerPlaying();

    protected abstract void startPlayer();

    protected abstract void pausePlayer();

    protected abstract void seekPlayer(long position);

    // The listeners the controller was given.
    protected abstract void onShownChanged(boolean shown);

    protected abstract void onSeekChanging(long position);

    /**
     * true when the listener has handled the seek itself.
     */
    protected abstract boolean onSeekEnded(long position);

    /**
     * Each gesture hook below is called only after this returns true.
     */
    protected abstract boolean hasGestureListener();

    protected abstract void onSingleClick();

    protected abstract void onDoubleClick();

    /**
     * offset: the fraction of the gesture view's width moved.
     */
    protected abstract void onHorizontalSlip(float offset);

    /**
     * startY is where the finger went down and y is where it is now, both in the gesture view's
     * pixels.
     */
    protected abstract void onVerticalSlip(float startY, float y);

    /**
     * slip 1 horizontal (offset as in onHorizontalSlip), 2 vertical (offset the fraction of the
     * height moved).
     */
    protected abstract void onSlipComplete(float offset, int slip);

    /**
     * Live streams cannot be sought.
     */
    protected boolean isReplay() {
        // Only seekByGesture consults this; the seek bar drag does not.
        return true;
    }

    /**
     * After the play button started (playing) or paused the player.
     */
    protected void onPlayToggled(boolean playing) {
    }

    /**
     * Reads the player's own state rather than the icon, so the icon comes back into step even if
     * the player changed by itself. Each tap also restarts the hide timer.
     */
    private void togglePlay() {
        if (!hasPlayer()) {
            return;
        }
        if (isPlayerPlaying()) {
            pausePlayer();
            mIvPlay.setImageResource(android.R.drawable.ic_media_play);
            onPlayToggled(false);
        } else {
            startPlayer();
            mIvPlay.setImageResource(android.R.drawable.ic_media_pause);
            onPlayToggled(true);
        }
        show(DEFAULT_TIMEOUT);
    }

    /**
     * If the listener returns true, the player is not sought and mCurrentTime keeps its old value.
     */
    private void seekTo(long position) {
        if (onSeekEnded(position)) {
            return;
        }
        if (hasPlayer()) {
            seekPlayer(position);
            mCurrentTime = position;
            updateProgress();
        }
    }

    /**
     * The seek bar and times show for replays only.
     */
    protected void setSeekVisible(boolean visible) {
        // Only the seek bar and the two times are affected; the play button stays.
        int visibility = visible ? VISIBLE : GONE;
        mSeekBar.setVisibility(visibility);
        mTvCurrentTime.setVisibility(visibility);
        mTvDuration.setVisibility(visibility);
    }

    protected void updateProgress() {
        if (!hasPlayer() || mDragging) {
            return;
        }
        long position = getPlayerPosition();
        long duration = getPlayerDuration();
        mCurrentTime = position;
        // A zero or unknown duration leaves the bar as it is instead of dividing by zero. Example:
        // position 30 000 of 120 000 gives progress 250.
        if (duration > 0) {
            mSeekBar.setProgress((int) (1000L * position / duration));
        }
        // The buffer is a percentage scaled by 10 to the 1000-step bar, so 40 gives 400.
        mSeekBar.setSecondaryProgress(getPlayerBuffer() * 10);
        mTvCurrentTime.setText(generateTime(position));
        mTvDuration.setText(generateTime(duration));
        mIvPlay.setImageResource(isPlayerPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void startCountTime() {
        // A second start would post a second runnable and double the refresh rate.
        if (mCounting) {
            return;
        }
        mCounting = true;
        mHandler.post(mCountRunnable);
    }

    public void stopCountTime() {
        mCounting = false;
        mHandler.removeCallbacks(mCountRunnable);
    }

    public void hide() {
        // Cancels a pending hide even when the bar is already hidden.
        mHandler.removeCallbacks(mHideRunnable);
        if (!mShowing) {
            return;
        }
        mShowing = false;
        setVisibility(GONE);
        onShownChanged(false);
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    public void show(long timeout) {
        // The state changes and the listener is told only when going from hidden to shown.
        // Repeated show calls just restart the timer.
        if (!mShowing) {
            mShowing = true;
            setVisibility(VISIBLE);
            updateProgress();
            onShownChanged(true);
        }
        mHandler.removeCallbacks(mHideRunnable);
        // A timeout of zero or less keeps the bar up until hide is called.
        if (!mAlwaysShow && timeout > 0) {
            mHandler.postDelayed(mHideRunnable, timeout);
        }
    }

    public long getCurrentTime() {
        return mCurrentTime;
    }

    public void setPrepared(boolean prepared) {
        mPrepared = prepared;
        if (prepared) {
            updateProgress();
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void setAlwaysShow(boolean alwaysShow) {
        mAlwaysShow = alwaysShow;
        // Turning always-show off arms no timer, so the bar stays up until the next show or hide.
        if (alwaysShow) {
            mHandler.removeCallbacks(mHideRunnable);
        }
    }

    public void seekByGesture(long position) {
        if (!isReplay()) {
            return;
        }
        seekTo(position);
    }

    /**
     * Gestures on gestureLayout go to the subclass's listener from here on.
     */
    protected void listenGestures(View gestureLayout) {
        if (gestureLayout == null) {
            return;
        }
        final GestureHandler gestureHandler = new GestureHandler(gestureLayout);
        final GestureDetector detector = new GestureDetector(getContext(), gestureHandler);
        // Returning true below consumes every touch, so the view's own click handling never runs.
        // GestureDetector has no end-of-scroll callback, so release and cancel are caught here to
        // finish a slip.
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

    /**
     * Stops counting and zeroes the bar and the times. Visibility, the play icon and the player
     * are left as they are.
     */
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

    public void setRendingStart(boolean rendingStart) {
        mRendingStart = rendingStart;
        if (rendingStart && mPrepared) {
            updateProgress();
        }
    }

    /**
     * Splits a drag into a horizontal or a vertical slip by its first direction.
     */
    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        private static final int SLIP_NONE = 0;
        private static final int SLIP_HORIZONTAL = 1;
        private static final int SLIP_VERTICAL = 2;
        private final View mGestureView;
        /**
         * Fixed by the first scroll of a drag and cleared on touch-down and at the end of the
         * gesture.
         */
        private int mSlip = SLIP_NONE;
        /**
         * The last fraction moved, handed to onSlipComplete on release.
         */
        private float mDelta;

        GestureHandler(View gestureView) {
            mGestureView = gestureView;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            mSlip = SLIP_NONE;
            mDelta = 0;
            // Must return true; otherwise GestureDetector would report no scrolls or taps for this
            // touch.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Confirmed single taps come only after the double-tap timeout, so a double tap
            // doesn't also fire a single click.
            if (hasGestureListener()) {
                onSingleClick();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (hasGestureListener()) {
                onDoubleClick();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 == null || e2 == null || !hasGestureListener()) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            if (mSlip == SLIP_NONE) {
                // Ties go horizontal. Example: a first move of dx 30, dy -40 makes the drag
                // vertical, and it stays vertical even if it later turns sideways.
                mSlip = Math.abs(dx) >= Math.abs(dy) ? SLIP_HORIZONTAL : SLIP_VERTICAL;
            }
            if (mSlip == SLIP_HORIZONTAL) {
                int width = mGestureView.getWidth();
                // Measured from the touch-down point, not per event: 270 px right on a 1080 px
                // view gives 0.25, and a move to the left gives a negative value. A view not yet
                // measured gives 0.
                mDelta = width > 0 ? dx / width : 0;
                onHorizontalSlip(mDelta);
            } else {
                int height = mGestureView.getHeight();
                mDelta = height > 0 ? dy / height : 0;
                onVerticalSlip(e1.getY(), e2.getY());
            }
            return true;
        }

        /**
         * Called on the finger's release.
         */
        void onGestureEnd() {
            // A tap never sets mSlip, so it ends without a slip report.
            if (mSlip != SLIP_NONE && hasGestureListener()) {
                onSlipComplete(mDelta, mSlip);
            }
            mSlip = SLIP_NONE;
        }
    }
}
