/*
 * Holds event key strings for the player: one for playback start, and one for entering the player
 * page that carries a LiveBean.
 */
package com.teldetor.businesscard.player_v2.consts;

import com.teldetor.businesscard.live.bean.LiveBean;

public class PlayerEvent {
    public static final String PLAYER_START = "com.teldetor.businesscard.player.start";

    public static class Watch {
        /** 进入播放页面 */
        public static final String CODE = "com.teldetor.businesscard.player.watch";
        public LiveBean live;
    }
}
