/*
 * Drives a home screen's mini audio player bar and a resume-playback record card, both tied to the
 * owner's lifecycle. Broadcasts sent inside the app show the bar for a MediaBean, bind to
 * AudioPlayerServiceV2 and wire the controller's listeners. Other broadcasts, an event-bus start
 * event, or the end of a trial tear the bar down, unbind, and may stop the service. The bar
 * fragment, the service connection and the controller binder are shared state: the bar exists only
 * while mAudioPlayerBarFragment is non-null, and the controller exists only from
 * onServiceConnected until unbindAudioService. The record card is shown on resume only when no bar
 * fragment is added.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.arch.lifecycle.LifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.HomeWatcher;
import com.teldetor.businesscard.common.utils.TaskUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.home.widget.HomePlayerRecordView;
import com.teldetor.businesscard.home_v2.ui.behavior.PlayerBehavior;
import com.teldetor.businesscard.live.bean.PlayerRecordBean;
import com.teldetor.businesscard.live.provider.PlayerRecordDao;
import com.teldetor.businesscard.live.provider.impl.PlayerRecordDaoImpl;
import com.teldetor.businesscard.live.ui.AudioPlayerBarFragment;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.player_v2.callback.PlayerCallback;
import com.teldetor.businesscard.player_v2.player.IMediaPlayer;
import com.teldetor.businesscard.player_v2.service.AudioControllerBinderV2;
import com.teldetor.businesscard.player_v2.service.AudioPlayerServiceV2;
import com.teldetor.businesscard.player_v2.view.ZMAudioPlayerFragment;
import com.teldetor.library.logger.Logger;
import com.teldetor.zm.component.UiModule;

public class HomePlayerModule extends UiModule {
    private AudioPlayerBarFragment mAudioPlayerBarFragment;

    /**
     * Actions that PlayerReceiver handles. They are public so that senders can reference the same
     * strings.
     */
    public static final String ACTION_BIND_AUDIO = "com.teldetor.media.audio.bind";
    public static final String ACTION_PAUSE_AUDIO = "com.teldetor.media.audio.pause";
    public static final String ACTION_UNBIND_AUDIO = "com.teldetor.media.audio.unbind";
    private View mLayoutAudioPlayerBar;
    private PlayerBehavior mPlayerBehavior;
    private PlayerReceiver mReceiver;
    private AudioControllerBinderV2 mAudioPlayerController;
    private AudioServiceConnection mAudioServiceConnection;
    private FragmentManager mFragmentManager;
    /**
     * mIsIntrial and mTrialLeftTimeInService are copied from the controller on each connection. A
     * value of -1 means no limit is known, and the time listener ignores the limit in that case.
     */
    private boolean mIsIntrial;
    private long mTrialLeftTimeInService = -1L;
    private HomeWatcher mHomeWatcher;
    private PlayerRecordDao mRecordDao;
    private HomePlayerRecordView mRecordView;
    private PlayerBehavior mRecordBehavior;
    /**
     * Starts true so that the first resume may show the record card. A Home press sets it back to
     * true, and a shown card clears it.
     */
    private boolean mIsRestartFromHome = true;
    private PlayerRecordBean playerRecordBean;

    public HomePlayerModule(LifecycleOwner lifecycle) {
        super(lifecycle);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        super.onCreate(owner);
        // The cast assumes the owner's context is a FragmentActivity; any other context throws
        // ClassCastException.
        mFragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        initViews();
        registerReceiver();
        // Must run here, before onResume, because onResume and onPause call mHomeWatcher without a
        // null check.
        registerHomeReceiver();
        registerEvent();
    }

    private void initViews() {
        mLayoutAudioPlayerBar = getRoot().findViewById(com.teldetor.mobilecard.R.id.layout_audio_player_bar);
        mRecordView = (HomePlayerRecordView) getRoot().findViewById(com.teldetor.mobilecard.R.id.layout_play_record);
    }



    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        super.onResume(owner);
        mHomeWatcher.startWatch();
        showPlayRecord();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        super.onPause(owner);
        mHomeWatcher.stopWatch();
        // Animates the card out on every pause. It only comes back on a later resume if
        // mIsRestartFromHome is still true.
        hideRecordView();
    }

    //显示播放记录
    private void showPlayRecord() {
        // An added bar fragment takes priority, so the card never shows on top of an active player
        // bar.
        if (mAudioPlayerBarFragment != null && mAudioPlayerBarFragment.isAdded()) return;
        if (!mIsRestartFromHome) return;
        // The DAO is created lazily on the first resume that gets past the guards, then reused.
        if (mRecordDao == null) mRecordDao = new PlayerRecordDaoImpl();
        playerRecordBean = mRecordDao.getPlayerRecordBean();
        if (playerRecordBean != null) {
            showRecordView();
            mRecordView.show(playerRecordBean);
            // Cleared only when a record was found. With no record, the flag stays true and the
            // next resume queries again.
            mIsRestartFromHome = false;
        }
    }

    //显示播放记录
    private void showRecordView() {

        if (mAudioPlayerBarFragment != null && mAudioPlayerBarFragment.isAdded()) return;

        // Animates in only when a record is loaded, the card is not already visible, and the
        // view's isCloseForce flag is not set.
        if (playerRecordBean != null && mRecordView!= null && mRecordView.getVisibility() != View.VISIBLE && !mRecordView.isCloseForce) {
              getRecordBehavior().setEnable(true);
              getRecordBehavior().anim(true, mRecordView);
        }
    }

    //隐藏播放记录
    private void hideRecordView() {
        if (mRecordView != null && mRecordView.getVisibility() == View.VISIBLE) {
            getRecordBehavior().setEnable(false);
            getRecordBehavior().anim(false, mRecordView);
        }
    }

    /**
     * Both behavior getters read the PlayerBehavior from the view's CoordinatorLayout params once
     * and cache it. The view must sit in a CoordinatorLayout with that behavior type, or the cast
     * fails.
     */
    private PlayerBehavior getPlayerBehavior() {
        if (mPlayerBehavior == null)
            mPlayerBehavior = (PlayerBehavior) ((CoordinatorLayout.LayoutParams) mLayoutAudioPlayerBar.getLayoutParams()).getBehavior();
        return mPlayerBehavior;
    }

    private PlayerBehavior getRecordBehavior() {
        if (mRecordBehavior == null)
            mRecordBehavior = (PlayerBehavior) ((CoordinatorLayout.LayoutParams) mRecordView.getLayoutParams()).getBehavior();
        return mRecordBehavior;
    }

    /**
     * 注册广播接收器
     */
    private void registerReceiver() {
        mReceiver = new PlayerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BIND_AUDIO);
        intentFilter.addAction(ACTION_PAUSE_AUDIO);
        intentFilter.addAction(ACTION_UNBIND_AUDIO);
        // Unlike the three constants, this action is matched by its literal string both here and
        // in PlayerReceiver.
        intentFilter.addAction("notification_audio_stop");
        // Only this app's broadcasts reach the receiver: not exported from API 33, and below it
        // the app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mReceiver, intentFilter, Constant.Broadcast_PERMISSION, null);
        }
    }

    /**
     * Shows the bar for a bean. On the first bind it creates and adds the fragment. Later binds
     * reuse it through setAudio. The record card is hidden at once, without animation, before the
     * bar animates in.
     */
    private void initAudioPlayerFragment(MediaBean bean) {

        if (mRecordView != null && mRecordView.getVisibility() == View.VISIBLE) {
            mRecordView.hide();
        }

        if (mAudioPlayerBarFragment == null) {
            mAudioPlayerBarFragment = AudioPlayerBarFragment.newInstance(bean);
            mAudioPlayerBarFragment.setAudioController(new AudioPlayerBarFragment.AudioController() {
                @Override
                public void play() {
                    // Toggles playback. Taps before the service connects do nothing, because the
                    // controller is still null.
                    if (mAudioPlayerController != null) {
                        if (mAudioPlayerController.isPlaying()) {
                            mAudioPlayerController.pause();
                        } else {
                            mAudioPlayerController.start();
                        }
                    }
                }

                @Override
                public void stop() {
                    // Full teardown. Playback stops, the bar hides, the service unbinds, and
                    // hideAudioPlayerBar also stops the service itself.
                    if (mAudioPlayerController != null) {//如果controller不为空，则停止播放
                        mAudioPlayerController.stop();
                    }
                    hideAudioPlayerBar();
                }

                @Override
                public void click() {
                    // Only hides the bar and unbinds. Unlike stop(), it leaves the service
                    // running.
                    hideBarAndUnBindAudio();
                }
            });
            TaskUtil.addFragment(mFragmentManager, mAudioPlayerBarFragment, com.teldetor.mobilecard.R.id.layout_audio_player_bar);
        } else {
            mAudioPlayerBarFragment.setAudio(bean);
        }
        getPlayerBehavior().setEnable(true);
        getPlayerBehavior().anim(true, mLayoutAudioPlayerBar);
    }

    /**
     * 清空音频所有注册的回调
     */
    private void clearAllCallbacks() {
        // Removes the three listeners added in onServiceConnected by identity, which is why they
        // are held in fields.
        if (mAudioPlayerController != null) {
            mAudioPlayerController.clearAllPlayerCallbacks();
            mAudioPlayerController.removeOnCompleteListener(mOnCompleteListener);
            mAudioPlayerController.removeOnPauseListener(mOnPauseListener);
            mAudioPlayerController.removeOnStartListener(mOnStartListener);
        }
    }

    /**
     * 解除音频控制服务
     */
    private void unbindAudioService() {
        if (mAudioServiceConnection != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // registered, so a failure is only printed. The connection is dropped either way.
                getContext().unbindService(mAudioServiceConnection);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mAudioServiceConnection = null;
        }
        // Runs after unbinding but while the controller reference is still held, then drops the
        // controller.
        clearAllCallbacks();
        mAudioPlayerController = null;
    }

    public boolean isAudioBarEnabled() {
        // True from the first bind until the bar is hidden, whether or not the fragment has
        // finished adding or animating.
        return mAudioPlayerBarFragment != null;
    }

    /**
     * Heaviest teardown path. It flushes the controller, hides the bar and unbinds, then stops
     * AudioPlayerServiceV2 altogether.
     */
    private void hideAudioPlayerBar() {
        if (mAudioPlayerController != null) {
            mAudioPlayerController.flush();
        }
        hideBarAndUnBindAudio();
        getContext().stopService(new Intent(getContext(), AudioPlayerServiceV2.class));
    }

    public void hideBarAndUnBindAudio() {
        if (mAudioPlayerBarFragment != null) {
            TaskUtil.removeFragment(mFragmentManager, mAudioPlayerBarFragment);
            // Made invisible at once when a fragment existed. The hide animation and the unbind
            // below still run when no fragment was present.
            mLayoutAudioPlayerBar.setVisibility(View.INVISIBLE);
            mAudioPlayerBarFragment = null;
        }
        getPlayerBehavior().setEnable(false);
        getPlayerBehavior().anim(false, mLayoutAudioPlayerBar);

        unbindAudioService();
    }

    /**
     * 注册Home键监听器，按下Home键后记录从Home返回
     */
    private void registerHomeReceiver() {
        mHomeWatcher = new HomeWatcher(getContext());
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // Marks a return from Home, so the next onResume may show the record card again.
                mIsRestartFromHome = true;
                Logger.i("onHomePressed");
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
    }

    private void registerEvent() {
        RxBus.getDefault()
                .toEvent()
                .getActual()
                .as(autoDispose())
                .subscribe((Event event) -> {
                    if (StringUtil.equals(event.code, "com.teldetor.businesscard.player.start")) {
                        int liveType = event.getInt("liveType");
                        // A start event whose liveType is anything but 2 stops the bar's audio and
                        // tears everything down. It is ignored when no bar exists.
                        if (liveType != 2 && mAudioPlayerBarFragment != null) {
                            if (mAudioPlayerController != null) {
                                mAudioPlayerController.stop();
                            }
                            hideAudioPlayerBar();
                        }
                    }
                });

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);

        // Unregistered at most once; the field is nulled so that a repeat onDestroy skips it.
        if (mReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        unbindAudioService();

    }

    private class PlayerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_BIND_AUDIO.equals(intent.getAction())) {
                // A null extra still reaches initAudioPlayerFragment and the fragment.
                MediaBean bean = intent.getParcelableExtra("extra_model");
                initAudioPlayerFragment(bean);
                mLayoutAudioPlayerBar.setVisibility(View.VISIBLE);
                //绑定音频控制服务，第一个参数是Intent；第二个参数是ServiceConnection对象；第三个参数是标志位；
                unbindAudioService();                                       //先解绑服务
                if (mAudioServiceConnection == null) {
                    mAudioServiceConnection = new AudioServiceConnection(); //给Service注册服务的连接
                }
                // BIND_AUTO_CREATE creates the service if it is not already running.
                getContext().bindService(new Intent(getContext(),
                        AudioPlayerServiceV2.class), mAudioServiceConnection, Context.BIND_AUTO_CREATE);
            } else if (ACTION_PAUSE_AUDIO.equals(intent.getAction())) {
                if (mAudioPlayerBarFragment != null) {
                    // Only updates the bar's look; playback and the binding are left alone.
                    mAudioPlayerBarFragment.setStopState();
                }
            } else if (ACTION_UNBIND_AUDIO.equals(intent.getAction())) {
                // Tears down and stops the service without calling the controller's stop first.
                hideAudioPlayerBar();
            } else if ("notification_audio_stop".equals(intent.getAction())) {
                // The broadcast is ignored entirely while
                // ZMAudioPlayerFragment.AUDIO_FRAGMENT_EXIST is set.
                if (ZMAudioPlayerFragment.AUDIO_FRAGMENT_EXIST) return;
                if (mAudioPlayerBarFragment != null && mAudioPlayerBarFragment.isAdded()) {
                    if (mAudioPlayerController != null) {
                        mAudioPlayerController.stop();
                    }
                    hideAudioPlayerBar();
                }
            }
        }
    }

    private class AudioServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service returns an AudioControllerBinderV2 as its local binder.
            mAudioPlayerController = (AudioControllerBinderV2) service;
            // The trial state and remaining time are captured once per connection and not
            // refreshed while playing.
            mIsIntrial = mAudioPlayerController.getIsInTrial();
            mTrialLeftTimeInService = mAudioPlayerController.getTrialLeftTime();
            //设置时间更新监听
            mAudioPlayerController.setTimeUpdateListener(new PlayerCallback.TimeUpdateListener() {
                @Override
                public void onTimeUpdating(long time) {
                    // For example, with a trial in effect and 30000 left: an update of 29000 does
                    // nothing, while 30000 or more stops playback and runs the full teardown.
                    if (mIsIntrial && mTrialLeftTimeInService != -1) {
                        if (time >= mTrialLeftTimeInService) {
                            mAudioPlayerController.stop();
                            hideAudioPlayerBar();
                        }
                    }
                }

                @Override
                public void onTimeUpdateStop(long time) {

                }
            });

            //设置播放状态信息监听
            mAudioPlayerController.setOnInfoListener(new PlayerCallback.OnInfoListener() {
                @Override
                public void onInfo(IMediaPlayer mp, int what, int extra) {
                    // Any of these three info codes switches the bar to its playing state.
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
                            || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END
                            || what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
                        mAudioPlayerBarFragment.setPlayState();
                    }
                }
            });
            //添加音频播放完毕的回调
            mAudioPlayerController.addOnCompleteListener(mOnCompleteListener);
            //添加暂停播放的回调
            mAudioPlayerController.addOnPauseListener(mOnPauseListener);
            //添加开始播放的回调
            mAudioPlayerController.addOnStartListener(mOnStartListener);
            //设置准备完成的回调
            mAudioPlayerController.setOnPrepareListener(mOnPrepareListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }

    /**
     * The listeners are held as fields so that the same instances can be passed to both add and
     * remove.
     */
    private PlayerCallback.OnCompleteListener mOnCompleteListener = new PlayerCallback.OnCompleteListener() {
        @Override
        public void onComplete(IMediaPlayer mp) {
            mAudioPlayerBarFragment.setStopState();
        }
    };

    private PlayerCallback.OnPauseListener mOnPauseListener = new PlayerCallback.OnPauseListener() {
        @Override
        public void onPlayerPause(IMediaPlayer iMediaPlayer) {
            // The null check covers callbacks that arrive after the bar has been torn down.
            if (mAudioPlayerBarFragment != null) {
                mAudioPlayerBarFragment.setStopState();
            }
        }
    };

    private PlayerCallback.OnStartListener mOnStartListener = new PlayerCallback.OnStartListener() {
        @Override
        public void onPlayStart(IMediaPlayer iMediaPlayer) {
            if (mAudioPlayerBarFragment != null) {
                mAudioPlayerBarFragment.setPlayState();
            }
        }
    };

    private PlayerCallback.OnPrepareListener mOnPrepareListener = new PlayerCallback.OnPrepareListener() {
        @Override
        public void onPrepared(IMediaPlayer mediaPlayer) {
            // Starts playback automatically once the media is ready, if the controller is still
            // bound.
            if (mAudioPlayerController != null) {
                mAudioPlayerController.start();
            }
        }
    };
}
