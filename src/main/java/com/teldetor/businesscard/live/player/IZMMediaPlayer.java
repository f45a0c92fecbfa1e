/*
 * Abstracts a media player behind one interface. Configuration setters and listener registrations
 * return IZMMediaPlayer so they can be chained. Playback is driven through prepare or
 * prepareAsync, start, pause, seekTo, stop and release, and the underlying IMediaPlayer and its
 * IMediaController stay reachable through getters.
 */
package com.teldetor.businesscard.live.player;

import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.consts.PlayerState;
import com.teldetor.businesscard.live.player.player.IMediaController;
import com.teldetor.businesscard.live.player.player.IMediaPlayer;

import java.io.IOException;

public interface IZMMediaPlayer {

    /**
     * Takes the player type as an int code and returns IZMMediaPlayer so it can be chained like
     * the other setters.
     */
    IZMMediaPlayer setPlayerType(int pv_easy);

    IZMMediaPlayer setDecodeType(int decodeSw);

    void prepare();

    void setMediaController(IMediaController mediaController);

    IMediaController getMediaController();

    void start();

    void pause();

    void reset() throws IOException;

    boolean isPlaying();

    /**
     * Declares IOException, as reset does, so callers must handle a failure to set the source.
     */
    IZMMediaPlayer setPath(String path) throws IOException;

    void release();

    void stop();

    PlayerState getPlayerState();

    int getPlayingType();

    IMediaPlayer getActualMediaPlayer();

    IZMMediaPlayer setOnPrepareListener(PlayerCallback.OnPrepareListener onPrepareListener);

    void prepareAsync();

    /**
     * The position is a long, matching getDuration and getCurrentPosition.
     */
    void seekTo(long currentPosition);

    long getDuration();

    long getCurrentPosition();

    IZMMediaPlayer setOnErrorListener(PlayerCallback.OnErrorListener onErrorListener);

    IZMMediaPlayer setOnCompleteListener(PlayerCallback.OnCompleteListener onCompleteListener);

    IZMMediaPlayer setTimeUpdateListener(PlayerCallback.TimeUpdateListener timeUpdateListener);

    IZMMediaPlayer setOnInfoListener(PlayerCallback.OnInfoListener onInfoListener);

    IZMMediaPlayer setOnBufferingUpdateListener(PlayerCallback.OnBufferingUpdateListener onBufferingUpdateListener);

    IZMMediaPlayer setOnSeekCompleteListener(PlayerCallback.OnSeekCompleteListener onSeekCompleteListener);

    long getLastPlayingPosition();
}
