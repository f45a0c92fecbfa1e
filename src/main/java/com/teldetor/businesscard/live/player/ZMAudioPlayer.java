/*
 * Audio-only IZMMediaPlayer that forwards each call to one PiliVideoPlayer built with no parent
 * view. The constructor initialises the inner player, and setDecodeType initialises it again with
 * the new decode type. The builder-style setters return this so calls can be chained. Listeners
 * are handed straight to the inner player.
 */
package com.teldetor.businesscard.live.player;

import android.content.Context;

import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.consts.PlayerState;
import com.teldetor.businesscard.live.player.player.IMediaController;
import com.teldetor.businesscard.live.player.player.IMediaPlayer;
import com.teldetor.businesscard.live.player.player.playerimpl.PiliVideoPlayer;

import java.io.IOException;

/**
 * 音频播放器：后台播放，播放视图不挂到任何界面上
 */
public class ZMAudioPlayer implements IZMMediaPlayer {

    /**
     * The single inner player: every method here goes through it, and getActualMediaPlayer hands
     * it out.
     */
    private IMediaPlayer mAudioPlayer;

    public ZMAudioPlayer(Context context) {
        // The second argument, the parent layout, is null.
        mAudioPlayer = new PiliVideoPlayer(context, null);
        // An IOException from init is only printed, so construction never throws and a failed init
        // leaves no sign beyond the stack trace.
        try {
            mAudioPlayer.init();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IZMMediaPlayer setPlayerType(int playerType) {
        mAudioPlayer.setPlayerType(playerType);
        return this;
    }

    /**
     * 需在 setPath 之前调用，解码方式在重新初始化时生效
     */
    @Override
    public IZMMediaPlayer setDecodeType(int decodeType) {
        mAudioPlayer.setDecodeType(decodeType);
        // Runs init a second time so the new decode type applies; a failure is printed rather than
        // thrown, and the method still returns this.
        try {
            mAudioPlayer.init();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void prepare() {
        mAudioPlayer.prepare();
    }

    @Override
    public void setMediaController(IMediaController mediaController) {
        mAudioPlayer.setMediaController(mediaController);
    }

    @Override
    public IMediaController getMediaController() {
        return mAudioPlayer.getMediaController();
    }

    @Override
    public void start() {
        mAudioPlayer.start();
    }

    @Override
    public void pause() {
        mAudioPlayer.pause();
    }

    /**
     * reset passes the inner player's IOException on to the caller, unlike the init calls above.
     */
    @Override
    public void reset() throws IOException {
        mAudioPlayer.reset();
    }

    @Override
    public boolean isPlaying() {
        return mAudioPlayer.isPlaying();
    }

    @Override
    public IZMMediaPlayer setPath(String path) throws IOException {
        // setPath likewise lets an IOException reach the caller.
        mAudioPlayer.setPath(path);
        return this;
    }

    @Override
    public void release() {
        mAudioPlayer.release();
    }

    @Override
    public void stop() {
        mAudioPlayer.stop();
    }

    @Override
    public PlayerState getPlayerState() {
        return mAudioPlayer.getPlayerState();
    }

    @Override
    public int getPlayingType() {
        // Always reports audio, whatever the content at the path.
        return IMediaPlayer.AUDIO;
    }

    @Override
    public IMediaPlayer getActualMediaPlayer() {
        // Callers that need methods beyond IZMMediaPlayer reach the inner player here.
        return mAudioPlayer;
    }

    @Override
    public IZMMediaPlayer setOnPrepareListener(PlayerCallback.OnPrepareListener onPrepareListener) {
        mAudioPlayer.setOnPrepareListener(onPrepareListener);
        return this;
    }

    @Override
    public void prepareAsync() {
        mAudioPlayer.prepareAsync();
    }

    @Override
    public void seekTo(long currentPosition) {
        mAudioPlayer.seekTo(currentPosition);
    }

    /**
     * 只有回看（播放器类型 0）才有时长
     */
    @Override
    public long getDuration() {
        // For any player type other than REPLAY, such as a live stream, the reported duration is 0
        // whatever the inner player holds.
        if (mAudioPlayer.getPlayerType() == IMediaPlayer.REPLAY) {
            return mAudioPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return mAudioPlayer.getCurrentPosition();
    }

    @Override
    public IZMMediaPlayer setOnErrorListener(PlayerCallback.OnErrorListener onErrorListener) {
        mAudioPlayer.setOnErrorListener(onErrorListener);
        return this;
    }

    @Override
    public IZMMediaPlayer setOnCompleteListener(PlayerCallback.OnCompleteListener onCompleteListener) {
        mAudioPlayer.setOnCompleteListener(onCompleteListener);
        return this;
    }

    @Override
    public IZMMediaPlayer setTimeUpdateListener(PlayerCallback.TimeUpdateListener timeUpdateListener) {
        mAudioPlayer.setTimeUpdateListener(timeUpdateListener);
        return this;
    }

    @Override
    public IZMMediaPlayer setOnInfoListener(PlayerCallback.OnInfoListener onInfoListener) {
        mAudioPlayer.setOnInfoListener(onInfoListener);
        return this;
    }

    @Override
    public IZMMediaPlayer setOnBufferingUpdateListener(PlayerCallback.OnBufferingUpdateListener onBufferingUpdateListener) {
        mAudioPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        return this;
    }

    @Override
    public IZMMediaPlayer setOnSeekCompleteListener(PlayerCallback.OnSeekCompleteListener onSeekCompleteListener) {
        mAudioPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        return this;
    }

    @Override
    public long getLastPlayingPosition() {
        return mAudioPlayer.getLastPlayingPosition();
    }
}
