// Stand-in for com.pili.pldroid.player.PlayerState (PLDroidPlayer SDK).
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE,
    PREPARING,
    PREPARED,
    PLAYING,
    PLAYING_CACHE,
    BUFFERING,
    PAUSED,
    COMPLETED,
    ERROR,
    RECONNECTING,
    DESTROYED
}
