/*
 * Facade contract over a media player: callers load media, drive playback (start, pause, stop,
 * seekTo, reset, release), register callbacks and query state, duration and buffering. Most
 * setters return an IZMMediaPlayer and the two display setters a ZMVideoPlayer instead of void, so
 * configuring hands an object back to the caller. Media is loaded through setMediaBeanAndPath,
 * which takes a whole MediaBean, while the string-based setPath and setPlayerType are deprecated;
 * getPlaying and notifyMediaBeanChanged also work with MediaBean.
 */
package com.teldetor.businesscard.player_v2.listener;

import com.teldetor.businesscard.player_v2.IZMMediaPlayer;
import com.teldetor.businesscard.player_v2.ZMVideoPlayer;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.player_v2.callback.PlayerCallback;
import com.teldetor.businesscard.player_v2.consts.PlayerState;
import com.teldetor.businesscard.player_v2.player.IMediaController;

import java.io.IOException;

public interface PlayerWrapper {


    void release();

    boolean isPaused();

    PlayerState getPlayerState();

    public IZMMediaPlayer setOnInfoListener(PlayerCallback.OnInfoListener listener) ;

    public IZMMediaPlayer setOnErrorListener(PlayerCallback.OnErrorListener listener);

    public IZMMediaPlayer setOnPrepareListener(PlayerCallback.OnPrepareListener listener);

    public IZMMediaPlayer setTimeUpdateListener(PlayerCallback.TimeUpdateListener listener);

    @Deprecated
    public IZMMediaPlayer setPath(String path) throws IOException;

    @Deprecated
    public IZMMediaPlayer setPlayerType(int playerType);

    public long getDuration() ;

    public void seekTo(long position);


    public void start() ;

    public void stop();


    public void pause();

    boolean isPlaying();

    public void clearAllPlayerCallbacks() ;

    /**
     * Start and pause listeners can be removed singly or all at once; complete listeners only
     * singly.
     */
    public IZMMediaPlayer addOnStartListener( PlayerCallback.OnStartListener startListener) ;

    public void removeOnStartListener(PlayerCallback.OnStartListener startListener);

    public void removeAllOnStartListener() ;


    public IZMMediaPlayer addOnPauseListener(PlayerCallback.OnPauseListener pauseListener);


    public void removeOnPauseListener(PlayerCallback.OnPauseListener pauseListener);

    public void removeAllOnPauseListener();

    public IZMMediaPlayer addOnCompleteListener(PlayerCallback.OnCompleteListener completeListener);

    public void removeOnCompleteListener(PlayerCallback.OnCompleteListener completeListener);

    public void setMediaController(IMediaController mediaController);


    /**
     * Unlike IMediaPlayer.reset, this reset can throw IOException, so callers must handle it.
     */
    public void reset() throws IOException;

    public void setVolume(float left, float right);

    public long getLastPlayingPosition();



    /**
     * The int ratio has named values in IVideoPlayer's ASPECT_RATIO_* constants, 0 through 4.
     */
    ZMVideoPlayer setDisplayAspectRatio(int ratio);

    ZMVideoPlayer setDisplayOrientation(int orientation);

    public void setMediaBeanAndPath(MediaBean mediaBean) throws IOException;

    void setPlaySpeed(int playSpeed);


    void notifyMediaBeanChanged(MediaBean mediaBean);

    boolean isBuffering();

    MediaBean getPlaying();
}
