/*
 * Plays one camera channel above two tabs, a live view and a recorded-playback view, and carries
 * out the player view callbacks (start, stop, seek, pause, resume, release) by forwarding them to
 * the single MonitorPlayer widget. onCreate binds both presenters to this activity, reads the
 * group id and MonitorBean from the intent, and builds the tabs. It then either starts live play
 * at once when MonitorUtil is prepared, or asks the SDK presenter for a token; onRequestToken then
 * prepares MonitorUtil and starts play. Switching tabs stops one mode before starting the other.
 * Player Handler messages go to the player presenter, and an RxBus subscription keeps the title in
 * step with channel renames.
 */
package com.teldetor.businesscard.monitor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.R;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.monitor.bean.MonitorBean;
import com.teldetor.businesscard.monitor.bean.MonitorTokenBean;
import com.teldetor.businesscard.monitor.consts.MonitorEvent;
import com.teldetor.businesscard.monitor.presenter.MonitorPlayerPresenter;
import com.teldetor.businesscard.monitor.presenter.MonitorSDKPresenter;
import com.teldetor.businesscard.monitor.presenter.impl.MonitorPlayerPresenterImpl;
import com.teldetor.businesscard.monitor.presenter.impl.MonitorSDKPresenterImpl;
import com.teldetor.businesscard.monitor.ui.view.EZDevicePlayerListener;
import com.teldetor.businesscard.monitor.ui.view.MonitorPlayerView;
import com.teldetor.businesscard.monitor.ui.view.MonitorSDKView;
import com.teldetor.businesscard.monitor.ui.widget.MonitorPlayer;
import com.teldetor.businesscard.monitor.ui.widget.PlayBackScaleBar;
import com.teldetor.businesscard.monitor.utils.MonitorManager;
import com.teldetor.businesscard.monitor.utils.MonitorUtil;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.businesscard.widget.adapter.FragmentPagerAdapter;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.library.tablayout.adapter.TitleTabAdapter;
import com.teldetor.library.tablayout.indicator.StripTabIndicator;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonitorPlayerActivity extends BaseActivity implements
        Handler.Callback, MonitorPlayerView, MonitorSDKView, EZDevicePlayerListener {

    /**
     * Values for playerState; a third state, 0, is set when the playback tab is selected and makes
     * the img_play click start a fresh playback instead of resuming.
     */
    public static final int PLAYER_PLAY_BACK_ING = 1;
    public static final int PLAYER_PAUSE_PLAY_BACK = 2;
    @BindView(R.id.action_bar)
    CommonActionBar actionBar;
    @BindView(com.teldetor.mobilecard.R.id.img_window)
    View imgWindow;
    @BindView(com.teldetor.mobilecard.R.id.layout_player)
    MonitorPlayer layoutPlayer;
    @BindView(com.teldetor.library.zm.R.id.layout_loading)
    LoadingView layoutLoading;
    @BindView(com.teldetor.mobilecard.R.id.tab_layout)
    CommonTabLayout mTabLayout;
    @BindView(com.teldetor.mobilecard.R.id.viewpager)
    ViewPager mViewpager;
    @BindView(com.teldetor.mobilecard.R.id.img_play)
    ImageView mImgPlay;
    @BindView(com.teldetor.mobilecard.R.id.play_back_scalebar)
    PlayBackScaleBar mPlayBackScalebar;
    @BindView(com.teldetor.mobilecard.R.id.view_more)
    View mViewMore;
    @BindView(com.teldetor.mobilecard.R.id.img_fullscreen)
    ImageView mImgFullscreen;
    @BindView(com.teldetor.mobilecard.R.id.tv_player_msg)
    TextView mTvPlayerMsg;
    /**
     * Titles and fragments are index-aligned: position 0 is the live fragment and position 1 the
     * playback fragment, and onPageSelected plus every getCurrentItem() == 1 check depend on that
     * order.
     */
    private List<String> mTitles;
    private List<BaseFragment> mFragments;
    /**
     * Kept apart from mFragments because the activity reads its mFiles, mStartPlayTime and
     * mStopPlayTime and starts and stops its timing.
     */
    private PlayBackMonitorFragment mPlayBackMonitorFragment;
    private MonitorPlayerPresenter mPlayerPresenter;
    private MonitorSDKPresenter mSDKPresenter;
    /**
     * Holds 0, PLAYER_PLAY_BACK_ING or PLAYER_PAUSE_PLAY_BACK; only the img_play branch of
     * onViewClicked reads it.
     */
    private int playerState;//展示播放或者暂停
    private MonitorBean mMonitor;
    private String mGroupId;

    /**
     * The extra keys must match those read in parseIntent, and monitor must not be null because
     * initViews reads its channelName straight away.
     */
    public static void start(Context context, String groupId, MonitorBean monitor) {
        Intent intent = new Intent(context, MonitorPlayerActivity.class)
                .putExtra("extra_circle_id", groupId)
                .putExtra("extra_bean", monitor);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.monitor_acitivity_player);
        // Both presenters are bound before anything can call back into this view, and parseIntent
        // must run before initViews and startPlay because both read mMonitor.
        mPlayerPresenter = new MonitorPlayerPresenterImpl();
        mPlayerPresenter.bindView(this);
        mSDKPresenter = new MonitorSDKPresenterImpl();
        mSDKPresenter.bindView(this);
        parseIntent();
        initViews();
        // When the SDK is not prepared yet, play starts later from onRequestToken once the token
        // arrives.
        if (MonitorUtil.isPrepared()) {
            startPlay();
        } else {
            mSDKPresenter.requestToken();
        }
        registerEvent();
    }

    private void parseIntent() {
        mGroupId = getIntent().getStringExtra("extra_circle_id");
        mMonitor = getIntent().getParcelableExtra("extra_bean");
    }

    private void initViews() {
        // The scale bar is styled once here; afterwards changePlayerSize and onPageSelected only
        // toggle its visibility.
        mPlayBackScalebar.setScaleBarMarginLeft(Mobile.SCREEN_HEIGHT / 2);
        mPlayBackScalebar.setScaleBarHeight(DensityUtil.dp2px(55.0F));
        mPlayBackScalebar.setBackgroud(getResources().getColor(com.teldetor.mobilecard.R.color.player_cover));
        mPlayBackScalebar.setScaleColor(getResources().getColor(R.color.white));

        actionBar.setTitle(mMonitor.channelName);
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        mTitles.add("实时监控");
        mTitles.add("录像回看");
        mFragments.add(LiveMonitorFragment.newInstance(mGroupId,mMonitor));
        mPlayBackMonitorFragment = PlayBackMonitorFragment.newInstance(mGroupId,mMonitor);
        mFragments.add(mPlayBackMonitorFragment);
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        mTabLayout.setTabAdapter(new TitleTabAdapter(this, mTitles));
        mTabLayout.setTabIndicator(new StripTabIndicator(this, 2));
        mTabLayout.setViewPager(mViewpager);
        mTabLayout.setup();

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears any loading state or message left behind by the tab being left.
                layoutLoading.hide();
                mTvPlayerMsg.setVisibility(View.GONE);
                if (position == 0) {
                    //实时监控一直播放
                    if (MonitorUtil.isPrepared()) {
                        stopPlayback();
                        mPlayBackMonitorFragment.stopTiming();
                        startPlay();
                        mPlayBackScalebar.setVisibility(View.GONE);
                    }

                } else if (position == 1) {
                    // Entering the playback tab stops live video and resets playerState to 0, so
                    // the next img_play tap plays the fragment's chosen time range instead of
                    // resuming. The play button is shown while the fragment loads today's
                    // recordings.
                    stopPlay();
                    playerState = 0;
                    showPlayBtn();
                    mPlayBackMonitorFragment.getTodayPlayBack();

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        layoutPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the video pauses playback only on the playback tab with recordings
                // loaded; taps during live view do nothing. Setting PLAYER_PAUSE_PLAY_BACK makes
                // the next img_play tap resume.
                if (mTabLayout.getCurrentItem() == 1 && ListUtil.isNotEmpty(mPlayBackMonitorFragment.mFiles)) {
                    layoutPlayer.pausePlayback();
                    mPlayBackMonitorFragment.stopTiming();
                    playerState = PLAYER_PAUSE_PLAY_BACK;
                    showPlayBtn();
                }
            }
        });

        // Player messages reach handleMessage below, which hands them to the player presenter.
        layoutPlayer.setHandler(new Handler(this));

        // An offline channel gets an error text in the loading view; onCreate still goes on to
        // start play or request a token afterwards.
        if (!isMonitorEnable()) {
            layoutLoading.show(getString(com.teldetor.mobilecard.R.string.monitor_common_error_offline));
        }
    }

    private boolean isMonitorEnable() {

        return MonitorManager.isChannelEnable(mMonitor);
    }

    private void registerEvent() {
        RxBus.getDefault()
                .toEvent()
                .bind(this)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        // A rename updates mMonitor as well as the title, so later reads of
                        // channelName see the new name.
                        if (event.equals(MonitorEvent.ModifyChannelName.class)) {
                            MonitorEvent.ModifyChannelName modifyChannelName = (MonitorEvent.ModifyChannelName) event;
                            mMonitor.channelName = modifyChannelName.name;
                            actionBar.setTitle(mMonitor.channelName);
                        }
                    }
                });
    }

    @OnClick({com.teldetor.mobilecard.R.id.img_window, com.teldetor.mobilecard.R.id.img_fullscreen,
            com.teldetor.mobilecard.R.id.img_play, com.teldetor.mobilecard.R.id.left_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.teldetor.mobilecard.R.id.left_button:
                finish();
                break;
            case com.teldetor.mobilecard.R.id.img_window: {
                switchWindow(false);
                break;
            }
            case com.teldetor.mobilecard.R.id.img_fullscreen: {
                switchWindow(true);
                break;
            }
            case com.teldetor.mobilecard.R.id.img_play:
                // A paused playback is resumed and the fragment's timing restarted. In any other
                // state (0 or already playing), a new playback is requested for the fragment's
                // start and stop times. The play button is hidden in both cases.
                if (playerState == PLAYER_PAUSE_PLAY_BACK) {
                    layoutPlayer.resumePlayback();
                    playerState = PLAYER_PLAY_BACK_ING;
                    mPlayBackMonitorFragment.startTiming();
                } else {
                    layoutLoading.showLoading();
                    startPlaybackForTime(mPlayBackMonitorFragment.mStartPlayTime, mPlayBackMonitorFragment.mStopPlayTime);
                }
                mImgPlay.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fullscreen means the window fullscreen flag plus landscape orientation; isFullscreen reads
     * only the orientation back, so the two must always be changed together here.
     */
    private void switchWindow(boolean isFullScreen) {
        if (isFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        changePlayerSize(isFullScreen);//改变播放器尺寸
    }

    /**
     * Fullscreen pins the player's top and bottom to the parent and drops the aspect ratio so it
     * fills the screen. Window mode anchors it below the action bar at 16:9. The scale bar appears
     * only in fullscreen on the playback tab with recordings, and is always hidden in window mode.
     */
    private void changePlayerSize(boolean isFullScreen) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutPlayer.getLayoutParams();
        if (isFullScreen) {//全屏
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.dimensionRatio = null;
            imgWindow.setVisibility(View.VISIBLE);
            if (mTabLayout.getCurrentItem() == 1 && ListUtil.isNotEmpty(mPlayBackMonitorFragment.mFiles)) {
                mPlayBackScalebar.setVisibility(View.VISIBLE);
            }
            mViewMore.setVisibility(View.GONE);
        } else {
            params.topToTop = ConstraintLayout.LayoutParams.UNSET;
            params.topToBottom = R.id.action_bar;
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            params.dimensionRatio = "16:9";
            imgWindow.setVisibility(View.GONE);
            mPlayBackScalebar.setVisibility(View.GONE);
            mViewMore.setVisibility(View.VISIBLE);
        }
    }

    private boolean isFullscreen() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false when there is no presenter lets the Handler fall through to its own
        // message handling.
        return mPlayerPresenter != null && mPlayerPresenter.handleMessage(message);
    }


    @Override
    public void onPlaySuccess() {
        layoutLoading.hide();
    }

    @Override
    public void onPlayBackSuccess() {
        // The fragment's timing starts only when playback succeeds on the playback tab, so a late
        // success after switching to live does not start it.
        if (mTabLayout.getCurrentItem() == 1) {
            mPlayBackMonitorFragment.startTiming();
        }
        layoutLoading.hide();

    }

    /**
     * The failure text replaces the spinner in the same loading view.
     */
    @Override
    public void onPlayFailure(String msg) {
        layoutLoading.show(msg);
    }

    @Override
    public void onAccessTokenError() {
        // An expired or invalid token is re-requested; onRequestToken then prepares MonitorUtil
        // again and restarts live play.
        mSDKPresenter.requestToken();
    }

    @Override
    public void onRequestToken(MonitorTokenBean monitorTokenBean) {
        MonitorUtil.prepare(getApplication(), monitorTokenBean.appKey, monitorTokenBean.accessToken);
        startPlay();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen; only a second press in window mode finishes the activity.
        if (isFullscreen()) {
            switchWindow(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void startPlay() {
        // Live play always uses the channel's HD URL; the loading view stays until onPlaySuccess
        // or onPlayFailure.
        layoutLoading.showLoading();
        layoutPlayer.setPath(mMonitor.playUrlHd);
        layoutPlayer.startPlay();
    }

    @Override
    public void stopPlay() {
        layoutPlayer.stopPlay();
    }

    @Override
    public void startPlayback(EZDeviceRecordFile ezDeviceRecordFile) {
        // The play button is hidden and loading shown until onPlayBackSuccess hides it or
        // onPlayFailure replaces it with a message.
        mImgPlay.setVisibility(View.GONE);
        layoutLoading.showLoading();
        layoutPlayer.startPlayback(ezDeviceRecordFile);

    }

    @Override
    public void startPlaybackForTime(Calendar starttime, Calendar endtime) {
        mImgPlay.setVisibility(View.GONE);
        layoutLoading.showLoading();
        Log.d("startTime : stopTime ",starttime.getTime()+"  :  "+endtime.getTime());
        layoutPlayer.startPlaybackForTime(starttime, endtime);
    }

    @Override
    public void seekPlayback(Calendar calendar) {
        layoutPlayer.seekPlayback(calendar);

    }

    @Override
    public void pausePlayback() {
        layoutPlayer.pausePlayback();

    }

    @Override
    public void resumePlayback() {
        layoutPlayer.resumePlayback();

    }

    @Override
    public void stopPlayback() {
        // Stopping playback also stops the fragment's timing, so its clock does not run while no
        // recording plays.
        layoutLoading.hide();
        layoutPlayer.stopPlayback();
        mPlayBackMonitorFragment.stopTiming();
    }

    @Override
    public void releasePlayer() {
        layoutPlayer.releasePlayer();
    }


    @Override
    public void showPlayBtn() {
        mImgPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public ImageView getPlayBtn() {

        return mImgPlay;
    }

    @Override
    public Calendar getOSDTime() {
        return layoutPlayer.getOSDTime();
    }

    @Override
    public PlayBackScaleBar getfullScreenPlayBackScroll() {
        return mPlayBackScalebar;
    }

    @Override
    public TextView getPlayerMsg() {
        return mTvPlayerMsg;
    }

    @Override
    public void onPlayBackStopSuccess() {
    }

    /**
     * unbind in the view binding sets layoutPlayer to null, so the check skips releasing if the
     * bindings were already cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (layoutPlayer != null) {
            releasePlayer();
        }
    }
}
