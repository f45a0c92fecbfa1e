/*
 * Runs the app's bottom-tab home screen: a FragmentSwitcher swaps tab fragments into the content
 * area, and HomeTabBar clicks, the launch intent and later intents choose the position. It also
 * owns a bottom audio bar. An ACTION_BIND_AUDIO broadcast adds an AudioPlayerBarFragment and binds
 * AudioPlayerServiceV2. The service's binder is kept in mAudioPlayerController and wired to player
 * callbacks until hideBarAndUnBindAudio or hideAudioPlayerBar tears both down. Scroll events slide
 * either the audio bar or a last-played record view in and out, using one shared animator.
 * Creation also starts side tasks: a home ad dialog fetch, customer-service unread badges and an
 * upgrade check run at most every eight hours.
 */
package com.teldetor.businesscard.home.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ArrayUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.NumberUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.advertisements.bean.AdBean;
import com.teldetor.businesscard.advertisements.provider.impl.AdProviderImpl;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.db.Database;
import com.teldetor.businesscard.common.ui.FragmentSwitcher;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.HomeWatcher;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.TaskUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.MyGroupDao;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.group.ui.GroupFind;
import com.teldetor.businesscard.group.ui.GroupTypeActivity;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.vip.provider.req.ReqTimeRule;
import com.teldetor.businesscard.home.kindergarten.utils.KindergartenManager;
import com.teldetor.businesscard.home.ui.listener.HomeScrollListener;
import com.teldetor.businesscard.home.ui.listener.OnHomeEventListener;
import com.teldetor.businesscard.home.ui.listener.OnHomeFragmentListener;
import com.teldetor.businesscard.home.ui.switcheradapter.ChildFragmentAdapter;
import com.teldetor.businesscard.home.ui.switcheradapter.HomeFragmentAdapter;
import com.teldetor.businesscard.home.utils.HomeTips;
import com.teldetor.businesscard.home.widget.HomePlayerRecordView;
import com.teldetor.businesscard.home.widget.HomeTabBar;
import com.teldetor.businesscard.live.bean.PlayerRecordBean;
import com.teldetor.businesscard.live.provider.PlayerRecordDao;
import com.teldetor.businesscard.live.provider.impl.LiveTrialDaoImpl;
import com.teldetor.businesscard.live.provider.impl.PlayerRecordDaoImpl;
import com.teldetor.businesscard.live.ui.AudioPlayerBarFragment;
import com.teldetor.businesscard.live.widget.GroupSelectDialog;
import com.teldetor.businesscard.live_v2.utils.RtcUtils;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.player_v2.callback.PlayerCallback;
import com.teldetor.businesscard.player_v2.player.IMediaPlayer;
import com.teldetor.businesscard.player_v2.service.AudioControllerBinderV2;
import com.teldetor.businesscard.player_v2.service.AudioPlayerServiceV2;
import com.teldetor.businesscard.player_v2.view.ZMAudioPlayerFragment;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.mobilecard.R;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.pop.OnSessionListChangedListener;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 总页，管理底部tab和首页的fragment
 */
