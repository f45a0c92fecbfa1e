package com.teldetor.businesscard.live.player.player.playerimpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.player.IMediaController;
import com.teldetor.businesscard.live.player.player.IMediaPlayer;
import com.teldetor.businesscard.player_v2.player.playerimpl.BaseMediaController;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器底部的控制条（BaseMediaController）for the live.player players. Once the player it is
 * set on is prepared it reads the player's position once a second until reset. Live streams
 * (player type LIVING) hide the seek bar and times. The play button starts or pauses the player,
 * then tells the media state listeners. Gestures on the view given to setGestureController go to
 * the listener: a horizontal slip reports the fraction of the view's width moved and completes
 * with type 1, a vertical slip completes with type 2.
 */
public class ZMMediaController extends BaseMediaController implements IMediaController {

    private IMediaPlayer mPlayer;

    private final List<OnMediaStateListener> mMediaStateListeners = new ArrayList<>();
    private OnShownListener mOnShownListener;
    private OnSeekChangeListener mOnSeekChangeListener;
    private OnGestureControllerListener mGestureListener;

    public ZMMediaController(Context context) {
        this(context, null);
    }

    public ZMMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    @Override
    protected void onPlayToggled(boolean playing) {
        for (OnMediaStateListener listener : new ArrayList<>(mMediaStateListeners)) {
            if (playing) {
                listener.onPlay();
            } else {
                listener.onPause();
            }
        }
    }

    @Override
    public void setPrepared(boolean prepared) {
        super.setPrepared(prepared);
        if (prepared) {
            startCountTime();
        } else {
            stopCountTime();
        }
    }

    @Override
    protected boolean isReplay() {
        return mPlayer == null || mPlayer.getPlayerType() != IMediaPlayer.LIVING;
    }

    @Override
    protected void updateProgress() {
        if (mPlayer != null) {
            setSeekVisible(isReplay());
        }
        super.updateProgress();
    }

    @Override
    protected boolean hasPlayer() {
        return mPlayer != null;
    }

    @Override
    protected long getPlayerDuration() {
        return mPlayer.getDuration();
    }

    @Override
    protected long getPlayerPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    protected int getPlayerBuffer() {
        return mPlayer.getBufferPercentage();
    }

    @Override
    protected boolean isPlayerPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    protected void startPlayer() {
        mPlayer.start();
    }

    @Override
    protected void pausePlayer() {
        mPlayer.pause();
    }

    @Override
    protected void seekPlayer(long position) {
        mPlayer.seekTo(position);
    }

    @Override
    public void setOnShownListener(OnShownListener listener) {
        mOnShownListener = listener;
    }

    @Override
    protected void onShownChanged(boolean shown) {
        if (mOnShownListener == null) {
            return;
        }
        if (shown) {
            mOnShownListener.onShown();
        } else {
            mOnShownListener.onHidden();
        }
    }

    @Override
    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mOnSeekChangeListener = listener;
    }

    @Override
    protected void onSeekChanging(long position) {
        if (mOnSeekChangeListener != null) {
            mOnSeekChangeListener.onSeekChange(position);
        }
    }

    /**
     * A seek-change listener that returns true from onSeekEnd has handled the seek itself.
     */
    @Override
    protected boolean onSeekEnded(long position) {
        return mOnSeekChangeListener != null && mOnSeekChangeListener.onSeekEnd(position);
    }

    @Override
    public void setGestureController(View gestureLayout, OnGestureControllerListener listener) {
        mGestureListener = listener;
        listenGestures(gestureLayout);
    }

    @Override
    protected boolean hasGestureListener() {
        return mGestureListener != null;
    }

    @Override
    protected void onSingleClick() {
        mGestureListener.onSingleClick();
    }

    @Override
    protected void onDoubleClick() {
        mGestureListener.onDoubleClick();
    }

    @Override
    protected void onHorizontalSlip(float offset) {
        mGestureListener.onHorizontalSlip(offset);
    }

    @Override
    protected void onVerticalSlip(float startY, float y) {
    }

    @Override
    protected void onSlipComplete(float offset, int slip) {
        mGestureListener.onSlipComplete(offset, slip);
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
}
