package com.teldetor.businesscard.player_v2.player.playerimpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.teldetor.businesscard.player_v2.player.IMediaController;
import com.teldetor.businesscard.player_v2.player.IMediaPlayer;

/**
 * 播放器底部的控制条（BaseMediaController）for the player_v2 players. The owner starts and
 * stops the position count; setVideoState tells a live stream (not a replay) from a replay.
 * Gestures on the view given to setGestureController go to the listener first: a horizontal
 * slip reports the fraction of the view's width moved, a vertical one the start and current y.
 */
public class ZMMediaController extends BaseMediaController implements IMediaController {

    private IMediaPlayer mPlayer;
    private boolean mIsReplay = true;

    private OnShownListener mOnShownListener;
    private OnSeekChangeListener mOnSeekChangeListener;
    private OnGestureControllerListener mGestureListener;

    public ZMMediaController(Context context) {
        this(context, null);
    }

    public ZMMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMediaControllerSet(IMediaPlayer player) {
        mPlayer = player;
    }

    @Override
    public void unBindPlayer() {
        stopCountTime();
        mPlayer = null;
    }

    /**
     * model 1 is the landscape full-screen player; isReplay false is a live stream, which cannot
     * be sought. videoSize is the stream's size as the live gives it.
     */
    public void setVideoState(int model, boolean isReplay, String videoSize) {
        mIsReplay = isReplay;
        setSeekVisible(isReplay);
    }

    @Override
    protected boolean isReplay() {
        return mIsReplay;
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
        mGestureListener.onVerticalSlip(startY, y);
    }

    /**
     * A horizontal slip completes with operation 1, a vertical one with 0 and no offset.
     */
    @Override
    protected void onSlipComplete(float offset, int slip) {
        mGestureListener.onSlipComplete(slip == 1 ? offset : 0, slip == 1 ? 1 : 0);
    }
}
