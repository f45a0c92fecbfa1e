/*
 * Core playback contract that IAudioPlayer and IVideoPlayer extend: it covers loading (init,
 * setPath, prepare or prepareAsync), transport (start, pause, stop, seekTo, reset, release),
 * callback registration and state queries. Start, pause and complete listeners are added and
 * removed as collections, while prepare, info, error, buffering-update, seek-complete and
 * time-update listeners each go through a single setter. The constants give decode modes, info and
 * error code values, and media and player type values.
 */
package com.teldetor.businesscard.player_v2.player;

import com.teldetor.businesscard.player_v2.callback.PlayerCallback;
import com.teldetor.businesscard.player_v2.consts.PlayerState;

import java.io.IOException;

public interface IMediaPlayer {
	int MEDIA_CODEC_SW_DECODE = 0;    //软解
	int MEDIA_CODEC_HW_DECODE = 1;    //硬解
	int MEDIA_CODEC_AUTO = 2;         //自动,默认为硬解，硬解失败后自动切换为软解

	/** Unspecified media player error. */
	int MEDIA_ERROR_UNKNOWN = -1;
	/** Unknown info. */
	int MEDIA_INFO_UNKNOWN = 1;
	/**
	 * The library has started streaming using a network connection.
	 */
	int MEDIA_INFO_CONNECTED = 200;
	/** Metadata info. */
	int MEDIA_INFO_METADATA = 340;

	/**
	 * Info codes 3, 701 and 702 equal the android.media.MediaPlayer constants of the same names.
	 */
	int MEDIA_INFO_VIDEO_RENDERING_START = 3;
	int MEDIA_INFO_BUFFERING_START = 701;
	int MEDIA_INFO_BUFFERING_END = 702;
	int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
	int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
	int MEDIA_INFO_VIDEO_GOP_TIME = 10003;
	int MEDIA_INFO_VIDEO_FRAME_RENDERING = 10004;
	int MEDIA_INFO_AUDIO_FRAME_RENDERING = 10005;

	/**
	 * Switching to software decoding.
	 */

	int MEDIA_INFO_SWITCHING_SW_DECODE = 802;

	int MEDIA_INFO_VIDEO_BITRATE = 20001;
	int MEDIA_INFO_VIDEO_FPS = 20002;

	//------------------------内部监测信息------------------------
	int MEDIA_INFO_AUDIO_BITRATE = 20003;
	int MEDIA_INFO_AUDIO_FPS = 20004;


	//------------------------播放流程异常信息------------------------
	int ERROR_CODE_OPEN_FAILED = -2;
	int ERROR_CODE_IO_ERROR = -3;
	int ERROR_CODE_SEEK_FAILED = -4;
	int ERROR_CODE_HW_DECODE_FAILURE = -2003;    // fatal when decode error.
	int ERROR_CODE_PLAYER_DESTROYED = -2008; //播放器已经销毁，非法操作
	int ERROR_CODE_PLAYER_VERSION_NOT_MATCH = -9527;//播放器版本不匹配

	public static final float PLAYER_VOLUME_MAX = 2.0f;

	/**
	 * REPLAY, LIVING and AUDIO are 0, 1 and 2, and VIDEO also equals 1, so a value of 1 alone
	 * cannot tell LIVING from VIDEO; the field or call that holds it decides which is meant.
	 */
	public static final int REPLAY = 0;
	public static final int LIVING = 1;
	public static final int AUDIO = 2;
	public static final int VIDEO = 1;

	public void addOnCompleteListener(PlayerCallback.OnCompleteListener completeListener);

	public void removeOnCompleteListener(PlayerCallback.OnCompleteListener completeListener);

	public void addOnPauseListener(PlayerCallback.OnPauseListener pauseListener);

	public void removeOnPauseListener(PlayerCallback.OnPauseListener pauseListener);

	public void removeAllOnPauseListener();

	public void addOnStartListener(PlayerCallback.OnStartListener startListener);

	public void removeOnStartListener(PlayerCallback.OnStartListener startListener);

	public void removeAllOnStartListener();

	public void init() throws IOException;

	public void setPath(String path) throws IOException;

	public int getMediaType();

	public void prepare();

	public void prepareAsync();


	public abstract PlayerState getPlayerState();

	public abstract void reset();


	public abstract void stop();


	public abstract void start();

	public abstract void setVolume(float left, float right);


	public abstract void release();


	public abstract boolean isPlaying();


	public abstract void pause();


	public void setPlaySpeed(int playSpeed);

	public abstract void setOnPrepareListener(
			PlayerCallback.OnPrepareListener preparedListener);

	public abstract void setControllerOnPrepareListener(
			PlayerCallback.OnPrepareListener preparedListener);

	public abstract void setOnInfoListener(
			PlayerCallback.OnInfoListener infoListener);

	public abstract void setOnErrorListener(
			PlayerCallback.OnErrorListener errorListener);

	public abstract void setOnBufferingUpdateListener(
			PlayerCallback.OnBufferingUpdateListener bufferingUpdateListener);

	public abstract void setOnSeekCompleteListener(
			PlayerCallback.OnSeekCompleteListener seekCompleteListener);

	public abstract void setTimeUpdateListener(
			PlayerCallback.TimeUpdateListener timeupdateListener);

	public abstract long getCurrentPosition();

	public void setDecodeType(int decodeType);

	public void seekTo(long msec);

	/**
	 * IMediaController extends OnControllerSetListener, so any controller passed here also
	 * implements onMediaControllerSet(IMediaPlayer).
	 */
	public abstract void setMediaController(IMediaController mediaController);

	public abstract IMediaController getMediaController();

	@Deprecated
	public void setPlayerType(int status);

	public abstract long getDuration();

	public abstract int getBufferPercentage();

	public int getPlayerType();

	/**
	 * Distinct from getCurrentPosition; PlayerWrapper exposes this one but not getCurrentPosition.
	 */
	public long getLastPlayingPosition();

	public interface OnControllerSetListener {
		void onMediaControllerSet(IMediaPlayer player);
	}


}
