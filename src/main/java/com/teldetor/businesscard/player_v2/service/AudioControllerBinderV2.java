/*
 * Binder handed to clients of the audio service. It forwards player commands and listener
 * registration to one ZMAudioPlayer, keeps the current MediaBean, and reports changes to a
 * NotificationMediaChangeListener. The constructor hooks the pause, start and completion
 * callbacks, so each of those transitions becomes a state sent through notifyPlayerState.
 * setMediaBeanAndPath pushes the media title and cover through notifyMediaInfo. Both kinds of
 * notification are dropped until a listener is set and a media bean has been loaded. After flush
 * the player reference is null, and only the null-checked methods can still be called.
 */
package com.teldetor.businesscard.player_v2.service;

import android.os.Binder;

import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.player_v2.IZMMediaPlayer;
import com.teldetor.businesscard.player_v2.ZMAudioPlayer;
import com.teldetor.businesscard.player_v2.ZMVideoPlayer;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.player_v2.callback.PlayerCallback;
import com.teldetor.businesscard.player_v2.consts.PlayerState;
import com.teldetor.businesscard.player_v2.listener.NotificationMediaChangeListener;
import com.teldetor.businesscard.player_v2.listener.PlayerWrapper;
import com.teldetor.businesscard.player_v2.player.IMediaController;
import com.teldetor.businesscard.player_v2.player.IMediaPlayer;

import java.io.IOException;

/**
 * 1. 所有需要暂停播放的点，都需要执行notifyPlayerState方法，通知到通知栏
 */

public class AudioControllerBinderV2 extends Binder implements PlayerWrapper {

    /**
     * Assigned in the constructor and set to null only by flush.
     */
    private ZMAudioPlayer mPlayer;
    /**
     * mPlayingMediaBean is what getPlaying returns and what start reloads after completion.
     * mChangedMediaBean is written only by notifyMediaBeanChanged and cleared by flush.
     */
    private MediaBean mChangedMediaBean, mPlayingMediaBean;
    private NotificationMediaChangeListener mNotificationListener;
    /**
     * The trial flag and remaining time are just stored here for binder clients to read back;
     * nothing in this class acts on them.
     */
    private boolean mIsInTrial;
    private long mTrialLeftTime;

    public AudioControllerBinderV2(ZMAudioPlayer player) {
        mPlayer = player;

        // 2 = paused, 1 = playing (notification state)
        mPlayer.addOnPauseListener(new PlayerCallback.OnPauseListener() {
            @Override
            public void onPlayerPause(IMediaPlayer mp) {
                notifyPlayerState(2);
            }
        });

        mPlayer.addOnStartListener(new PlayerCallback.OnStartListener() {
            @Override
            public void onPlayStart(IMediaPlayer mp) {
                notifyPlayerState(1);
            }
        });

        // Completion reports the same state as pause, so the notification leaves the playing state
        // once the media ends.
        mPlayer.addOnCompleteListener(new PlayerCallback.OnCompleteListener() {
            @Override
            public void onComplete(IMediaPlayer mp) {
                notifyPlayerState(2);
            }
        });
    }

