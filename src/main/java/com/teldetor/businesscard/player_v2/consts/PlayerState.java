/*
 * Player lifecycle states, each with an int value from 0 to 11 in declaration order. The query
 * methods compare these values, so the range check in isPrepared depends on that numeric order.
 * Inserting a state in the middle can silently change which states count as prepared.
 */
package com.teldetor.businesscard.player_v2.consts;

/** 播放器状态 */
public enum PlayerState {
    /** 初始状态 */
    NONE(0),
    /** 空闲 */
    IDLE(1),
    /** 准备中 */
    PREPARING(2),
    /** 准备完成 */
    PREPARED(3),
    /** 缓冲 */
    BUFFERING(4),
    /** 断连重连 */
    RECONNECTING(5),
    /** 播放 */
    PLAYING(6),
    /** 播放缓存内容 */
    PLAYING_CACHE(7),
    /** 暂停 */
    PAUSED(8),
    /** 结束 */
    COMPLETED(9),
    /** 播放错误 */
    ERROR(10),
    /** 播放器被销毁 */
    DESTROYED(11);


    private int value;

    PlayerState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isNotNone() {
        return this.value != PlayerState.NONE.getValue();
    }

    /** PREPARED 到 PAUSED 之间的状态都算已准备 */
    public boolean isPrepared() {
        // Example: PREPARED (3), BUFFERING (4), PLAYING (6) and PAUSED (8) give true; NONE (0),
        // COMPLETED (9), ERROR (10) and DESTROYED (11) give false.
        return this.value >= PlayerState.PREPARED.getValue() &&
                this.value < PlayerState.COMPLETED.getValue();
    }

    public boolean isBuffering() {
        // RECONNECTING counts here too, so for that state both isBuffering and isReconnecting are
        // true.
        return this.value == PlayerState.BUFFERING.getValue() ||
                this.value == PlayerState.RECONNECTING.getValue();
    }

    public boolean isPlaying() {
        // Playback from cache counts as playing as well.
        return this.value == PlayerState.PLAYING.getValue() ||
                this.value == PlayerState.PLAYING_CACHE.getValue();
    }

    public boolean isPaused() {
        return this.value == PlayerState.PAUSED.getValue();
    }

    public boolean isCompleted() {
        return this.value == PlayerState.COMPLETED.getValue();
    }

    public boolean isError() {
        return this.value == PlayerState.ERROR.getValue();
    }

    public boolean isReconnecting() {
        return this.value == PlayerState.RECONNECTING.getValue();
    }

    public boolean isDestroyed() {
        return this.value == PlayerState.DESTROYED.getValue();
    }

}
