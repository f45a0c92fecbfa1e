package com.teldetor.businesscard.live.player.player;

import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.consts.PlayerState;

import java.io.IOException;

/**
 * Common contract for audio and video players. State is read through getPlayerState(), and each
 * event has its own listener type from PlayerCallback.
 */
public interface IMediaPlayer {

    //////////////////////////media codec type/////////////////////////////////////////////
    public static final int MEDIA_CODEC_SW_DECODE = 0;
    public static final int MEDIA_CODEC_HW_DECODE = 1;
    public static final int MEDIA_CODEC_AUTO = 2;

    /**
     * Media Type
     */
    public static final int AUDIO = 2;
    public static final int VIDEO = 1;
    /**
     * VIDEO and LIVING share the value 1, and AUDIO shares 2 with MEDIA_CODEC_AUTO. An int alone
     * cannot tell which set it came from, and a switch cannot list both VIDEO and LIVING as cases.
     */
    public static final int LIVING = 1;
    /**
     * LIVING and REPLAY form a pair of their own, separate from AUDIO and VIDEO.
     */
    public static final int REPLAY = 0;


    /**
     * Player Error Type
     */
    public static final int ERROR_CODE_OPEN_FAILED = -2;

    /**
     * Error codes are negative and arrive as the what argument of OnErrorListener.onError. Each
     * must stay distinct so handlers can branch on it.
     */
    public static final int ERROR_CODE_IO_ERROR = -3;

    public static final int ERROR_CODE_SEEK_FAILED = -4;

    /**
     * Kept far from the small codes above so decoder and lifecycle failures do not collide with
     * them.
     */
    public static final int ERROR_CODE_HW_DECODE_FAILURE = -2003;

    public static final int ERROR_CODE_PLAYER_DESTROYED = -2008;

    public static final int ERROR_CODE_PLAYER_VERSION_NOT_MATCH = -9527;


    /**
     * base MediaPlayer.OnInfoListener what values
     */
    public static final int MEDIA_INFO_UNKNOWN = 1;
    /**
     * @see android.media.MediaPlayer.OnInfoListener
     */
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    /**
     * @see android.media.MediaPlayer.OnInfoListener
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    /**
     * @see android.media.MediaPlayer.OnInfoListener
     */
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    /**
     * These are what codes for OnInfoListener.onInfo. Unlike the three above, they carry no
     * reference to the platform values.
     */
    public static final int MEDIA_INFO_CONNECTED = 200;

    public static final int MEDIA_INFO_METADATA = 340;

    public static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    /**
     * Internal events agreed
     */
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    /**
     * Per-frame and stream statistics share the what channel with state events. A listener must
     * ignore codes it does not handle.
     */
    public static final int MEDIA_INFO_VIDEO_GOP_TIME = 10003;
    public static final int MEDIA_INFO_VIDEO_FRAME_RENDERING = 10004;
    public static final int MEDIA_INFO_AUDIO_FRAME_RENDERING = 10005;
    public static final int MEDIA_INFO_VIDEO_BITRATE = 20001;
    public static final int MEDIA_INFO_VIDEO_FPS = 20002;
    public static final int MEDIA_INFO_AUDIO_BITRATE = 20003;
    public static final int MEDIA_INFO_AUDIO_FPS = 20004;

    /**
     * An info code, not an error. It belongs to onInfo and is separate from the MEDIA_CODEC_*
     * decode types.
     */
    public static final int MEDIA_INFO_SWITCHING_SW_DECODE = 802;

    /**
     * Generic error code, distinct from the specific negative codes above.
     */
    public static final int MEDIA_ERROR_UNKNOWN = -1;

/*-------------------------------------------------------------------------------------------------------------------------------------*/

    /**
     * Initialization player
     *
     * @throws IOException
     */
    public void init() throws IOException;

    /**
     * Gets the player type
     *
     * @return int
     */
    public int getPlayerType();

    /**
     * Set the player type
     *
     * @param playerType Player type
     */
    public void setPlayerType(int playerType);

    /**
     * Gets the player state
     *
     * @return PlayerState
     */
    public PlayerState getPlayerState();

    /**
     * Gets the media type
     *
     * @return int
     */
    public int getMediaType();

    /**
     * The MEDIA_CODEC_* values at the top are the decode types this interface defines.
     */
    public void setDecodeType(int decodeType);

    /**
     * Set media player controller
     *
     * @param mediaController Media controller
     */
    public void setMediaController(IMediaController mediaController);

    /**
     * Gets the media player controller
     *
     * @return MediaController
     */
    public IMediaController getMediaController();

    /**
     * Sets the playback source, can be a link, or other
     *
     * @param path Source
     * @throws IOException
     */
    public void setPath(String path) throws IOException;

    /**
     * Play
     */
    public void start();

    /**
     * Pause
     */
    public void pause();

    /**
     * Stop
     */
    public void stop();

    /**
     * Reset player
     */
    public void reset();

    /**
     * Release player
     *
     * @see #reset()
     */
    public void release();

    /**
     * Is playing
     *
     * @return true/false
     */
    public boolean isPlaying();

    /**
     * Seeking to progress
     *
     * @param time Progress
     */
    public void seekTo(long time);

    /**
     * Gets the current progress
     *
     * @return long
     */
    public long getCurrentPosition();

    /**
     * Gets the total length
     *
     * @return long
     */
    public long getDuration();

    /**
     * Prepare - Synchronize
     */
    public void prepare();

    /**
     * Prepare - Asynchronous
     */
    public void prepareAsync();

    /**
     * Buffered part of the proportion of
     *
     * @return int
     */
    public int getBufferPercentage();

    /**
     * Set progress update notification
     *
     * @param callback Progress update callback
     */
    public void setTimeUpdateListener(PlayerCallback.TimeUpdateListener callback);

    /**
     * Sets a media play successfully, the buffered part of the notification
     *
     * @param listener Buffered part of the notice monitor
     */
    public void setOnBufferingUpdateListener(PlayerCallback.OnBufferingUpdateListener listener);

    /**
     * Set seek completed media progress bar notification
     *
     * @param listener Reset completed notice monitor
     */
    public void setOnSeekCompleteListener(PlayerCallback.OnSeekCompleteListener listener);

    /**
     * Set the media information notification
     *
     * @param listener Information informed monitor
     */
    public void setOnInfoListener(PlayerCallback.OnInfoListener listener);

    /**
     * Sets the media play completed notification
     *
     * @param listener Completed informed monitor
     */
    public void setOnCompleteListener(PlayerCallback.OnCompleteListener listener);

    /**
     * Set media playback errors for notification
     *
     * @param listener Wrong notice monitor
     */
    public void setOnErrorListener(PlayerCallback.OnErrorListener listener);

    /**
     * Set media player prepared completed
     *
     * @param listener Listener
     */
    public void setOnPrepareListener(PlayerCallback.OnPrepareListener listener);

    /**
     * Set media player prepared completed for controller
     *
     * @param listener Listener
     */
    public void setControllerOnPrepareListener(PlayerCallback.OnPrepareListener listener);

    /**
     * Gets the last play position
     *
     * @return long
     */
    public long getLastPlayingPosition();


    /**
     * IMediaController extends this, so every controller is told which player it was attached to.
     */
    public static interface OnControllerSetListener {
        /**
         * Receives the player the controller was set on, letting the controller call back into it.
         */
        public void onMediaControllerSet(IMediaPlayer mediaPlayer);
    }
}
