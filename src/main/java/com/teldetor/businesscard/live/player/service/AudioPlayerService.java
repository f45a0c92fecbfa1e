/*
 * An Android bound service that owns one ZMAudioPlayer, a static playlist with a current index,
 * and one listener that receives the player's callbacks. A client binds, gets the ControllerBinder
 * from onBind and calls setPlaylist or setAudio, which stops and resets the player and loads the
 * chosen item's URL. play() then either starts a prepared player or calls prepareAsync, and
 * onPrepared starts playback once preparing finishes. onComplete moves the index through the
 * playlist. RxBus call events and two broadcasts (flag 1 and flag 2) pause playback and later
 * resume it, but only when the service itself did the pausing.
 */
package com.teldetor.businesscard.live.player.service;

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
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.player.IZMMediaPlayer;
import com.teldetor.businesscard.live.player.ZMAudioPlayer;
import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.consts.PlayerState;
import com.teldetor.businesscard.live.player.player.IMediaController;
import com.teldetor.businesscard.live.player.player.IMediaPlayer;
import com.teldetor.businesscard.player_v2.bean.MediaBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayerService extends Service implements PlayerCallback.OnCompleteListener, PlayerCallback.OnInfoListener,
        PlayerCallback.OnErrorListener, PlayerCallback.OnPrepareListener, PlayerCallback.TimeUpdateListener, PlayerCallback.OnSeekCompleteListener {


    private ControllerBinder mBinder;
    private ZMAudioPlayer mPlayer;
    /**
     * Static, so getPlaying() can read the current item without a service instance; onCreate
     * resets both fields and onDestroy clears them.
     */
    private static List<MediaBean> sPlaylist;
    private static int sPosition;
    /**
     * The only listener that player callbacks reach; setAudioPlayerListener replaces it.
     */
    private AudioPlayerListener mListener;

    private AudioReceiver mReceiver;
    private ArrayMap<String, AudioPlayerListener> mListeners = new ArrayMap<>();
    
    /**
     * Set only when a ringing or call event paused a player that was playing, so the idle event
     * resumes only playback this service interrupted.
     */
    private boolean mPausedWhenRingingOrCall = false;

    private Disposable mEventDisposable;

    /**
     * Service 生命周期：创建。
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mBinder = new ControllerBinder();
        // Every callback is registered here before any client can bind, so no player event is
        // missed.
        mPlayer = new ZMAudioPlayer(this);
        mPlayer.setDecodeType(IMediaPlayer.MEDIA_CODEC_AUTO);

        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompleteListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnPrepareListener(this);
        mPlayer.setTimeUpdateListener(this);
        mPlayer.setOnSeekCompleteListener(this);

        // A fresh service starts with an empty playlist at index 0, even if an earlier instance
        // left data in the static fields.
        sPlaylist = new ArrayList<>();
        sPosition = 0;

        // 注册消息总线
        mEventDisposable = RxBus.getDefault().toEvent()
        .getActual()
        .subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                if (StringUtil.equals(event.code, "com.teldetor.ringring_or_call")) {
                    // Pausing only a playing player keeps the flag false when nothing was
                    // interrupted, so idle will not start audio the user had stopped.
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPausedWhenRingingOrCall = true;
                        pause(true);
                    }
                } else if (StringUtil.equals(event.code, "com.teldetor.call_state_idle")) {
                    if (mPausedWhenRingingOrCall) {
                        // Cleared at every idle, whether or not a resume is needed.
                        mPausedWhenRingingOrCall = false;
                        // If playback was already restarted during the call, start is skipped so
                        // prepareAsync is not run again.
                        if (mPlayer != null && !mPlayer.isPlaying()) {
                            start(true);
                        }
                    }
                }
            }
        });

        // 注册音频播放广播接收器
        mReceiver = new AudioReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.teldetor.im.play_audio");
        filter.addAction("com.teldetor.im.record_audio");
        // Both actions go to one receiver, and AudioReceiver handles them the same way.
        registerReceiver(mReceiver, filter);
    }

    /**
     * 返回绑定器。
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Service 生命周期：销毁。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        sPosition = 0;
        sPlaylist = null;
        mPausedWhenRingingOrCall = false;

        // Disposing stops RxBus events from calling pause or start on a destroyed service.
        if (mEventDisposable != null && !mEventDisposable.isDisposed()) {
            mEventDisposable.dispose();
        }
        
        if (mPlayer != null) {
            // The player is stopped only while it is playing; setting the field to null then makes
            // getState() report NONE.
            if (mPlayer.isPlaying()) {
                try {
                    mPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mPlayer = null;
        }

        // 注销广播接收器
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * 是否正在播放。
     * 
     * @param type
     * @param id
     * @return
     */
    public boolean isPlaying(int type, String id) {
        // Playback counts only while the state is playing or buffering and the id is neither blank
        // nor "0". For example, state playing with id "0" returns false before the current item is
        // read.
        if ((getState().isPlaying() || getState().isBuffering()) && !StringUtil.isBlank(id) && !id.equals("0")) {
            MediaBean info = getPlaying();
            if (info == null) return false;
            // Type 1 compares the id with the string form of liveBean.id, and type 2 compares it
            // with liveBean.id directly; any other type returns false.
            if (type == 1) {
                if (id.equals(info.liveBean.id + "")){
                    return true;
                }
            } else if (type == 2) {
                if (id.equals(info.liveBean.id)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取当前播放的音频。
     */
    public static MediaBean getPlaying() {
        return ListUtil.get(sPlaylist, sPosition);
    }

    /**
     * 获取播放器状态。
     */
    private PlayerState getState() {
        return mPlayer == null ? PlayerState.NONE : mPlayer.getPlayerState();
    }

    /**
     * 暂停播放音频。
     */
    private void pause(boolean pausePlayer) {
        // When pausePlayer is false the pause came from the media controller, so only the listener
        // is told.
        if (pausePlayer) mPlayer.pause();
        if (mListener != null) {
            mListener.onPause();
        }
    }

    /**
     * 开始播放音频。
     */
    private void start(boolean startPlayer) {
        // NONE means no player exists, and a toast is shown instead of playing.
        PlayerState state = getState();

        // 错误状态，不执行这里
        if (state == PlayerState.NONE) {
            ToastUtil.showMessage("播放地址不存在！");

        } else {
            if (startPlayer) {
                // 准备好了，直接播放
                if (getState().isPrepared()) {
                    mPlayer.start();
                } else if (getState().isCompleted()) {
                    mBinder.setAudio(getPlaying());
                    mPlayer.prepareAsync();
                } else {
                    // Playback then starts in onPrepared, after prepareAsync finishes.
                    mPlayer.prepareAsync();
                }
            }
            // The listener hears onPlaying as soon as playback is asked for, before prepareAsync
            // has finished.
            if (mListener != null) {
                mListener.onPlaying();
            }
        }
    }

    /**
     * 播放器回调接口：一首歌曲播放完毕，播放列表中的下一首。
     */
    @Override
    public void onComplete(IMediaPlayer mp) {
        // 列表播放完毕，停止播放
        if (ListUtil.isNotEmpty(sPlaylist)) {
            // With three items at index 2, 2 + 1 >= 3, so the index goes back to 0 and
            // onCompletion fires without loading a new item. At index 0 the index becomes 1 and
            // item 1 is loaded.
            if (sPosition + 1 >= sPlaylist.size()) {
                sPosition = 0;
                if (mListener != null) {
                    mListener.onCompletion();
                }
            } else {
                sPosition++;
                // With skip set, setAudio looks the item up by id and sets sPosition to the first
                // match. If an earlier item shares that id, the index jumps back to that item.
                mBinder.setAudio(sPlaylist.get(sPosition), true);
                if (mListener != null) {
                    mListener.onChange(sPlaylist.get(sPosition));
                }
            }
        }
    }

    /**
     * 播放器回调接口：播放过程中发生错误。
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what) {
        if (mListener != null) {
            mListener.onError(what);
        }
        // Returns true whatever the error code, after telling the listener.
        return true;
    }

    /**
     * 播放器回调接口：播放过程中的信息。
     */
    @Override
    public void onInfo(IMediaPlayer mp, int what, int extra) {
        // Any info code other than the three buffering and rendering codes is ignored.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START: // 缓冲开始
                if (mListener != null) {
                    mListener.onBufferingStart();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END: // 缓冲结束
                if (mListener != null) {
                    mListener.onBufferingEnd();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START: // 音频开始渲染
                if (mListener != null) {
                    mListener.onAudioRenderingStart();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 播放器回调接口：prepareAsync()调用后，准备工作已完成。
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The listener is told first, then the player starts, so every prepareAsync ends in
        // playback unless the player has been nulled.
        if (mListener != null) {
            mListener.onPrepared();
        }
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    /**
     * 播放器回调接口：播放过程中实时播放对应的时间信息回调。
     *
     * @param time 当前时间 单位： 毫秒
     */
    @Override
    public void onTimeUpdating(long time) {
        if (mListener != null) {
            mListener.onTimeUpdating(time);
        }
    }

    /**
     * 播放器回调接口：播放过程中实时播放stop时对应的时间。
     *
     * @param time 当前时间 单位： 毫秒
     */
    @Override
    public void onTimeUpdateStop(long time) {
        if (mListener != null) {
            mListener.onTimeUpdateStop(time);
        }
    }

    /**
     * 播放器回调接口：音频拖动完成监听器。
     *
     * @param mp
     */
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (mListener != null) {
            mListener.onSeekComplete();
        }
    }

    /**
     * 音频播放器监听器
     */
    public interface AudioPlayerListener {
        /**
         * 缓冲开始
         */
        void onBufferingStart();

        /**
         * 缓冲结束
         */
        void onBufferingEnd();

        void onAudioRenderingStart();

        void onPause();

        void onCompletion();

        void onError(int what);

        void onPlaying();

        void onPrepared();

        void onChange(MediaBean info);

        /**
         * 拖动完成监听器
         */
        void onSeekComplete();

        /**
         * 播放过程中实时播放对应的时间信息回调
         *
         * @param time 当前时间 单位： 毫秒
         */
        void onTimeUpdating(long time);

        /**
         * 播放过程中实时播放stop时对应的时间
         *
         * @param time 当前时间 单位： 毫秒
         */
        void onTimeUpdateStop(long time);
    }

    public interface AudioPlayerController {

        void setController(IMediaController controller);

        void setPlaylist(List<MediaBean> playlist, int position);

        void setAudio(MediaBean info);

        void setAudio(MediaBean info, boolean match);

        void play();

        void stop();

        void seekTo(long position);

        // 将回调接口传递到Service内部监听
        void setAudioPlayerListener(String className, AudioPlayerListener listener);

        MediaBean getPlaying();

        PlayerState getState();

        boolean isPlaying(int type, String id);

        void pauseAudio();

        long getCurPos();

        IZMMediaPlayer getAudioPlayer();
    }

    /**
     * The object returned from onBind; each method works on the service's player, static playlist
     * and listener.
     */
    private class ControllerBinder extends Binder implements AudioPlayerController {

        @Override
        public void setController(IMediaController controller) {
            // 控制器的播放、暂停只通知监听者，不再操作播放器
            controller.addMediaStateListener(new IMediaController.OnMediaStateListener() {
                @Override
                public void onPlay() {
                    // False is passed because the controller drives the player itself, so only the
                    // listener is notified.
                    start(false);
                }

                @Override
                public void onPause() {
                    AudioPlayerService.this.pause(false);
                }
            });
            // The state listener is added before the controller is attached to the player.
            mPlayer.setMediaController(controller);
        }

        @Override
        public void setAudio(MediaBean info) {
            setAudio(info, false);
        }

        /**
         * 设置播放的数据源。
         *
         * @param info
         */
        @Override
        public void setAudio(MediaBean info, boolean isSkip) {
            // A null item or a blank URL returns at once, leaving the playlist, the index and the
            // player unchanged.
            if (info == null || StringUtil.isBlank(info.liveBean.url)) return;

            // Skip mode keeps the playlist: it searches by id, moves the index to a match, or
            // appends the item and points at the new last slot. For example, adding an unknown id
            // to a two-item list makes the size 3 and the index 2.
            if (isSkip) {
                int index = -1;
                for (int i = 0; i <sPlaylist.size(); i++) {
                    MediaBean item = sPlaylist.get(i);
                    if (info.liveBean.id == item.liveBean.id) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    sPosition = index;
                } else {
                    sPlaylist.add(info);
                    sPosition = sPlaylist.size() - 1;
                }
            } else {
                // Non-skip mode replaces the whole playlist with this one item.
                sPlaylist.clear();
                sPlaylist.add(info);
                sPosition = 0;
            }

            // The player is stopped and reset before the new path is set; only an IOException is
            // caught and printed.
            try {
                mPlayer.stop();
                mPlayer.reset();
                mPlayer.setPath(info.liveBean.url);
                // 直播为 1，点播为 0
                mPlayer.setPlayerType(LiveBean.isPlaying(info.liveBean.liveState) ? 1 : 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setPlaylist(List<MediaBean> playlist, int position) {
            if (ListUtil.isEmpty(playlist)) return;

            // The caller's list itself becomes the playlist, so changes made to it later also
            // change what onComplete walks through.
            sPlaylist = playlist;
            MediaBean info = ListUtil.get(sPlaylist, position);
            // If no item is found at the given position, the first item is played instead.
            if (info == null) info = sPlaylist.get(0);
            // Skip mode then finds the item by id and sets sPosition to its index.
            setAudio(info, true);
        }

        @Override
        public void play() {
            // Acts as a toggle: a playing player is paused, anything else goes through
            // start(true).
            if (mPlayer.isPlaying()) {
                AudioPlayerService.this.pause(true);
            } else {
                AudioPlayerService.this.start(true);
            }
        }

        @Override
        public void stop() {
            try {
                // Exceptions from stop are caught and printed, and the listener is not told.
                mPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void seekTo(long position) {
            mPlayer.seekTo(position);
        }

        /**
         * 设置传递过来的监听对象。
         *
         * @param listener
         */
        @Override
        public void setAudioPlayerListener(String className, AudioPlayerListener listener) {
            // Each call replaces the earlier listener, so only the client that registered last
            // gets callbacks.
            mListener = listener;
        }

        /**
         * 返回当前播放的音频信息对象。
         */
        @Override
        public MediaBean getPlaying() {
            return AudioPlayerService.getPlaying();
        }

        /**
         * 返回音频播放器的状态。
         */
        @Override
        public PlayerState getState() {
            return AudioPlayerService.this.getState();
        }

        /**
         * 是否正在播放音频。
         */
        @Override
        public boolean isPlaying(int type, String id) {
            return AudioPlayerService.this.isPlaying(type, id);
        }

        /**
         * 暂停播放音频。
         */
        @Override
        public void pauseAudio() {
            AudioPlayerService.this.pause(true);
        }

        @Override
        public long getCurPos() {
            // Returns the player's last playing position.
            return mPlayer.getLastPlayingPosition();
        }

        @Override
        public IZMMediaPlayer getAudioPlayer() {
            // Calls made directly on the returned player do not pass through this service's pause
            // and start, so the listener hears only the player's own callbacks.
            return mPlayer;
        }
    }

    /**
     * 广播接收器，用于监听发送发语音和播放远程语音的广播，
     * 保证在播放语音时发送语音停止播放，同时在发送语音结束后
     * 继续远程语音。
     */
    private class AudioReceiver extends BroadcastReceiver {

        /**
         * Kept apart from the call flag, so a broadcast resumes only playback that a broadcast
         * paused.
         */
        private boolean mPauseWhenAudioPlay;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            if ("com.teldetor.im.play_audio".equals(intent.getAction())
                    || "com.teldetor.im.record_audio".equals(intent.getAction())) {
                // Flag 1 pauses playback and flag 2 resumes it; a missing extra reads as -1 and is
                // ignored.
                int flag = intent.getIntExtra("extra_number", -1);
                if (flag == 1) {
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPauseWhenAudioPlay = true;
                        AudioPlayerService.this.pause(true);
                    }
                } else if (flag == 2) {
                    // The flag is cleared before resuming, so a second flag 2 does nothing.
                    if (mPauseWhenAudioPlay) {
                        mPauseWhenAudioPlay = false;
                        if (mPlayer != null && !mPlayer.isPlaying()) {
                            AudioPlayerService.this.start(true);
                        }
                    }
                }
            }
        }
    }
}
