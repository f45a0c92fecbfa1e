/*
 * Maps each listed Pili SDK player state to the app's PlayerState constant with the same name, so
 * callers work with the app enum only. Any SDK constant not listed becomes PlayerState.NONE.
 */
package com.teldetor.businesscard.player_v2.utils;

import com.teldetor.businesscard.player_v2.consts.PlayerState;

public class PlayerStateUtil {


        /**
         * A null sdkState makes the switch throw a NullPointerException, so callers must pass a
         * value.
         */
        public static PlayerState parse(com.pili.pldroid.player.PlayerState sdkState) {
            switch (sdkState) {
                case IDLE:
                    return PlayerState.IDLE;
                case PREPARING:
                    return PlayerState.PREPARING;
                case PREPARED:
                    return PlayerState.PREPARED;
                case PLAYING:
                    return PlayerState.PLAYING;
                case PLAYING_CACHE:
                    return PlayerState.PLAYING_CACHE;
                case BUFFERING:
                    return PlayerState.BUFFERING;
                case PAUSED:
                    return PlayerState.PAUSED;
                case COMPLETED:
                    return PlayerState.COMPLETED;
                case ERROR:
                    return PlayerState.ERROR;
                case RECONNECTING:
                    return PlayerState.RECONNECTING;
                case DESTROYED:
                    return PlayerState.DESTROYED;
                // Catches SDK constants that have no counterpart here.
                default:
                    return PlayerState.NONE;
            }
        }

}
