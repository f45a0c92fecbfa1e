/*
 * Android service that owns one ZMAudioPlayer for background audio and exposes it to clients only
 * through the AudioControllerBinderV2 returned from onBind. It registers itself as the binder's
 * notification listener and forwards media info and play state to AudioNotificationHelper, which
 * exists only after the first onStartCommand. Outside events also steer playback. RxBus events
 * pause on ringing or a call and resume at idle. A broadcast receiver pauses for IM audio, resumes
 * afterwards, and toggles playback from the notification. onDestroy undoes what onCreate and
 * onStartCommand set up.
 */
package com.teldetor.businesscard.player_v2.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.live.consts.LiveConsts;
import com.teldetor.businesscard.player_v2.ZMAudioPlayer;
import com.teldetor.businesscard.player_v2.listener.NotificationMediaChangeListener;
import com.teldetor.businesscard.player_v2.utils.AudioNotificationHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AudioPlayerServiceV2 extends Service implements NotificationMediaChangeListener {

    private static final String TAG = "AudioPlayerServiceV2";

    private AudioControllerBinderV2 mBinder;
    private ZMAudioPlayer mPlayer;
    /**
     * Set only when a ringing or call event paused active playback. It is read and cleared at call
     * idle, and cleared again in onDestroy.
     */
    private boolean mPausedWhenRingingOrCall = false;
    private AudioReceiver mReceiver;
    private AudioNotificationHelper mNotificationHelper;
    private Disposable mRxBusDisposable;

    @Override
    public void onCreate() {
        super.onCreate();

        mPlayer = new ZMAudioPlayer(this);
        // The binder gets the same player instance that this service later stops and releases in
        // onDestroy.
        mBinder = new AudioControllerBinderV2(mPlayer);
        mBinder.setNotificationMediaChangeListener(this);
        initRxBus();

        mReceiver = new AudioReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.teldetor.im.play_audio");
        filter.addAction("com.teldetor.im.record_audio");
        filter.addAction("notification_audio_or_pause");
        // All three actions are handled in AudioReceiver below.
        registerReceiver(mReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand()");
        // The helper is created lazily on the first start command and then reused. Every start
        // command enters the foreground again with an empty notification.
        if (mNotificationHelper == null) {
            mNotificationHelper = new AudioNotificationHelper(this);
        }
        mNotificationHelper.startEmptyForeground();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onMediaChanged(String groupId, int liveId, String title, String coverPath) {
        // Before the first onStartCommand there is no helper, so media and state updates from the
        // binder are dropped.
        if (mNotificationHelper != null) {
            mNotificationHelper.updateInfo(groupId, liveId, title, coverPath);
        }
    }

    @Override
    public void onStateChanged(int state) {
        if (mNotificationHelper != null) {
            mNotificationHelper.updateState(state);
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the subscription first stops bus events from reaching the player while it is
        // being torn down.
        if (mRxBusDisposable != null) {
            mRxBusDisposable.dispose();
            mRxBusDisposable = null;
        }
        mPausedWhenRingingOrCall = false;
        if (mPlayer != null) {
            // Stop only runs if the player is playing, and stop failures are swallowed so that
            // release still runs.
            if (mPlayer.isPlaying()) {
                try {
                    mPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mPlayer != null) {
                Log.i("AudioPlayerService:", "onDestroy , release mediaPlayer");
                mPlayer.release();
            }
            mPlayer = null;
        }

        // Unregisters the receiver that onCreate registered.
        if (mReceiver != null) unregisterReceiver(mReceiver);

        if (mNotificationHelper != null) {
            mNotificationHelper.release();
            mNotificationHelper = null;
        }
    }

    private void initRxBus() {
        mRxBusDisposable = RxBus.getDefault().toEvent().getActual()
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        if (StringUtil.equals(event.code, "com.teldetor.ringring_or_call")) {
                            // Only a playing player is paused and flagged. A call that arrives
                            // while playback is already paused therefore causes no resume at idle.
                            if (mPlayer != null && mPlayer.isPlaying() && mBinder != null) {
                                mPausedWhenRingingOrCall = true;
                                mBinder.pause();
                            }
                        } else if (StringUtil.equals(event.code, "com.teldetor.call_state_idle")) {
                            // Resumes only if the pause came from here and nothing restarted
                            // playback meanwhile. The flag is cleared at every idle.
                            if (mPausedWhenRingingOrCall && mPlayer != null && !mPlayer.isPlaying()) {
                                mBinder.start();
                            }
                            mPausedWhenRingingOrCall = false;
                        } else if (StringUtil.equals(event.code, "com.teldetor.businesscard.player.start")) {
                            // another non-audio player started: drop the foreground notification
                            int liveType = event.getInt("liveType", 1);
                            if (liveType != LiveConsts.AUDIO) {
                                if (mNotificationHelper != null) {
                                    mNotificationHelper.stopForeground();
                                }
                            }
                        }
                    }
                });
    }

    private class AudioReceiver extends BroadcastReceiver {
        /**
         * Held per receiver instance and separate from the call flag, so the IM audio finish
         * resumes only a pause that IM audio caused.
         */
        private boolean mPauseWhenAudioPlay;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;

            if ("com.teldetor.im.play_audio".equals(intent.getAction())
                    || "com.teldetor.im.record_audio".equals(intent.getAction())) {
                // -1 when the extra is missing, which matches neither branch, so the broadcast is
                // ignored.
                int extra = intent.getIntExtra("extra_number", -1);
                if (extra == 1) {// start audio, pause live
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPauseWhenAudioPlay = true;
                        mBinder.pause();
                    }
                } else if (extra == 2) { // finish audio, play live
                    // The flag is cleared at every finish, even when playback has already
                    // restarted, so a repeated finish does nothing.
                    if (mPauseWhenAudioPlay) {
                        mPauseWhenAudioPlay = false;
                        if (mPlayer != null && !mPlayer.isPlaying()) {
                            mBinder.start();
                        }
                    }
                }
            } else if ("notification_audio_or_pause".equals(intent.getAction())) {
                // The toggle is ignored until a media bean has been loaded into the binder.
                // Otherwise it flips between pause and start, and start may re-prepare a completed
                // or unprepared player.
                if (mPlayer == null || mBinder == null || mBinder.getPlaying() == null) return;
                if (mBinder.isPlaying()) {
                    mBinder.pause();
                } else {
                    mBinder.start();
                }
            }
        }
    }

}