    @Override
    public void start() {
        // There are three paths. A prepared player just starts. A completed one is reloaded from
        // mPlayingMediaBean and then prepared again. Any other state is only prepared
        // asynchronously, and playback is expected to begin from the prepare callback.
        if (mPlayer.getPlayerState().isPrepared()) {
            mPlayer.start();
        } else if (mPlayer.getPlayerState().isCompleted()){
            // Reloading runs stop, reset and setPath again. An IOException is printed, and
            // prepareAsync still runs afterwards.
            try {
                setMediaBeanAndPath(mPlayingMediaBean);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mPlayer.prepareAsync();
        } else {
            mPlayer.prepareAsync();
        }
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void seekTo(long msec) {
        mPlayer.seekTo(msec);
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    @Override
    public void setPlaySpeed(int speed) {
        mPlayer.setPlaySpeed(speed);
    }

    @Override
    public void reset() throws IOException {
        mPlayer.reset();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public boolean isBuffering() {
        return mPlayer.getPlayerState().isBuffering();
    }

    @Override
    public boolean isPaused() {
        return mPlayer.getPlayerState().isPaused();
    }


    @Override
    public IZMMediaPlayer setPlayerType(int type) {
        return mPlayer.setPlayerType(type);
    }

    @Override
    @Deprecated
    public IZMMediaPlayer setPath(String url) throws IOException {
        return mPlayer.setPath(url);
    }

    @Override
    public void setMediaBeanAndPath(MediaBean mediaBean) throws IOException {
        // The bean is stored before anything else, so notifyMediaInfo and getPlaying see the new
        // media.
        mPlayingMediaBean = mediaBean;
        // Stop and then reset clear the previous source before the new url is set.
        mPlayer.stop();
        mPlayer.reset();
        mPlayer.setPath(mediaBean.liveBean.url);
        notifyMediaInfo();
    }

    @Override
    public void setVolume(float left, float right) {
        // One of the few calls guarded against a flushed player; after flush it silently does
        // nothing.
        if (mPlayer != null) {
            mPlayer.setVolume(left, right);
        }
    }

    @Override
    public MediaBean getPlaying() {
        return mPlayingMediaBean;
    }

    @Override
    public void notifyMediaBeanChanged(MediaBean mediaBean) {
        mChangedMediaBean = mediaBean;
    }

    @Override
    public void setMediaController(IMediaController mediaControl) {
        mPlayer.setMediaController(mediaControl);
    }


    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public long getLastPlayingPosition() {
        return mPlayer.getLastPlayingPosition();
    }

    @Override
    public PlayerState getPlayerState() {
        // After flush this reports PlayerState.NONE instead of reading the player.
        return mPlayer == null ? PlayerState.NONE : mPlayer.getPlayerState();
    }

    @Override
    public void clearAllPlayerCallbacks() {
        if (mPlayer != null) {
            mPlayer.clearAllPlayerCallbacks();
        }
    }

    @Override
    public IZMMediaPlayer setOnPrepareListener(PlayerCallback.OnPrepareListener li) {
        // The listener setters return the underlying player, not this binder, so chained calls go
        // straight to ZMAudioPlayer.
        mPlayer.setOnPrepareListener(li);
        return mPlayer;
    }

    @Override
    public IZMMediaPlayer setOnErrorListener(PlayerCallback.OnErrorListener li) {
        mPlayer.setOnErrorListener(li);
        return mPlayer;
    }

    @Override
    public IZMMediaPlayer addOnCompleteListener(PlayerCallback.OnCompleteListener li) {
        mPlayer.addOnCompleteListener(li);
        return mPlayer;
    }

    @Override
    public void removeOnCompleteListener(PlayerCallback.OnCompleteListener li) {
        mPlayer.removeOnCompleteListener(li);
    }

    @Override
    public IZMMediaPlayer setOnInfoListener(PlayerCallback.OnInfoListener li) {
        mPlayer.setOnInfoListener(li);
        return mPlayer;
    }

    @Override
    public IZMMediaPlayer setTimeUpdateListener(PlayerCallback.TimeUpdateListener li) {
        mPlayer.setTimeUpdateListener(li);
        return mPlayer;
    }

    @Override
    public IZMMediaPlayer addOnPauseListener(PlayerCallback.OnPauseListener li) {
        mPlayer.addOnPauseListener(li);
        return mPlayer;
    }

    @Override
    public void removeOnPauseListener(PlayerCallback.OnPauseListener li) {
        mPlayer.removeOnPauseListener(li);
    }

    @Override
    public void removeAllOnPauseListener() {
        mPlayer.removeAllOnPauseListener();
    }

    @Override
    public IZMMediaPlayer addOnStartListener(PlayerCallback.OnStartListener li) {
        mPlayer.addOnStartListener(li);
        return mPlayer;
    }

    @Override
    public void removeOnStartListener(PlayerCallback.OnStartListener li) {
        mPlayer.removeOnStartListener(li);
    }

    @Override
    public void removeAllOnStartListener() {
        mPlayer.removeAllOnStartListener();
    }

    @Override
    public ZMVideoPlayer setDisplayAspectRatio(int ratio) {
        return null;
    }

    @Override
    public ZMVideoPlayer setDisplayOrientation(int orientation) {
        return null;
    }

    ///////////////////////// audio service custom methods ////////////////////////////////////////////

    public void updateIsInTrial(boolean isInTrial) {
        mIsInTrial = isInTrial;
    }

    public void updateTrialLeftTime(long trialLeftTime) {
        mTrialLeftTime = trialLeftTime;
    }

    public boolean getIsInTrial() {
        return mIsInTrial;
    }

    public long getTrialLeftTime() {
        return mTrialLeftTime;
    }

    /**
     * Null-checked, so it can still run after flush.
     */
    public void unBindZMMediaController() {
        if (mPlayer != null) {
            mPlayer.unBindMediaController();
        }
    }

    public void flush() {
        // This only drops references. It neither stops nor releases the player; the service does
        // that on its own reference in onDestroy.
        mPlayer = null;
        mChangedMediaBean = null;
        mPlayingMediaBean = null;
    }

    public void setNotificationMediaChangeListener(NotificationMediaChangeListener listener) {
        mNotificationListener = listener;
    }

    /**
     * The state is forwarded unchanged (1 or 2 from the hooks above). Nothing is sent before a
     * media bean is loaded or before a listener is set.
     */
    public void notifyPlayerState(int state) {
        if (mNotificationListener != null && mPlayingMediaBean != null) {
            mNotificationListener.onStateChanged(state);
        }
    }

    private void notifyMediaInfo() {
        // Returns quietly when there is no media or no LiveBean. The service receives bizId as
        // groupId and pic as coverPath.
        if (mPlayingMediaBean == null) {
            return;
        }
        LiveBean live = mPlayingMediaBean.liveBean;
        if (live == null) {
            return;
        }

        if (mNotificationListener != null) {
            mNotificationListener.onMediaChanged(live.bizId, live.id, live.title, live.pic);
        }
    }


}