public class HomeActivity extends BaseActivity implements
        OnHomeEventListener,HomeTabBar.OnTabClickListener, HomeScrollListener {
    /** 开启音频服务 */
    public static final String ACTION_BIND_AUDIO = "com.teldetor.media.audio.bind";
    /**
     * Broadcast action that hides the audio bar and stops the audio service through
     * hideAudioPlayerBar.
     */
    public static final String ACTION_UNBIND_AUDIO = "com.teldetor.media.audio.unbind";
    /** 通知播放暂停或播放 */
    public static final String ACTION_PAUSE_AUDIO = "com.teldetor.media.audio.pause";
    /**
     * Handled only in onNewIntent, not by HomeReceiver; the target tab comes from the
     * "extra_position" extra.
     */
    public static final String ACTION_SET_POSITION = "com.teldetor.home.set_position";

    /**
     * Used by onPublishClick: once the user has created this many groups, the group select dialog
     * is given false for its enabled flag.
     */
    public static final int MAX_CREATE_GROUP_COUNT = 5;
    @BindView(R.id.tab_bar)
    HomeTabBar tabBar;
    /**
     * Non-null exactly while a bar fragment has been added by initAudioPlayerFragment.
     * isAudioBarEnabled and several show/hide guards test this field, so it must be reset to null
     * whenever the bar is removed.
     */
    private AudioPlayerBarFragment mAudioPlayerBarFragment;
    @BindView(R.id.layout_audio_player_bar)
    View mLayoutAudioPlayerBar;
    @BindView(R.id.layout_play_record)
    HomePlayerRecordView mRecordView;
    /**
     * Binder of the bound audio service. It is set in AudioServiceConnection.onServiceConnected
     * and cleared in unbindAudioService, so each use first checks it for null.
     */
    private AudioControllerBinderV2 mAudioPlayerController;
    private AudioServiceConnection mAudioServiceConnection;
    private HomeReceiver mReceiver;
    /**
     * Starts true so the first onResume can show the play record. It is set true again on a Home
     * key press and set false once a record has been shown.
     */
    private boolean mIsRestartFromHome = true; //是否从其他界面返回
    private FragmentSwitcher mSwitcher;
    private MenuDialog mMenu;
    private MyGroupDao mMyGroupDao;
    public HomeTips mHomeTips;
    /** 试听免费时间 */
    private boolean mIsIntrial;//已经在试听音频，当达到终止点时，停止服务
    /**
     * Trial limit read from the service when it connects. The value -1 means no limit is known and
     * turns off the stop check in onTimeUpdating.
     */
    private long mTrialLeftTimeInService = -1;
    /** 更新逻辑终止时间 8h */
    private long mLastCheckUpdateTime;
    private HomeWatcher mHomeWatcher;
    /**
     * Result of HomeTips.show on the launch intent; when true, getAdvData never opens the home ad
     * dialog.
     */
    private boolean mShowAdv;
    private PlayerRecordDao mRecordDao;
    /**
     * Last record loaded by showPlayRecord; showRecordView only slides the record view in while
     * this is non-null.
     */
    private PlayerRecordBean playerRecordBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        RtcUtils.rtcInit(App.app.getApplicationContext());
        mMyGroupDao = new MyGroupDaoImpl();
        mSwitcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.content);
        // The kindergarten adapter keeps the switcher's default item, while the other adapter
        // first selects the chat tab. Both are then overridden at 148 by the intent's
        // "extra_position", which defaults to 0.
        if (KindergartenManager.isKindergarten()) {
            mSwitcher.setAdapter(new ChildFragmentAdapter());//初始化adapter
        } else {
            mSwitcher.setAdapter(new HomeFragmentAdapter());//初始化adapter
            mSwitcher.setCurrentItem(HomeTabBar.TAB_POSITION_CHAT);
        }
        // setup runs once the adapter is set and before the tab from the intent is selected.
        mSwitcher.setup();
        int position = getIntent().getIntExtra("extra_position", 0);
        mSwitcher.setCurrentItem(position);
        // The tab bar is moved to the same position so the highlighted tab matches the shown
        // fragment; later clicks come back through onTabClick.
        tabBar.setCurrentItem(position, false);
        tabBar.setOnTabClickListener(this);
        mHomeTips = new HomeTips(this);
        // Must run before getAdvData, whose success handler reads mShowAdv to decide whether the
        // ad dialog may appear.
        mShowAdv = mHomeTips.show(getIntent());
        // Registered here and unregistered in onDestroy, so audio bar broadcasts are handled for
        // the whole activity lifetime, also while the task is in the background.
        registerReceiver();
        // 获取用户所拥有的群组（包括我创建的 我关注的 我管理的）
        GroupManager.getMyGroup(null);
        Database.clear();
        NetHelper.getVipTimeRule(new ReqTimeRule(), null);//获取试听等时间
        CustomerServiceHelper.customerServiceIntent(this, null);
        // Both listeners are added with true here and removed by the same calls with false in
        // onDestroy; the session listener drives the Mine tab badge.
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, true);
        POPManager.addOnSessionListChangedListener(mSessionListChangedListener, true);
        // Request code 8 asks for storage and phone state together.
        PermissionUtil.check(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, 8);
        // The trial cache is cleared 500 ms after creation, posted on mHandler instead of running
        // inline.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearTrial();
            }
        }, 500);
        addRxBusEvent();
        // Watching starts in onResume and stops in onPause. A Home press re-arms
        // mIsRestartFromHome, so the play record appears again when the user returns.
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                mIsRestartFromHome = true;
                Log.i("HomeActivity", "onHomePressed");
            }

            @Override
            public void onHomeLongPressed() {
                Log.i("HomeActivity", "onHomeLongPressed");
            }
        });
        // Runs last, after mShowAdv has been set at 152.
        getAdvData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHomeWatcher.startWatch();
        showPlayRecord();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHomeWatcher.stopWatch();
        hideRecordView();
    }

    /**
     * 显示录制条
     */
    private void showPlayRecord() {
        // The record view and the audio bar are kept apart: no record is shown while the bar
        // fragment is attached.
        if (mAudioPlayerBarFragment != null &&
                mAudioPlayerBarFragment.isAdded())
            return;
        // The record shows once per return; after it has been shown, the flag stays false until
        // Home is pressed again.
        if (!mIsRestartFromHome)
            return;
        if (mRecordDao == null)
            mRecordDao = new PlayerRecordDaoImpl();
        // When no record exists, the flag stays true, so the next onResume tries again.
        playerRecordBean = mRecordDao.getPlayerRecordBean();
        if (playerRecordBean != null) {
            showRecordView();
            mRecordView.show(playerRecordBean);
            mIsRestartFromHome = false;
        }
    }

    private void clearTrial() {
        new LiveTrialDaoImpl().clearCache();
    }

    /**
     * 注册广播接收者
     */
    private void registerReceiver(){
        mReceiver = new HomeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BIND_AUDIO);
        filter.addAction(ACTION_PAUSE_AUDIO);
        filter.addAction(ACTION_UNBIND_AUDIO);
        // This action is also matched in HomeReceiver. ACTION_SET_POSITION is not registered; it
        // arrives only through onNewIntent.
        filter.addAction("notification_audio_stop");
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void showMenu(View view) {
        // The menu is built on the first call and reused afterwards; each item dismisses it after
        // acting.
        if (mMenu == null) {
            mMenu = new MenuDialog(this);
            mMenu.addItem(getString(R.string.my_live), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //我的
                    startActivity(new Intent(getApplicationContext(), GroupFind.class).putExtra("extra_position", 0));
                    mMenu.dismiss();
                }
            });
            mMenu.addItem(getResources().getString(R.string.group_create_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupTypeActivity.startAccountType(mContext);
                    mMenu.dismiss();
                }
            });
                mMenu.addItem(getString(R.string.scan_qr_code), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Camera permission uses request code 1. If it is not yet granted, no
                            // screen opens, but the menu still closes.
                            if (PermissionUtil.check(mCon, Manifest.permission.CAMERA, 1)) {
                                startActivity(new Intent(HomeActivity.this, QR.class));
                            }
                            mMenu.dismiss();

                    }
                });
        }
        mMenu.showAsDropDown(view);
    }

    @Override
    public void showBadge(int index) {
        tabBar.showBadge(index);
    }

    @Override
    public void hideBadge(int index) {
        tabBar.hideBadge(index);
    }

    @Override
    public void showBadge(int position, int badge) {
        tabBar.showBadge(position, badge);
    }

    @Override
    public void showTips(int index) {
    }

    @Override
    public void publishLive() {
        onPublishClick();
    }

    @Override
    public void onTabClick(int position) {
        mSwitcher.setCurrentItem(position);
    }

    @Override
    public void onRefresh(int position) {
        // Only tabs whose fragment is a BaseFragment are asked to reload; a position with no
        // created fragment is ignored.
        Fragment fragment = mSwitcher.getFragment(position);
        if (fragment != null && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).requestData();
        }
    }

    @Override
    public void onPublishClick() {
        // A null created-group list counts as zero groups.
        int createdCount = 0;
        List<GroupBean> groups = mMyGroupDao.findMyCreated();
        if (groups != null)
            createdCount = groups.size();
        //获取我创建的群，我管理的群
        List<GroupBean> tmpGroups = mMyGroupDao.findHasLiveAuth();
        if (ListUtil.isNotEmpty(tmpGroups)) {
            boolean enabled = createdCount < MAX_CREATE_GROUP_COUNT;
            // Example: with 5 created groups, enabled is 5 < 5 = false; with 4 it is true.
            // showAllowingStateLoss lets the dialog appear even after the activity state has been
            // saved. With no group allowing live, the user goes straight to the group type screen.
            GroupSelectDialog.newInstance(getString(R.string.home_live_tip), enabled)
                    .setData(tmpGroups)
                    .showAllowingStateLoss(getSupportFragmentManager(), null);
        } else {
            GroupTypeActivity.startAccountType(mCon);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Customer-service intents are consumed first; when the helper returns true, no tab switch
        // happens.
        if (CustomerServiceHelper.customerServiceIntent(this, intent))
            return;
        if (ACTION_SET_POSITION.equals(intent.getAction())) {
            int position = intent.getIntExtra("extra_position", -1);
            // Only positive positions switch tabs: the missing-extra default -1 is ignored, and so
            // is 0.
            if (position > 0) {
                mSwitcher.setCurrentItem(position);
            }
        }
    }

    /**
     * 加入media，初始化
     * @param model
     */
    private void initAudioPlayerFragment(MediaBean model){
        // Showing the bar hides the record view; showRecordView likewise refuses while the bar is
        // attached.
        if (mRecordView != null && mRecordView.getVisibility() == View.VISIBLE)
            mRecordView.hide();
        // The first bind creates the fragment, gives it a controller and adds it. Later binds only
        // hand the new MediaBean to the existing fragment, which keeps its controller.
        if (mAudioPlayerBarFragment == null) {
            mAudioPlayerBarFragment = AudioPlayerBarFragment.newInstance(model);
            mAudioPlayerBarFragment.setAudioController(new AudioPlayerBarFragment.AudioController() {
                @Override
                public void play() {
                    // Toggles playback, based on the service's current playing state; does nothing
                    // until the service has connected.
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
                    //停止播放
                    if (mAudioPlayerController != null) {
                        mAudioPlayerController.stop();
                    }
                    // stop ends in hideAudioPlayerBar, which also stops the service. click only
                    // removes the bar and unbinds, so the service is not stopped there.
                    hideAudioPlayerBar();
                }

                @Override
                public void click() {
                    hideBarAndUnBindAudio();
                }
            });
            TaskUtil.addFragment(getSupportFragmentManager(), mAudioPlayerBarFragment, R.id.layout_audio_player_bar);
        } else
            mAudioPlayerBarFragment.setAudio(model);
    }

    /**
     * 取消监听
     */
    private void clearAllCallbacks() {
        // The complete, pause and start listeners are removed by reference, so they must be the
        // same field instances that onServiceConnected added.
        if (mAudioPlayerController != null) {
            mAudioPlayerController.clearAllPlayerCallbacks();
            mAudioPlayerController.removeOnCompleteListener(mOnCompleteListener);
            mAudioPlayerController.removeOnPauseListener(mOnPauseListener);
            mAudioPlayerController.removeOnStartListener(mOnStartListener);
        }
    }

    /**
     * 解除服务
     */
    private void unbindAudioService() {
        if (mAudioServiceConnection != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // registered. Catching it lets teardown continue to clear callbacks and drop the
                // controller.
                unbindService(mAudioServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAudioServiceConnection = null;
        }
        // Callbacks are cleared while the controller reference still exists; afterwards the field
        // is null until the next connection.
        clearAllCallbacks();
        mAudioPlayerController = null;
    }

    /**
     * 隐藏播放条并停止音频服务
     */
    private void hideAudioPlayerBar() {
        if (mAudioPlayerController != null) {
            // flush is called while the controller is still bound, because hideBarAndUnBindAudio
            // sets it to null.
            mAudioPlayerController.flush();
        }
        hideBarAndUnBindAudio();
        // stopService does not end a service that still has bindings, which is why unbinding
        // happens first.
        stopService(new Intent(getApplicationContext(), AudioPlayerServiceV2.class));
    }

    /**
     * 隐藏底部音频播放条
     */
    public void hideBarAndUnBindAudio() {
        if (mAudioPlayerBarFragment != null) {
            TaskUtil.removeFragment(getSupportFragmentManager(), mAudioPlayerBarFragment);
            mLayoutAudioPlayerBar.setVisibility(View.GONE);
            mAudioPlayerBarFragment = null;
        }
        // Fragments are notified after the bar field is nulled, so they see isAudioBarEnabled as
        // false.
        notifyPlayerStateChanged();
        unbindAudioService();
    }

    /**
     * 通知OnHomeFragmentListener，音频状态改变，底部条是否访问
     */
    private void notifyPlayerStateChanged() {
        // A null or empty fragment array ends the call; otherwise each active fragment that
        // implements OnHomeFragmentListener gets the current bar state.
        Fragment[] fragments = mSwitcher.getActiveFragments();
        if (ArrayUtil.isEmpty(fragments))
            return;
        for (Fragment fragment : fragments) {
            if (fragment instanceof OnHomeFragmentListener) {
                ((OnHomeFragmentListener) fragment).showAudioPlayer(isAudioBarEnabled());
            }
        }
    }

    @Override
    public boolean isAudioBarEnabled() {
        // The bar counts as enabled whenever its fragment exists, even while its layout is slid
        // out by scrolling.
        return mAudioPlayerBarFragment != null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check runs only with a non-blank user id, either on the first start or once more
        // than 8 hours have passed. Example: last check 7 hours ago skips; 8 hours and one minute
        // runs it. The time is kept per instance, so a recreated activity checks again.
        if (StringUtil.isNotBlank(UserUtil.getId()) &&
                (mLastCheckUpdateTime == 0 ||
                        System.currentTimeMillis() - mLastCheckUpdateTime > 8 * DateUtils.HOUR_IN_MILLIS)) {
            mLastCheckUpdateTime = System.currentTimeMillis();
            BuglyUtils.checkUpgrade(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the task to the background instead of finishing, so this activity, its
        // receiver and any audio binding stay alive.
        moveTaskToBack(true);
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, false);
        POPManager.addOnSessionListChangedListener(mSessionListChangedListener, false);
        // This only unbinds; the audio service is not stopped here.
        unbindAudioService();
        RtcUtils.destory();
        super.onDestroy();
    }

    /**
     * 添加RxBus事件
     */
    private void addRxBusEvent(){
        RxBus.getDefault().toEvent().bind(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // Only the publish code and the player start code are acted on; any other event
                // code is ignored.
                if ("com.teldetor.businesscard.live_publish_live".equals(event.code)) {
                    publishLive();
                } else {
                    // 从播放列表中播放音频时，停止Media Side中的播放
                    if (StringUtil.equals(event.code, "com.teldetor.businesscard.player.start")) {
                        //非直播播放页
                        if (event.getInt("liveType") != 2) {
                            // A start event with liveType 2 leaves the bar alone. For any other
                            // liveType, an existing bar stops its recorded playback and is removed
                            // along with the service.
                            if (mAudioPlayerBarFragment != null) {
                                //停止录播播放
                                if (mAudioPlayerController != null) {
                                    mAudioPlayerController.stop();
                                }
                                hideAudioPlayerBar();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示首页广告
     * @param image 广告图
     * @param href 广告链接
     */
    public void showAdv(String image, final String href) {
        // The transparent dialog style lets the inflated layout supply the visible frame.
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this,R.style.dialog_transparent);
        View mView = View.inflate(HomeActivity.this, R.layout.dialog_home_adv, null);
        GYImageView advView = (GYImageView) mView.findViewById(R.id.image_home_adv);
        ImageView close = (ImageView) mView.findViewById(R.id.image_adv_close);
        builder.setView(mView);
        // The dialog is created before the click listeners so both handlers can dismiss it.
        final AlertDialog dialog = builder.create();
        advView.setImage(image);
        advView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image opens href and closes the dialog; the close icon only closes
                // it.
                OutWeb.start(HomeActivity.this, href);
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The width is applied after show(), at seven ninths of Mobile.SCREEN_WIDTH: e.g. 1080 px
        // gives 1080*7/9 = 840 px.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (Mobile.SCREEN_WIDTH * 7 / 9);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 获取 启动页广告
     */
    public void getAdvData() {
        new AdProviderImpl().getHomeAdv().bind(this).subscribe(new ResponseObserver<Result<AdBean>>() {
            @Override
            public void onSuccess(Result<AdBean> result) {
                super.onSuccess(result);
                AdBean bean = result.data;
                // The stored display time is parsed to a long, turned back into a string, and
                // parsed again on the next line; the round trip does not change the value.
                String advLastDisplayTime = NumberUtil.parseLong(PreferencesUtils.getString(mCon, "advLastDisplayTime")) +"";
                // The dialog needs all of these: no tips shown at launch, the interval elapsed,
                // and both the image and the link non-blank. Only then is the display time saved.
                if (!mShowAdv
                        && isShowAdv(bean, NumberUtil.parseLong(advLastDisplayTime))
                        && StringUtil.isNotBlank(bean.bombScreenAd) && StringUtil.isNotBlank(bean.backBombScreenAd)){
                    showAdv(bean.bombScreenAd,bean.backBombScreenAd);
                    PreferencesUtils.putString(mCon,"advLastDisplayTime", String.valueOf(System.currentTimeMillis()));
                }

                // The start page ad fields are saved on every success, whether or not the dialog
                // was shown.
                PreferencesUtils.putString(mCon,"startPageAd", bean.startPageAd);
                PreferencesUtils.putString(mCon,"backStartPageAd", bean.backStartPageAd);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    /**
     * 判断首页广告是否显示
     * @param bean
     * @param advDisplayTime
     * @return
     */
    private boolean isShowAdv(AdBean bean, long advDisplayTime) {
        // Elapsed hours use integer division, so partial hours are dropped, and the two
        // comparisons together mean >= interval. Example with interval 2: last shown 2 h 59 min
        // ago gives 2 and shows; 1 h 59 min gives 1 and does not.
        return ((System.currentTimeMillis()-advDisplayTime)/(1000*60*60) > bean.interval
                || ((System.currentTimeMillis()-advDisplayTime)/(1000*60*60) ==bean.interval));
    }

    public static void start(Context context) {
        // With SINGLE_TOP and CLEAR_TOP, an existing instance is reused. Activities above it are
        // cleared and the intent goes to onNewIntent.
        context.startActivity(new Intent(context, HomeActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /********************音频播放回调监听******************/
    /**音频播放完成*/
    PlayerCallback.OnCompleteListener mOnCompleteListener = new PlayerCallback.OnCompleteListener() {

        @Override
        public void onComplete(IMediaPlayer player) {
            // Completion puts the bar fragment into its stopped state.
            mAudioPlayerBarFragment.setStopState();
        }
    };

    private PlayerCallback.OnPauseListener mOnPauseListener = new PlayerCallback.OnPauseListener() {

        @Override
        public void onPlayerPause(IMediaPlayer player) {
            // Pause and start only switch the bar's icon state, and only while the bar exists.
            if (mAudioPlayerBarFragment != null)
                mAudioPlayerBarFragment.setStopState();
        }
    };

    private PlayerCallback.OnStartListener mOnStartListener = new PlayerCallback.OnStartListener() {

        @Override
        public void onPlayStart(IMediaPlayer player) {
            if (mAudioPlayerBarFragment != null)
                mAudioPlayerBarFragment.setPlayState();
        }
    };

    /**
     * audio准备完成
     */
    private PlayerCallback.OnPrepareListener mOnPrepareListener = new PlayerCallback.OnPrepareListener() {

        @Override
        public void onPrepared(IMediaPlayer player) {
            // Playback starts as soon as the media is prepared, if the service is still bound.
            if (mAudioPlayerController != null)
                mAudioPlayerController.start();
        }
    };
    private UnreadCountChangeListener mUnreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int unreadCount) {

        }
    };

    private OnSessionListChangedListener mSessionListChangedListener = new OnSessionListChangedListener() {
        @Override
        public void onSessionUpdate(List<Session> sessionList) {
            // The list is read again from POPManager instead of using the sessionList argument.
            List<Session> list = POPManager.getSessionList();
            Fragment fragment = mSwitcher.getFragment(HomeTabBar.TAB_POSITION_MINE);
            int count = 0;
            for (int i = 0; list != null && i < list.size(); i++) {
                Session session = list.get(i);
                // When the Mine fragment is missing or does not implement OnHomeFragmentListener,
                // every session is skipped and the tab badge gets 0.
                if (fragment == null || !(fragment instanceof OnHomeFragmentListener)) {
                    continue;
                } if (CustomerServiceHelper.ASSIST_ID.equals(session.getContactId())) {
                    count = session.getUnreadCount();
                    ((OnHomeFragmentListener) fragment).showFragmentBadge(1, session.getUnreadCount());
                } else if (!CustomerServiceHelper.LIVE_CODE_ID.equals(session.getContactId())) {//不是智能小助手
                    //需要自定节点展示要改这里
                    ((OnHomeFragmentListener) fragment).showFragmentBadge(0, session.getUnreadCount());
                    count = session.getUnreadCount();
                }
            }
            // count holds the unread number of the last matching session in list order.
            tabBar.showBadge(HomeTabBar.TAB_POSITION_MINE, count);
        }

        @Override
        public void onSessionDelete(String id) {

        }
    };

    /***************录播服务相关开始****************/

    private class AudioServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the bound service to return an AudioControllerBinderV2.
            mAudioPlayerController = (AudioControllerBinderV2) service;
            // The trial state and remaining time are captured once per connection and used by the
            // time listener below.
            mIsIntrial = mAudioPlayerController.getIsInTrial();//获取是否在试听集合中
            //获取剩余试听时间
            mTrialLeftTimeInService = mAudioPlayerController.getTrialLeftTime();
            mAudioPlayerController.setTimeUpdateListener(new PlayerCallback.TimeUpdateListener() {
                @Override
                public void onTimeUpdating(long time) {
                    // Playback stops once the reported time reaches the trial limit: with a limit
                    // of 30000, a time of 30000 stops it and 29999 does not.
                    if (mIsIntrial && mTrialLeftTimeInService != -1 && time >= mTrialLeftTimeInService) {
                        mAudioPlayerController.stop();
                        hideAudioPlayerBar();
                    }
                }

                @Override
                public void onTimeUpdateStop(long time) {

                }
            });
            mAudioPlayerController.setOnInfoListener(new PlayerCallback.OnInfoListener() {
                @Override
                public void onInfo(IMediaPlayer player, int what, int extra) {
                    // Rendering start or buffering end means playback is running again, so the bar
                    // shows its playing state.
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START//由缓存状态转为播放状态
                            || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END
                            || what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
                        mAudioPlayerBarFragment.setPlayState();
                    }
                }
            });
            // The add-style listeners are removed in clearAllCallbacks; the set-style listeners
            // are replaced by the next connection.
            mAudioPlayerController.addOnCompleteListener(mOnCompleteListener);
            mAudioPlayerController.addOnPauseListener(mOnPauseListener);
            mAudioPlayerController.addOnStartListener(mOnStartListener);
            mAudioPlayerController.setOnPrepareListener(mOnPrepareListener);
        }
        /**
         * Nothing happens on disconnect; the controller stays until unbindAudioService clears it.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
    /******************录播服务相关结束******************************/

    private class HomeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Order on bind: the bar is built, made visible, any previous binding is dropped, then
            // a new connection is bound. onServiceConnected arrives later, so the fragments are
            // notified while the binding is still pending.
            if (ACTION_BIND_AUDIO.equals(intent.getAction())) {
                //初始化view
                initAudioPlayerFragment((MediaBean) intent.getParcelableExtra("extra_model"));
                //bar设置可见
                mLayoutAudioPlayerBar.setVisibility(View.VISIBLE);
                //断开音频服务
                unbindAudioService();
                // Always null after unbindAudioService, so each bind uses a fresh connection
                // object.
                if (mAudioServiceConnection == null) {
                    mAudioServiceConnection = new AudioServiceConnection();
                }
                Intent service = new Intent(getApplicationContext(), AudioPlayerServiceV2.class);
                // BIND_AUTO_CREATE creates the service if it is not running.
                bindService(service, mAudioServiceConnection, Context.BIND_AUTO_CREATE);
                notifyPlayerStateChanged();
            } else if (ACTION_PAUSE_AUDIO.equals(intent.getAction())) {
                if (mAudioPlayerBarFragment != null) {
                    // A pause broadcast only changes the bar's icon; playback is not touched here.
                    mAudioPlayerBarFragment.setStopState();
                }
            } else if (ACTION_UNBIND_AUDIO.equals(intent.getAction())) { //隐藏音频条
                hideAudioPlayerBar();
            } else if ("notification_audio_stop".equals(intent.getAction())) {
                // While ZMAudioPlayerFragment.AUDIO_FRAGMENT_EXIST is true, the notification stop
                // is ignored here.
                if (ZMAudioPlayerFragment.AUDIO_FRAGMENT_EXIST)
                    return;
                if (mAudioPlayerBarFragment != null && mAudioPlayerBarFragment.isAdded()) {
                    //停止播放
                    if (mAudioPlayerController != null) {
                        mAudioPlayerController.stop();
                    }
                    hideAudioPlayerBar();
                }
            }
        }
    }

    @Override
    public void onScrollDown() {
        // Scrolling down slides the bar in only when it exists and is hidden; the record view is
        // also offered.
        if (isAudioBarEnabled() && mLayoutAudioPlayerBar.getVisibility() != View.VISIBLE)
            setAudioLayoutVisibleWithAnim(true);
        showRecordView();
    }

    /**
     * 显示播放记录
     */
    private void showRecordView() {
        if (mAudioPlayerBarFragment != null && mAudioPlayerBarFragment.isAdded()) {
            return;
        }
        // isCloseForce keeps a record view hidden once it has been forced closed.
        if (playerRecordBean != null && mRecordView != null
                && mRecordView.getVisibility() != View.VISIBLE
                && !mRecordView.isCloseForce)
            setLayoutVisibleWithAnim(true, mRecordView);
    }

    @Override
    public void onScrollUp() {
        if (isAudioBarEnabled() && mLayoutAudioPlayerBar.getVisibility() == View.VISIBLE)
            setAudioLayoutVisibleWithAnim(false);
        hideRecordView();
    }

    /**
     * 隐藏record view
     */
    private void hideRecordView() {
        // Slides the record view out only when it is currently visible.
        if (mRecordView != null && mRecordView.getVisibility() == View.VISIBLE)
            setLayoutVisibleWithAnim(false, mRecordView);
    }

    /**
     * One animator is shared by the audio bar and the record view. While it runs, any new show or
     * hide request for either view is dropped.
     */
    private ObjectAnimator mHideAudioAnim;


    private void setAudioLayoutVisibleWithAnim(final boolean visible){
        setLayoutVisibleWithAnim(visible, mLayoutAudioPlayerBar);

    }

    /**
     * 设置音频条动画显示/隐藏
     * @param visible
     * @param view
     */
    private void setLayoutVisibleWithAnim(final boolean visible, final View view) {
        if (mHideAudioAnim != null && mHideAudioAnim.isRunning()) {
            return;
        }
        // The view slides 67 dp vertically: showing moves translationY from 67 dp to 0, and hiding
        // moves it from 0 to 67 dp.
        mHideAudioAnim = ObjectAnimator.ofFloat(view, "translationY", visible? new float[] {DensityUtil.dp2px(67), 0}:new float[]{0, DensityUtil.dp2px(67)});
        mHideAudioAnim.setInterpolator(new AccelerateInterpolator());
        mHideAudioAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Visibility changes at the ends: VISIBLE at the start of a show so the slide is
                // seen, GONE at the end of a hide.
                if (!visible) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (visible)
                    view.setVisibility(View.VISIBLE);
            }
        });
        // Each slide lasts 300 ms with an accelerating interpolator.
        mHideAudioAnim.setDuration(300);
        mHideAudioAnim.start();
    }
}
