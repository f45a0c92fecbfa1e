package com.teldetor.businesscard.player_v2.callback;

import com.teldetor.businesscard.player_v2.player.IMediaPlayer;

/**
 * Container only. It just groups the player listener interfaces.
 */
public class PlayerCallback {

    /**
     * A callback which should be invoked when the media source is ready for playback.
     */
    public interface OnPrepareListener {

        /**
         * The player argument is the instance that raised the event, so one listener can serve
         * several players.
         */
        void onPrepared(IMediaPlayer player);
    }

    /**
     * A callback which should be invoked when the media source is reaching an end playing.
     */
    public interface OnCompleteListener {

        void onComplete(IMediaPlayer player);
    }

    /**
     * Interface definition of a callback to be invoked to communicate some info and/or
     * warning about the media or its playback.
     */
    public interface OnInfoListener {

        void onInfo(IMediaPlayer player, int what, int sourceType);
    }

    /**
     * Interface definition of a callback to update a percentage of buffering completed.
     */
    public interface OnBufferingUpdateListener {

        void onBufferingUpdate(IMediaPlayer player, int percent);
    }

    /**
     * Interface definition done when a seek operation was complete.
     */
    public interface OnSeekCompleteListener {

        void onSeekComplete(IMediaPlayer player);
    }

    /**
     * Interface definition of a callback to be invoked to communicate some error
     * info and/or warning about the media or its playback.
     */
    public interface OnErrorListener {
        boolean onError(IMediaPlayer player, int errorCode);
    }


    /**
     * Interface definition of a callback be invoked to communicate some start about the player.
     */
    public interface OnStartListener {
        void onPlayStart(IMediaPlayer player);
    }

    /**
     * Interface definition of a callback be invoked to communicate some pause about the player.
     */
    public interface OnPauseListener {
        void onPlayerPause(IMediaPlayer player);
    }

    /**
     * 播放进度更新监听器
     */
    public interface TimeUpdateListener {

        //播放中进度回调
        void onTimeUpdating(long currentPosition);

        //进度更新停止时回调
        void onTimeUpdateStop(long currentPosition);

        /**
         * No-op implementation, so a caller overrides only the callback it needs.
         */
        class Simple implements TimeUpdateListener {

            @Override
            public void onTimeUpdating(long currentPosition) {

            }

            @Override
            public void onTimeUpdateStop(long currentPosition) {

            }
        }
    }
}
