package com.teldetor.businesscard.live.player.player;

import android.view.View;

/**
 * <player> Media controller interface
 */
public interface IMediaController extends IMediaPlayer.OnControllerSetListener {

    /**
     * Reset controller
     */
    public void reset();

    /**
     * Whether the controller is showing
     *
     * @return boolean
     */
    public boolean isShowing();

    /**
     * Gets the current playing time
     *
     * @return long
     */
    public long getCurrentTime();

    /**
     * Indicates whether the prepared
     *
     * @param prepared Prepared
     */
    public void setPrepared(boolean prepared);

    /**
     * Add a listener for media playback status change
     *
     * @param listener Media playback status change listenter
     */
    public void addMediaStateListener(OnMediaStateListener listener);

    /**
     * Sets a media controller shows the hidden event monitor
     *
     * @param listener Controller are hiding event listening
     */
    public void setOnShownListener(OnShownListener listener);

    /**
     * Set progress bar change listening event
     *
     * @param listener    Progress bar change event monitor
     */
    public void setOnSeekChangeListener(OnSeekChangeListener listener);

    /**
     * Sets whether the controller is always shown
     *
     * @param isListenAudio Always show
     */
    public void setAlwaysShow(boolean isListenAudio);

    /**
     * Sets whether rendering has started
     *
     * @param mRendingStart Rendering started
     */
    public void setRendingStart(boolean mRendingStart);

    /**
     * 设置拖动播放位置, 针对拖动停止才进行seek到指定位置
     *
     * @param time Time duration
     */
    public void seekByGesture(long time);

    /**
     * Show tips
     */
    public void show();

    /**
     * Show tips for a given time
     *
     * @param time Show time
     */
    public void show(long time);

    /**
     * Hidden prompt
     */
    public void hide();

    /**
     * Set gesture controller
     *
     * @param anchorView Anchor view
     * @param listener   Gesture listener
     */
    public void setGestureController(View anchorView, OnGestureControllerListener listener);


    /**
     * Media playback status change listener
     *
     */
    public interface OnMediaStateListener {
        /**
         * Pause
         */
        public void onPause();

        /**
         * Play
         */
        public void onPlay();
    }

    /**
     * Show and hide event listener
     *
     */
    public interface OnShownListener {
        /**
         * Show
         */
        public void onShown();

        /**
         * Hidden
         */
        public void onHidden();
    }

    /**
     * Callback interface for seek events
     *
     */
    public interface OnSeekChangeListener {
        /**
         * Triggered by clicking the progress bar
         *
         * @param time Time
         * @return boolean
         */
        public boolean onSeekChange(long time);

        /**
         * Triggered by drag the progress bar
         *
         * @param time Time
         * @return boolean
         */
        public boolean onSeekEnd(long time);
    }

    /**
     * Gesture listener
     *
     */
    public interface OnGestureControllerListener {

        /**
         * SingleClick
         */
        public void onSingleClick();

        /**
         * DoubleClick
         */
        public void onDoubleClick();

        /**
         * Horizontal slip
         *
         * @param offset Offset
         */
        public void onHorizontalSlip(float offset);

        /**
         * Slip complete
         *
         * @param offset Offset
         * @param type   Slip type
         */
        public void onSlipComplete(float offset, int type);
    }
}
