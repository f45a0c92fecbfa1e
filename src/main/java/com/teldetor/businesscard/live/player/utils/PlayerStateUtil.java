/*
 * Maps the playback states reported by the pldroid player library onto the app's own PlayerState
 * enum, one constant for each, so code above the player works with the app's type only.
 */
package com.teldetor.businesscard.live.player.utils;

import com.teldetor.businesscard.live.player.consts.PlayerState;

public class PlayerStateUtil {
    /**
     * A null state throws NullPointerException here, because switching on a null enum does.
     */
    public static PlayerState parse(com.pili.pldroid.player.PlayerState state) {
        switch (state) {
            case BUFFERING:
                return PlayerState.BUFFERING;

            case IDLE:
                return PlayerState.IDLE;

            case PLAYING:
                return PlayerState.PLAYING;

            case PAUSED:
                return PlayerState.PAUSED;

            case COMPLETED:
                return PlayerState.COMPLETED;
            case PREPARING:
                return PlayerState.PREPARING;
            case PREPARED:
                return PlayerState.PREPARED;

            case PLAYING_CACHE:
                return PlayerState.PLAYING_CACHE;

            case ERROR:
                return PlayerState.ERROR;

            case RECONNECTING:
                return PlayerState.RECONNECTING;

            case DESTROYED:
                return PlayerState.DESTROYED;
        }

        // Reached only when the library state matches none of the listed cases; the caller then
        // gets NONE rather than an exception.
        return PlayerState.NONE;
    }

}
