package com.teldetor.businesscard.live.player.consts;

/**
 * 播放器播放状态
 */
public enum PlayerState {

    /**
     * None
     */
    NONE(0),

    /**
     * Idle
     */
    IDLE(1),

    /**
     * Preparing
     */
    PREPARING(2),

    /**
     * Prepared
     */
    PREPARED(3),

    /**
     * Buffering
     */
    BUFFERING(4),

    /**
     * Reconnecting
     */
    RECONNECTING(5),

    /**
     * Playing
     */
    PLAYING(6),

    /**
     * Cache playing
     */
    PLAYING_CACHE(7),

    /**
     * Paused
     */
    PAUSED(8),

    /**
     * Playing completed
     */
    COMPLETED(9),

    /**
     * Playing error
     */
    ERROR(10),

    /**
     * Destroyed
     */
    DESTROYED(11);

    /**
     * Explicit number for each state. Range checks such as isPrepared compare these values, not
     * ordinal().
     */
    private int value;

    private PlayerState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Is any state from PREPARED up to, but not including, COMPLETED
     *
     * @return boolean
     */
    public boolean isPrepared() {
        // Relies on the numeric order of the values. It covers 3 through 8, that is PREPARED,
        // BUFFERING, RECONNECTING, PLAYING, PLAYING_CACHE and PAUSED. Renumbering or inserting a
        // constant changes which states count as prepared.
        return this.value >= PREPARED.getValue() && this.value < COMPLETED.getValue();
    }

    /**
     * Is buffering or reconnecting
     *
     * @return boolean
     */
    public boolean isBuffering() {
        // Also includes RECONNECTING, so isReconnecting() is the narrower test when the two must
        // be told apart.
        return this.value == BUFFERING.getValue() || this.value == RECONNECTING.getValue();
    }

    /**
     * Is playing
     *
     * @return boolean
     */
    public boolean isPlaying() {
        // True for both live and cache playback.
        return this.value == PLAYING.getValue() || this.value == PLAYING_CACHE.getValue();
    }

    /**
     * Is paused
     *
     * @return boolean
     */
    public boolean isPaused() {
        return this.value == PAUSED.getValue();
    }

    /**
     * Is completed
     *
     * @return boolean
     */
    public boolean isCompleted() {
        return this.value == COMPLETED.getValue();
    }

    /**
     * Is error
     *
     * @return boolean
     */
    public boolean isError() {
        return this.value == ERROR.getValue();
    }


    /**
     * Is reconnecting
     *
     * @return boolean
     */
    public boolean isReconnecting() {
        return this.value == RECONNECTING.getValue();
    }

    /**
     * Is destroyed
     *
     * @return boolean
     */
    public boolean isDestroyed() {
        return this.value == DESTROYED.getValue();
    }
}
