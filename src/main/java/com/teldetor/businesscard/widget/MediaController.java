/*
 * Drives a player through IMediaController's MediaPlayerControl. The play button toggles start and
 * pause and notifies the OnPlayStateListener, and the seek bar maps a 0–1000 scale onto the track
 * duration. updateProgress is the single place that copies player state into the button image, the
 * bar and the time text. It runs after each action and, between show and hide, on a one-second
 * main-thread loop; mDragging keeps that loop from moving the thumb while the user holds it.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.teldetor.mobilecard.R;

import java.util.Locale;

/**
 * 音频播放控制条：播放/暂停按钮、进度条和时间。
 * <p>
 * The player is attached with {@link #setMediaPlayer(MediaPlayerControl)}; the play button starts
 * or pauses it and tells the {@link OnPlayStateListener}. While shown, progress refreshes once a
 * second.
 */
public class MediaController extends LinearLayout implements IMediaController {

    public interface OnPlayStateListener {
        void onPlay();

        void onPause();
    }

    private static final long REFRESH_INTERVAL = 1000;

    private MediaPlayerControl mPlayer;
    private OnPlayStateListener mStateListener;
    private final ImageView mBtnPlay;
    private final SeekBar mSeekBar;
    private final TextView mTvTime;
    /**
     * Starts true, but the refresh loop only begins on show(). Until then, progress updates only
     * after user actions or setMediaPlayer.
     */
    private boolean mShowing = true;
    private boolean mDragging = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself while mShowing is set; hide and detach remove it, which ends the loop.
     */
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mShowing) {
                mHandler.postDelayed(this, REFRESH_INTERVAL);
            }
        }
    };

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.media_controller, this);
        mBtnPlay = (ImageView) findViewById(R.id.btn_media_play);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        findViewById(R.id.btn_media_fullScreen).setVisibility(GONE);
        // Progress is in thousandths of the duration.
        mSeekBar.setMax(1000);
        mBtnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPlayer != null) {
                    long duration = mPlayer.getDuration();
                    // Shows the time under the thumb while dragging, before any seek. For example,
                    // a 200000 ms track at progress 250 reads "00:50/03:20".
                    mTvTime.setText(formatTime(duration * progress / 1000) + "/" + formatTime(duration));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared before updateProgress, which returns early while dragging.
                mDragging = false;
                if (mPlayer != null) {
                    // The seek happens once, on release, not on every thumb move.
                    mPlayer.seekTo(mPlayer.getDuration() * seekBar.getProgress() / 1000);
                }
                updateProgress();
            }
        });
    }

    public void setMediaStateListener(OnPlayStateListener listener) {
        mStateListener = listener;
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updateProgress();
    }

    private void togglePlay() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mStateListener != null) {
                mStateListener.onPause();
            }
        } else {
            mPlayer.start();
            if (mStateListener != null) {
                mStateListener.onPlay();
            }
        }
        updateProgress();
    }

    private void updateProgress() {
        if (mPlayer == null || mDragging) {
            return;
        }
        boolean playing = mPlayer.isPlaying();
        mBtnPlay.setBackgroundResource(playing ? R.drawable.media_pause : R.drawable.media_play);
        long duration = mPlayer.getDuration();
        long position = mPlayer.getCurrentPosition();
        if (duration > 0) {
            // Skipped when the duration is unknown or zero, which also avoids dividing by zero.
            mSeekBar.setProgress((int) (position * 1000 / duration));
        }
        // The buffer percentage (0–100) times 10 fits the 0–1000 scale.
        mSeekBar.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        mTvTime.setText(formatTime(position) + "/" + formatTime(duration));
    }

    private static String formatTime(long millis) {
        // Negative values show as 00:00, and minutes do not wrap at 60, so 3725000 ms prints
        // "62:05".
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void show() {
        mShowing = true;
        setVisibility(VISIBLE);
        // Removing the callback first keeps repeated show calls from starting a second loop.
        mHandler.removeCallbacks(mRefresh);
        mHandler.post(mRefresh);
    }

    @Override
    public void hide() {
        mShowing = false;
        mHandler.removeCallbacks(mRefresh);
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // View.setEnabled does not cascade to children, so the two controls are set directly.
        mBtnPlay.setEnabled(enabled);
        mSeekBar.setEnabled(enabled);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mRefresh);
        super.onDetachedFromWindow();
    }
}
