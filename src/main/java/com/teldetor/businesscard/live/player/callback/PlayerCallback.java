package com.teldetor.businesscard.live.player.callback;

import com.teldetor.businesscard.live.player.player.IMediaPlayer;

/**
 * Holds only the listener interfaces, one per player event. Players keep a separate setter for
 * each one. OnErrorListener receives only the what code, while OnInfoListener also gets an extra
 * value.
 */
public class PlayerCallback {


    /**
     * Media player prepare
     */
    public interface OnPrepareListener {
        /**
         * Prepared
         *
         * @param player Player instance
         */
        void onPrepared(IMediaPlayer player);
    }

    /**
     * Media completed
     */
    public interface OnCompleteListener {
        /**
         * On completion
         *
         * @param player Player instance
         */
        void onComplete(IMediaPlayer player);
    }

    /**
     * The player generic event notification
     */
    public interface OnInfoListener {
        /**
         * On information
         *
         * @param player    Player instance
         * @param what      What
         * @param extra     Extra
         */
        void onInfo(IMediaPlayer player, int what, int extra);
    }

    /**
     * The player generic error notification
     */
    public interface OnErrorListener {
        /**
         * On error
         *
         * @param player    Player Instance
         * @param what      What
         * @return          Whether the error has been handled
         */
        boolean onError(IMediaPlayer player, int what);
    }

    /**
     * Seek operation notification was completed
     */
    public interface OnSeekCompleteListener {
        /**
         * On seeking complete
         *
         * @param player    Player Instance
         */
        void onSeekComplete(IMediaPlayer player);
    }

    /**
     * Video streaming caching status update notification interface
     */
    public interface OnBufferingUpdateListener {
        /**
         * Buffering updated
         *
         * @param player    Player Instance
         * @param percent   Percent
         */
        void onBufferingUpdate(IMediaPlayer player, int percent);
    }

    /**
     * Get time updates
     */
    public interface TimeUpdateListener {
            /**
             * Called repeatedly while progress time changes. The time is a long, like
             * IMediaPlayer.getCurrentPosition().
             */
            public void onTimeUpdating(long time);
            /**
             * Called when updates end and carries the last time value, so a listener can settle on
             * the final position.
             */
            public void onTimeUpdateStop(long time);
    }
}
