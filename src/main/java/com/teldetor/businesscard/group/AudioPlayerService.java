/*
 * Plays a playlist of ModelLive audio items in a bound service and tells registered listeners
 * about each playback change. Clients bind, receive ControllerBinder as an AudioPlayerController,
 * then call setPlaylist or setAudio to load an item, play to toggle and stop to halt. Player
 * callbacks move the state from READY through BUFFERING, PLAYING or PAUSE and back to READY.
 * Playlist, position and state are static, so getPlaying, getState and isPlaying work without a
 * binding. A broadcast receiver pauses playback while a call is active and resumes it afterwards.
 */
package com.teldetor.businesscard.group;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.live.ModelLive;
import com.teldetor.businesscard.widget.MediaController;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AudioPlayerService extends Service implements IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {
    /**
     * Values of sState; READY is restored after completion, error, stop and destroy, and BUFFERING
     * is set when an item loads.
     */
    public static final int READY = 1;
    public static final int BUFFERING = 2;
    public static final int PLAYING = 3;
    public static final int PAUSE = 4;

    /**
     * Static fields outlive any one instance, so onCreate and onDestroy reset them; sPlaylist is
     * null after onDestroy.
     */
    private static List<ModelLive> sPlaylist;
    private static int sPosition;
    private static int sState = READY;// 初始化状态

    private AudioPlayer mPlayer;
    private ControllerBinder mBinder;
    /**
     * Keyed by tag: registering again with the same tag replaces the old listener, and a null
     * listener removes it.
     */
    private ArrayMap<String, AudioPlayerListener> mListeners = new ArrayMap<>();
    /**
     * True only when the call broadcast paused a playing player, so the idle broadcast resumes
     * nothing the user paused; e.g. if playback was paused by hand before ringing, it stays paused
     * after the call.
     */
    private boolean mPausedByCall;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || StringUtil.isBlank(intent.getAction())) return;
            String action = intent.getAction();
            if (action.equals("com.teldetor.ringring_or_call")) {//通话，暂停播放
                if (mPlayer != null && mPlayer.isPlaying()) {
                    pause(true);
                    mPausedByCall = true;
                }
            } else if (action.equals("com.teldetor.call_state_idle")) {
                if (mPausedByCall && mPlayer != null && !mPlayer.isPlaying()) {
                    start(true);
                }
                // Cleared on every idle broadcast, so a later idle never resumes a stale pause.
                mPausedByCall = false;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mBinder = new ControllerBinder();
        mPlayer = new AudioPlayer(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnPreparedListener(this);
        sState = READY;
        sPlaylist = new ArrayList<>();
        sPosition = 0;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.teldetor.ringring_or_call");
        intentFilter.addAction("com.teldetor.call_state_idle");
        registerReceiver(mReceiver, intentFilter);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        sState = READY;
        sPosition = 0;
        sPlaylist = null;
        if (mPlayer != null) {
            try {
                // A failure is logged so destroy still goes on to unregister the receiver.
                mPlayer.stopPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayer = null;
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * 获取当前播放的实体
     */
    public static ModelLive getPlaying() {
        return ListUtil.get(sPlaylist, sPosition);
    }

    /**
     * 获取当前播放器的播放状态
     */
    public static int getState() {
        return sState;
    }

    /**
     * 判断当前实体是否正在播放
     *
     * @param type id的类型 1：活动id  2：audio id
     */
    public static boolean isPlaying(int type, String id) {
        boolean ret = false;
        // Only PLAYING or BUFFERING count, and a blank or "0" id never matches; type 1 compares
        // play.id as text (id 42 matches "42"), type 2 compares sid, and any other type gives
        // false.
        if ((sState != PLAYING && sState != BUFFERING) ||
                StringUtil.isBlank(id) || id.equals("0")) {
            return ret;
        }
        ModelLive play = getPlaying();
        if (play != null) {
            if (type == 1) {
                ret = id.equals(play.id + "");
            } else if (type == 2) {
                ret = id.equals(play.sid);
            }
        }
        return ret;
    }

    /**
     * isPauseAudio is false when the MediaController already paused the player itself, so only
     * sState and the listeners are updated.
     */
    private void pause(boolean isPauseAudio) {
        if (isPauseAudio) {
            mPlayer.pause();
        }
        sState = PAUSE;
        for (AudioPlayerListener l : mListeners.values()) {
            if (l != null) {
                l.onPause();
            }
        }
    }

    /**
     * Same split as pause: false syncs state and listeners after the controller has started the
     * player.
     */
    private void start(boolean isPlayAudio) {
        if (isPlayAudio) {
            mPlayer.start();
        }
        sState = PLAYING;
        for (AudioPlayerListener l : mListeners.values()) {
            if (l != null) {
                l.onPlaying();
            }
        }
    }


    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // After the last item, sPosition wraps to 0 and onCompletion fires without loading
        // anything; otherwise the next item loads. E.g. with size 3, position 1 moves to 2, and
        // position 2 wraps to 0.
        if (sPosition + 1 >= sPlaylist.size()) {//播放完成
            sPosition = 0;
            for (AudioPlayerListener l : mListeners.values()) {
                if (l != null) {
                    l.onCompletion();
                }
            }
        } else {
            ++sPosition;
            // setAudio locates the item again by id or sid, so with duplicates sPosition becomes
            // the first match.
            mBinder.setAudio(AudioPlayerService.sPlaylist.get(sPosition));
            for (AudioPlayerListener l : mListeners.values()) {
                if (l != null) {
                    l.onChange(AudioPlayerService.sPlaylist.get(sPosition));
                }
            }
        }
        // Set after setAudio, so even while the next item is loading the state reads READY until
        // onPrepared or buffering info changes it.
        sState = READY;
    }


    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        for (AudioPlayerListener l : mListeners.values()) {
            if (l != null) {
                l.onError(extra);
            }
        }
        sState = READY;
        return true;//true表示已处理
    }


    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Other info codes leave sState alone and notify no listener.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {//开始缓冲
            sState = BUFFERING;
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {//缓冲结束
            sState = PLAYING;
        }
        for (AudioPlayerListener l : mListeners.values()) {
            if (l != null) {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    l.onBufferingStart();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    l.onBufferingEnd();
                }
            }
        }
        return true;//true表示已处理
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        for (AudioPlayerListener l : mListeners.values()) {
            if (l != null) {
                l.onPrepared();
            }
        }
        // PLAYING is set only after every listener's onPrepared has run.
        sState = PLAYING;
    }

    class ControllerBinder extends Binder implements AudioPlayerController {

        @Override
        public void setController(MediaController controller) {
            // The controller drives mPlayer directly, so its play and pause callbacks pass false
            // and only sync sState and the listeners.
            controller.setMediaStateListener(new MediaController.OnPlayStateListener() {
                @Override
                public void onPlay() {
                    start(false);
                }

                @Override
                public void onPause() {
                    pause(false);
                }
            });
            controller.setMediaPlayer(mPlayer);
            mPlayer.setMediaController(controller);
        }

        @Override
        public void setAudio(ModelLive model) {
            // A null model or blank url is ignored and leaves the current item and state
            // unchanged.
            if (model == null || StringUtil.isBlank(model.url)) {
                return;
            }
            int position = -1;
            // Type 2 items match on sid, others on numeric id; a match only moves sPosition, while
            // a new item is appended and becomes current.
            for (int i = 0; i < sPlaylist.size(); i++) {
                if (model.type == 2) {
                    if (model.sid.equals(sPlaylist.get(i).sid)) {
                        position = i;
                        break;
                    }
                } else {
                    if (model.id == sPlaylist.get(i).id) {
                        position = i;
                        break;
                    }
                }
            }
            if (position >= 0) {
                sPosition = position;
            } else {
                sPlaylist.add(model);
                sPosition = sPlaylist.size() - 1;
            }
            AVOptions options = new AVOptions();
            options.setInteger("mediacodec", 0);
            options.setInteger("start-on-prepared", 1);
            // Extra buffering, timeout and live-streaming options are added only when
            // ModelLive.isPlaying accepts the item's liveState.
            if (ModelLive.isPlaying(model.liveState)) {
                options.setInteger("rtmp_buffer", 1000);
                options.setInteger("get-av-frame-timeout", 10000);
                options.setString("fflags", "nobuffer");
                options.setInteger("live-streaming", 1);
            }
            mPlayer.setAVOptions(options);
            mPlayer.setAudioPath(model.url);
            // BUFFERING lasts until onPrepared or a buffering-end info sets PLAYING.
            sState = BUFFERING;
        }

        @Override
        public void setPlaylist(List<ModelLive> playlist, int position) {
            // A null or empty list is ignored; otherwise the caller's list object becomes
            // sPlaylist, and a position that ListUtil.get cannot resolve falls back to the first
            // item.
            if (ListUtil.isEmpty(playlist)) {
                return;
            } else {
                sPlaylist = playlist;
                ModelLive play = ListUtil.get(sPlaylist, position);
                if (play == null) {
                    play = sPlaylist.get(0);
                }
                setAudio(play);
            }
        }

        @Override
        public void play() {
            // Toggles on the player's real state rather than on sState.
            if (mPlayer.isPlaying()) {
                pause(true);
            } else {
                start(true);
            }
        }

        @Override
        public void stop() {
            // Any exception from stopPlayback is printed, and sState still returns to READY.
            try {
                mPlayer.stopPlayback();//相当于stop
            } catch (Exception e) {
                e.printStackTrace();
            }
            sState = READY;
        }

        @Override
        public void setAudioPlayerListener(String tag, AudioPlayerListener l) {
            if (l == null) {
                mListeners.remove(tag);
            } else {
                mListeners.put(tag, l);
            }
        }
    }

    /**
     * Operations a bound client reaches through the ControllerBinder returned by onBind.
     */
    public interface AudioPlayerController {
        void setController(MediaController controller);

        void setAudio(ModelLive audio);

        void setPlaylist(List<ModelLive> playlist, int index);

        void play();

        void stop();

        void setAudioPlayerListener(String tag, AudioPlayerListener l);
    }

    /**
     * Callbacks fanned out to every registered listener; onError receives the player's extra code,
     * not the what code.
     */
    public interface AudioPlayerListener {
        void onPrepared();

        void onPause();

        void onPlaying();

        void onCompletion();

        void onChange(ModelLive audio);

        void onError(int what);

        /**
         * 开始缓冲
         */
        void onBufferingStart();

        /**
         * 缓冲结束
         */
        void onBufferingEnd();
    }
}
