package com.teldetor.businesscard.player_v2.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.live.consts.LiveConsts;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.utils.JoinGroupHelper;
import com.teldetor.businesscard.group.utils.GroupJoinHelper;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.widget.SendSmsDialog;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.bean.PlayerRecordBean;
import com.teldetor.businesscard.live.bean.TrialBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.main.ui.listener.LiveDetailEventListener;
import com.teldetor.businesscard.live.provider.LiveProvider;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;
import com.teldetor.businesscard.live.provider.impl.LiveTrialDaoImpl;
import com.teldetor.businesscard.live.provider.impl.PlayerRecordDaoImpl;
import com.teldetor.businesscard.live.provider.req.ReqLiveAuth;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.utils.LiveTrack;
import com.teldetor.businesscard.live.utils.RtcViceHelper;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.businesscard.player_v2.IVideoPlayerFragment;
import com.teldetor.businesscard.player_v2.IZMPlayerFragment;
import com.teldetor.businesscard.player_v2.bean.LiveAuthBean;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.player_v2.bean.PlayerTopButton;
import com.teldetor.businesscard.player_v2.callback.PlayerCallback;
import com.teldetor.businesscard.player_v2.consts.PlayerEvent;
import com.teldetor.businesscard.player_v2.consts.PlayerState;
import com.teldetor.businesscard.player_v2.consts.SpeedType;
import com.teldetor.businesscard.player_v2.listener.FragmentPlayerStateListener;
import com.teldetor.businesscard.player_v2.listener.PlayerButtonListener;
import com.teldetor.businesscard.player_v2.listener.PlayerFragmentLifeCycle;
import com.teldetor.businesscard.player_v2.listener.PlayerWrapper;
import com.teldetor.businesscard.player_v2.player.IMediaController;
import com.teldetor.businesscard.player_v2.player.IMediaPlayer;
import com.teldetor.businesscard.player_v2.player.playerimpl.ZMMediaController;
import com.teldetor.businesscard.player_v2.provider.PlayerProvider;
import com.teldetor.businesscard.player_v2.provider.impl.PlayerProviderImpl;
import com.teldetor.businesscard.player_v2.utils.SpeedUtils;
import com.teldetor.businesscard.player_v2.utils.Trial;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.businesscard.zmeyes.ui.ZMEyesVideoListActivity;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BasePlayerFragmentImpl extends BaseFragment implements IZMPlayerFragment {
    /**
     * Tag passed with the password check request and the VIP auth request; it is the simple name
     * of ZMVideoPlayerFragment, not of this class.
     */
    public static final String HTTP_TAG = ZMVideoPlayerFragment.class.getSimpleName();
    /**
     * Number of seconds the completion layout counts down before jumping to the next item;
     * stopNextTiming also resets mNextLeftSec to this value.
     */
    public static final int JUMP_NEXT_INTERVAL = 5;// 5秒后跳转

    /**
     * Delay in milliseconds between a network error and the next reconnect attempt scheduled by
     * reconnectPenta.
     */
    private static final int RECONNECT_DELAY_MILLS = 1500;
    private static final String TAG = "ZMVideoPlayerFragment";

    /**
     * Bottom margin of the trial tip while the controller is shown on a replay; it is converted
     * from 5 dp once, when the class is loaded.
     */
    private static final int sTrialMarginOnReplay = DensityUtil.dp2px(5);

    /**
     * Message code that PlayerHandler treats as one tick of the next-item countdown; setMediaBean
     * and stopNextTiming remove pending ticks by this code.
     */
    public static final int MSG_NEXT_TIMING = 80;

    /**
     * Broadcast action registered in initReceiver; on success PlayerReceiver re-requests the live
     * auth and refreshes the auth view.
     */
    public static final String INTENT_FILTER_VIP_PAY_LIVE = "intent_filter_vip_pay_live";// 通知支付结果的intent

    /**
     * Broadcast action carrying an isPayed flag; on success PlayerReceiver marks the live as paid
     * and refreshes the auth view.
     */
    public static final String INTENT_FILTER_LIVE_PAY_RESULT = "intent_filter_live_pay_result";// 通知支付结果的intent
    /**
     * Broadcast action whose state extra 0 makes PlayerReceiver refresh the auth view.
     */
    public static final String INTENT_FILTER_JS_LIVE_PAY = "intent_filter_js_live_pay";

    /**
     * Values returned by getPlayingType: audio starts as soon as it is prepared, while video
     * resets the wrapper when a new item is set and hides the cover once it plays.
     */
    public static final int PLAYING_TYPE_VIDEO = 0;
    public static final int PLAYING_TYPE_AUDIO = 1;

    @BindView(R.id.media_controller) ZMMediaController mMediaController;// 媒体播放器
    @BindView(R.id.tv_number) TextView mTvNumber;// 访问数
    @BindView(R.id.tv_title) TextView mTvTitle;// 标题

    @BindView(R.id.bt_play) ImageView mBtnPlay;// 开始播放
    @BindView(com.teldetor.library.zm.R.id.layout_loading) LinearLayout mLayoutLoading;// 加载
    @BindView(R.id.image_cover) GYImageView mImageLivePic;// 占位封面

    @BindView(R.id.layout_player_complete) RelativeLayout mLayoutComplete;// 播放完成相关 布局
    @BindView(R.id.tv_time) TextView mTvNextTime;// 下一个 跳转的时间标识
    @BindView(R.id.tv_second) TextView mTvSecond;// 下一个 跳转的剩余时间
    @BindView(R.id.layout_number) LinearLayout mLayoutNumber;// 访问数 布局

    // 播放完成下一个布局
    @BindView(R.id.layout_next) RelativeLayout mLayoutNext;
    @BindView(R.id.iv_cross) ImageView mImageCross;
    @BindView(R.id.iv_cover_next) GYImageView mIvCoverNext;

    @BindView(R.id.layout_ffwd) RelativeLayout mLayoutFFWD;// 快进/快退 布局
    @BindView(R.id.iv_ffwd) ImageView mIvFFWD;// 快进/快退 图标
    @BindView(R.id.tv_ffwd) TextView mTvFFWD;// 快进/快退 时间显示

    @BindView(R.id.layout_reconnect) LinearLayout mLayoutReconnect;// 重连图标

    // 顶部按钮 布局
    @BindView(R.id.layout_top_show) LinearLayout mLayoutTopShow;
    @BindView(R.id.layout_top_hidden) LinearLayout mLayoutTopHidden;

    @BindView(R.id.iv_pre) ImageView mIvPre;// 前一个
    @BindView(R.id.iv_next) ImageView mIvNext;// 下一个
    @BindView(R.id.iv_pause) ImageView mIvPause;// 暂停
    @BindView(R.id.bt_leave) Button mBtnLeave;// 返回 按钮

    @BindView(R.id.tv_trial) TextView mTvTrial;// 试看友好提示
    @BindView(R.id.layout_auth) PlayerAuthView mPlayerAuthView;// 播放器 权限验证


    /**
     * Top button models; inflateTopBtns builds one view per entry, in the same order, into
     * mBtnViews, so index i of both lists refers to the same button.
     */
    public List<PlayerTopButton> mTopBtns = new ArrayList<>();// 顶部的按钮
    /**
     * Views built from mTopBtns; getPositionByTag finds an index in mTopBtns and uses it here, so
     * the two lists have to stay the same length and order.
     */
    public List<View> mBtnViews = new ArrayList<>();// 顶部的按钮
    /**
     * Item currently shown; most methods read mMediaBean.liveBean without a null check, so they
     * need setMediaBean to have been called.
     */
    protected MediaBean mMediaBean;// 媒体 实体
    /**
     * Previous and next items for the pre/next buttons and the completion countdown; setMediaBean
     * clears both, so setPreAndNext has to be called after it.
     */
    private MediaBean mPreMediaBean;
    private MediaBean mNextMediaBean;// 下一个

    /**
     * Applied to the leave button in onActivityCreated and setBackBtnEnable; initBaseViewByData
     * forces it to true.
     */
    protected boolean mBackBtnEnable = false;// 返回按钮是否有效
    /**
     * Read only in onActivityCreated, so it has to be set before that point to add the status bar
     * margin to the top bars.
     */
    private boolean mFitsSystemWindows = false;

    protected PlayerGestureListener mPlayerGestureListener;

    protected IZMPlayerFragment.OnPlayerBtnClickListener mOnPlayerBtnClickListener;// 播放按钮的点击事件
    protected LiveDetailEventListener mEventListener;
    private PlayerButtonListener mButtonListener;// 按钮加载完成回调


    /**
     * mIsFragmentShowing follows onHiddenChanged; while it is false shouldInterceptPlayerCallback
     * drops most player callbacks.
     */
    protected boolean mIsActivityCreated = false;
    protected boolean mIsFragmentShowing = true;

    private List<PlayerAuthView.OnVisualListener> mOuterAuthVisualListeners = new ArrayList<>();
    private List<FragmentPlayerStateListener> mFragmentPlayerStateListeners = new ArrayList<>();
    private List<PlayerFragmentLifeCycle> mFragmentLifeCycle = new ArrayList<>();

    /**
     * Follower id passed on to group joining, payment, sharing and switchLive.
     */
    protected String mFollowerId = "";

    /**
     * Store for the remaining trial amount per live, read by getTrialLeftFromDB and written
     * through Trial.updateTrailLeftDB.
     */
    protected LiveTrialDaoImpl mTrialDao = new LiveTrialDaoImpl();
    /**
     * Created in onActivityCreated; it runs the countdown ticks, reconnect retries, the delayed
     * start in startPlay and the dismissal of the update dialog.
     */
    private PlayerHandler mHandler;
    private BroadcastReceiver mReceiver;
    /**
     * Set in initBaseViewByData from the item's liveState, and only when a wrapper is present; it
     * decides between stream handling and replay handling throughout.
     */
    protected boolean mCurrentIsLiving;// 当前是直播 还是点播 只根据加载的媒体对象而定
    /**
     * True only when the item has a trial and the trial still allows watching; configTrialAndAuth
     * and updateIsInTrial compute it.
     */
    protected boolean mIsInTrial;// 是否在试看
    /**
     * Remaining trial amount compared against player positions; -1 from the server is turned into
     * Long.MAX_VALUE so no position can exceed it.
     */
    protected long mTrialLeftTime;// 试看剩余时间
    /**
     * Copied from setMediaBean; getTrialStateAndShowAuth starts playback on its own only when this
     * is true and the user may watch.
     */
    private boolean mAutoPlay;// 是否一加载就开始播放，权限处理之后才能用到


    private LiveProvider mLiveProvider;
    private PlayerProvider mPlayerProvider;

    protected JoinGroupHelper mJoinHelper;

    private PlayerRecordDaoImpl mPlayerRecordDao;

    protected RtcViceHelper mRtcHelper;

    private SendSmsDialog mDialogCheckMobile;
    private LoadingDialog mCheckUpdateDialog;

    private ConfirmDialog mNetworkErrorDialog;
    private ConfirmDialog mLiveCompletionDialog;

    /**
     * Created on the first retry with that call's player and reused afterwards; reconnectPenta
     * removes any pending copy before posting it again.
     */
    private ReconnectRunnable mReconnectRunnable;
    /**
     * Extra time listener, called after the subclass's onTimeUpdating on every update.
     */
    private PlayerCallback.TimeUpdateListener mOuterTimeUpdateListener;// 接收时间更新监听

    private PlayerWrapper mPlayerWrapper;
    private AlertDialog mDialogPayAndVip;

    /**
     * Unsigned media URL kept from setMediaBean; startPlay overwrites liveBean.url with the signed
     * result, so each new signing starts from this value instead of an already signed URL.
     */
    private String mOriginalPath;

    /**
     * Closes the pay-or-VIP dialog when it is open and starts payment with pay type 2; it is used
     * by the auth panel, the trial tip and that dialog.
     */
    private View.OnClickListener mAuthPayListener = new View.OnClickListener() {// 付费回调

        @Override
        public void onClick(View v) {
            if (mDialogPayAndVip != null && mDialogPayAndVip.isShowing()) {
                mDialogPayAndVip.dismiss();
            }

            doLivePay(2);
        }
    };

    /**
     * Closes the pay-or-VIP dialog and opens the VIP purchase page, built by filling the group id
     * and the current user id into Urls.Vip.VIP_BUY_URL.
     */
    private View.OnClickListener mAuthVipListener = new View.OnClickListener() {// 加入vip回调

        @Override
        public void onClick(View v) {
            if (mDialogPayAndVip != null && mDialogPayAndVip.isShowing()) {
                mDialogPayAndVip.dismiss();
            }

            String url = String.format(Urls.Vip.VIP_BUY_URL, mMediaBean.liveBean.bizId, UserUtil.getId());
            GroupJoinHelper.groupVIP(getActivity(), url, mMediaBean.liveBean.id, mMediaBean.liveBean.bizId);

        }
    };
    /**
     * Sends the typed password to the server through verifyPwd, then hides the soft keyboard.
     */
    private View.OnClickListener mAuthPwdListener = new View.OnClickListener() {// 密码验证回调

        @Override
        public void onClick(View v) {
            verifyPwd();
            Utils.hideSoftInput(getActivity(), mPlayerAuthView);
        }
    };

    /**
     * Builds a new dialog on each click showing the pay price and the VIP price; its two entries
     * reuse the pay and VIP listeners, which dismiss this dialog before acting.
     */
    private View.OnClickListener mShowVipAndPayListener = new View.OnClickListener() {// 显示会员和付费 弹窗 回调

        @Override
        public void onClick(View v) {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_vip_and_pay, null);

            dialogBuilder.setView(dialogView);

            TextView tvPay = (TextView) dialogView.findViewById(R.id.tv_pay);
            TextView tvVip = (TextView) dialogView.findViewById(R.id.tv_vip);

            tvPay.setText("￥" + mMediaBean.liveBean.chargePrice + getString(R.string.buy));
            tvVip.setText("￥" + mMediaBean.liveBean.vipPrice + getString(R.string.join_vip));

            tvPay.setOnClickListener(mAuthPayListener);
            tvVip.setOnClickListener(mAuthVipListener);

            mDialogPayAndVip = dialogBuilder.create();
            mDialogPayAndVip.show();
        }
    };

    /**
     * Opens the SMS mobile check dialog for the current group and live.
     */
    private View.OnClickListener mAuthMobileListener = new View.OnClickListener() {// 显示手机号验证 弹窗 回调

        @Override
        public void onClick(View v) {
            showCheckMobileDialog(mMediaBean.liveBean.bizId, mMediaBean.liveBean.id);
        }
    };
    /**
     * Set to true when the update check starts.
     */
    private boolean shouldShowUpdate = false;
    /**
     * Starts an upgrade check and shows a waiting dialog, created once and reused, that the
     * handler dismisses 15000 ms later whatever the check result.
     */
    private View.OnClickListener mUpdateListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            shouldShowUpdate = true;
            BuglyUtils.checkUpgrade(false);

            if (mCheckUpdateDialog == null) {
                mCheckUpdateDialog = new LoadingDialog(getActivity()).setMessage("请稍后...");
            }
            mCheckUpdateDialog.show();

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mCheckUpdateDialog != null) {
                        mCheckUpdateDialog.dismiss();
                    }
                }
            }, 15000);
        }
    };

    /**
     * Creates the JoinGroupHelper on first use and asks it to join the current item's group with
     * the follower id.
     */
    private View.OnClickListener mGroupJoinListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mJoinHelper == null) {
                mJoinHelper = new JoinGroupHelper(getActivity());
            }

            mJoinHelper.join(mMediaBean.liveBean.bizId, mFollowerId);
        }
    };

    /**
     * Hands player errors to onError, which subclasses can override.
     */
    protected PlayerCallback.OnErrorListener mOnErrorListener = new PlayerCallback.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer player, int errorCode) {
            return BasePlayerFragmentImpl.this.onError(player, errorCode);
        }


    };


    /**
     * A buffering start shows the loading state; a video or audio rendering start or a buffering
     * end marks the controller as rendering and, unless the auth panel is visible, switches to
     * playing; every other info code is ignored.
     */
    protected PlayerCallback.OnInfoListener mOnInfoListener = new PlayerCallback.OnInfoListener() {

        @Override
        public void onInfo(IMediaPlayer player, int what, int extra) {
            if (shouldInterceptPlayerCallback()) {
                return;
            }

            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {// 开始缓冲
                BasePlayerFragmentImpl.this.onBuffering(player);
                return;
            }
            if (what != IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && what != IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START && what != IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                return;
            }
            if (mMediaController != null) {
                mMediaController.setRendingStart(true);
            }
            if (!ViewUtil.isVisible(mPlayerAuthView)) {
                BasePlayerFragmentImpl.this.onPlaying(player);
            }

        }
    };

    /**
     * For a live stream the end of playback is treated as a stall: it shows buffering and asks the
     * server whether the stream is still up; for a replay it is a normal completion.
     */
    protected PlayerCallback.OnCompleteListener mOnCompleteListener = new PlayerCallback.OnCompleteListener() {

        @Override
        public void onComplete(IMediaPlayer player) {
            if (shouldInterceptPlayerCallback()) {
                return;
            }

            if (mCurrentIsLiving) {
                BasePlayerFragmentImpl.this.onBuffering(player);
                checkLiveIsStreaming(player);
            } else {
                BasePlayerFragmentImpl.this.onComplete(player);
            }
        }
    };

    /**
     * Audio has no play button step, so it starts as soon as it is prepared; video waits for
     * startPlay.
     */
    protected PlayerCallback.OnPrepareListener mOnPrepareListener = new PlayerCallback.OnPrepareListener() {

        @Override
        public void onPrepared(IMediaPlayer player) {
            if (shouldInterceptPlayerCallback()) {
                return;
            }

            BasePlayerFragmentImpl.this.onPrepared(player);

            if (getPlayingType() == PLAYING_TYPE_AUDIO) {// 音频播放，准备完成后直接开始播放
                if (mPlayerWrapper != null) {
                    mPlayerWrapper.start();
                }
            }
        }
    };

    /**
     * Unlike the other callbacks this one is not filtered by shouldInterceptPlayerCallback, so it
     * keeps running while the fragment is hidden.
     */
    protected PlayerCallback.TimeUpdateListener mOnTimeUpdateListener = new PlayerCallback.TimeUpdateListener.Simple() {

        @Override
        public void onTimeUpdating(long time) {
            Log.i("PlayerFragment" + (getPlayingType() == PLAYING_TYPE_AUDIO ? "audio" : "video") + "  Time = " + time);

            BasePlayerFragmentImpl.this.onTimeUpdating(time);
            if (mOuterTimeUpdateListener != null) {
                mOuterTimeUpdateListener.onTimeUpdating(time);
            }
        }
    };

    protected PlayerCallback.OnPauseListener mOnPauseListener = new PlayerCallback.OnPauseListener() {

        @Override
        public void onPlayerPause(IMediaPlayer player) {
            if (shouldInterceptPlayerCallback()) {
                return;
            }

            BasePlayerFragmentImpl.this.onPlayerPause(player);
        }
    };
    /**
     * Announces the start on RxBus with the live type and id, shows playing if the wrapper already
     * reports paused or playing and buffering otherwise, then reapplies the last saved speed.
     */
    protected PlayerCallback.OnStartListener mOnStartListener = new PlayerCallback.OnStartListener() {

        @Override
        public void onPlayStart(IMediaPlayer player) {
            if (mPlayerWrapper == null) {
                return;
            }

            if (shouldInterceptPlayerCallback()) {
                return;
            }

            RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.player.start").put("liveType", mMediaBean.liveBean.liveType).put("liveId", mMediaBean.liveBean.id));

            if (mPlayerWrapper.getPlayerState().isPaused() || mPlayerWrapper.getPlayerState().isPlaying()) {
                showOnPlaying();
            } else {
                showOnBuffering();
            }

            setPlaySpeed(SpeedUtils.getSpeedByType(SpeedUtils.getLastSpeedType()));
        }
    };

    /**
     * onSeekEnd consumes the seek when a trial would be passed: with 300 trial left, ending a drag
     * at 450 pauses and shows the auth panel and returns true, while ending at 200 returns false
     * and the seek goes on.
     */
    protected IMediaController.OnSeekChangeListener mOnSeekChangeListener = new IMediaController.OnSeekChangeListener() {

        @Override
        public boolean onSeekChange(long seekTime) {
            return false;
        }

        @Override
        public boolean onSeekEnd(long completionTime) {
            if (mIsInTrial) {// 在试看
                if (completionTime > mTrialLeftTime) {// 已看时间大于试看时间
                    pausePlayer();// 暂停播放
                    mPlayerAuthView.show();// 用户停止拖动进度条后，展示验证信息
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    };

    /**
     * While the controller is shown the trial tip and the hidden top bar appear unless the screen
     * model is 1, and on replays the pre, next and pause icons follow the controller; onHidden
     * reverses this and calls the onMediaControlHidden hook.
     */
    protected IMediaController.OnShownListener mOnShownListener = new IMediaController.OnShownListener() {

        @Override
        public void onShown() {
            if (mMediaBean.liveBean.getVideoScreenModel() != 1) {
                configAndShowTrialFlag(true);
                mLayoutTopHidden.setVisibility(View.VISIBLE);
            }
            if (!mCurrentIsLiving) {
                showPauseNextPre(true);
            }
        }

        @Override
        public void onHidden() {
            configAndShowTrialFlag(false);
            mLayoutTopHidden.setVisibility(View.GONE);
            onMediaControlHidden();
            if (!mCurrentIsLiving) {
                showPauseNextPre(false);
            }
        }
    };

    /**
     * Count of network errors in a row; it is reset by onResume, onPrepared, onPlaying, onComplete
     * and after the sixth failure.
     */
    private int mReconnectTime = 0;
    /**
     * Seconds left in the next-item countdown, decremented by PlayerHandler.
     */
    private int mNextLeftSec = JUMP_NEXT_INTERVAL;
    /**
     * One shared instance so onSingleClick can remove a pending run before posting a new one.
     */
    private HideButtonsRunnable mHideButtonsRunnable = new HideButtonsRunnable();

    /**
     * Player callbacks check this first, so a hidden fragment does not change its overlay or
     * notify listeners.
     */
    protected boolean shouldInterceptPlayerCallback() {
        return !mIsFragmentShowing;
    }

    /**
     * Creates the handler, providers and gesture listener, picks up the host activity as
     * LiveDetailEventListener when it implements it, registers the receivers and tells lifecycle
     * observers; it has to come before playback because later code uses these fields without null
     * checks.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On Android, setting a null click listener still makes the view clickable, so the
        // completion and loading layouts swallow taps that would otherwise reach the views beneath
        // them.
        mLayoutComplete.setOnClickListener(null);

        mIsActivityCreated = true;
        mHandler = new PlayerHandler(BasePlayerFragmentImpl.this);
        mPlayerProvider = new PlayerProviderImpl();
        mLiveProvider = new LiveProviderImpl();
        mBtnLeave.setVisibility(mBackBtnEnable ? View.VISIBLE : View.GONE);
        mLayoutLoading.setOnClickListener(null);

        mPlayerGestureListener = new PlayerGestureListener();
        // Only a host implementing LiveDetailEventListener enables the fullscreen, edit and replay
        // buttons, which check mEventListener before acting.
        if (getActivity() instanceof LiveDetailEventListener) {
            mEventListener = (LiveDetailEventListener) getActivity();
        }

        initReceiver();

        for (PlayerFragmentLifeCycle lifeCycle : mFragmentLifeCycle) {
            lifeCycle.onActivityCreated();
        }

        // Only the value set before this point counts; a later setFitsSystemWindows does not move
        // the top bars.
        if (mFitsSystemWindows) {
            addTopButtonExtraMargin();
        }
    }

    private void addTopButtonExtraMargin() {
        setViewTopMargin(mBtnLeave);
        setViewTopMargin(mLayoutTopShow);
        setViewTopMargin(mLayoutTopHidden);
    }

    /**
     * Replaces, rather than adds to, the top margin with the status bar height; the cast needs a
     * parent layout that gives its children margin layout params.
     */
    private void setViewTopMargin(View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = Mobile.STATUS_BAR_HEIGHT;
        view.setLayoutParams(lp);
    }

    /**
     * Keeps mIsFragmentShowing in step with visibility so callbacks are dropped while hidden, then
     * forwards the change to lifecycle observers.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mIsFragmentShowing = false;
        } else {
            mIsFragmentShowing = true;
        }

        for (PlayerFragmentLifeCycle lifeCycle : mFragmentLifeCycle) {
            lifeCycle.onHiddenChanged(hidden);
        }
    }

    @Override
    public void setRtcHelper(RtcViceHelper rtcHelper) {
        mRtcHelper = rtcHelper;
    }

    /**
     * Clears every pending handler task first, including retries, countdown ticks and the
     * update-dialog dismissal, then wires the controller and this fragment's listeners into the
     * wrapper; both the wrapper and the handler must already exist.
     */
    protected void configPlayer() {
        mHandler.removeCallbacksAndMessages(null);
        mPlayerWrapper.setMediaController(mMediaController);
        mPlayerWrapper.setDisplayOrientation(0);
        mPlayerWrapper.setDisplayAspectRatio(1);
        mMediaController.setGestureController(getGestureView(), mPlayerGestureListener);
        mMediaController.setOnSeekChangeListener(mOnSeekChangeListener);
        mMediaController.setOnShownListener(mOnShownListener);
        if (mMediaBean != null) {
            // The controller gets the screen model, the replay flag and the video size only when
            // an item is already set; setPlayerScreenModel updates the first of these later.
            mMediaController.setVideoState(mMediaBean.liveBean.getVideoScreenModel(), MediaBean.isReplay(mMediaBean.liveBean.getLiveState()), mMediaBean.liveBean.getVideoSize());
        }

        mPlayerWrapper.setOnErrorListener(this.mOnErrorListener)
                .addOnPauseListener(this.mOnPauseListener)
                .addOnStartListener(mOnStartListener)
                .addOnCompleteListener(this.mOnCompleteListener)
                .setOnInfoListener(this.mOnInfoListener)
                .setOnPrepareListener(this.mOnPrepareListener)
                .setTimeUpdateListener(mOnTimeUpdateListener);
    }

    /**
     * Clears both lists together so their indices stay aligned; the top bars keep their old views
     * until inflateTopBtns runs.
     */
    public void clearTopButtons() {
        this.mTopBtns.clear();
        mBtnViews.clear();
    }


    @Override
    public void setOnBtnInflatedListener(PlayerButtonListener listener) {
        mButtonListener = listener;
    }

    /**
     * Linear search over mTopBtns; it returns -1 for a blank tag or no match, and the first match
     * when tags repeat.
     */
    private int getPositionByTag(String tag) {
        if (StringUtil.isBlank(tag)) {
            return -1;
        }
        for (int i = 0; i < mTopBtns.size(); i++) {
            if (StringUtil.equals(tag, mTopBtns.get(i).tag)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns true only when the tag was found; the index is used in mBtnViews, so the buttons
     * must have been inflated since the list was last changed.
     */
    @Override
    public boolean setTopBtnVisibleByTag(String tag, boolean visible) {

        if (StringUtil.isBlank(tag)) {
            return false;
        }

        int position = getPositionByTag(tag);
        if (position >= 0) {
            mBtnViews.get(position).setVisibility(visible ? View.VISIBLE : View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same lookup as setTopBtnVisibleByTag, returning the built view or null for a blank or
     * unknown tag.
     */
    @Override
    public View findButtonByTag(String tag) {

        if (StringUtil.isBlank(tag)) {
            return null;
        }

        int position = getPositionByTag(tag);

        if (position >= 0) {
            return mBtnViews.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void setFollowerId(String followerId) {
        mFollowerId = followerId;
    }

    public void addAuthViewVisualListener(PlayerAuthView.OnVisualListener listener) {
        mOuterAuthVisualListeners.add(listener);
    }

    /**
     * View that the controller listens on for the taps and swipes handled by
     * PlayerGestureListener.
     */
    protected abstract View getGestureView();

    /**
     * Must be called before configPlayer, startPlay or pausePlayer, which use the wrapper without
     * checking it.
     */
    protected void setPlayerWrapper(PlayerWrapper wrapper) {
        mPlayerWrapper = wrapper;
    }

    @Override
    public void setFitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
    }

    /**
     * Decides audio versus video handling, returning PLAYING_TYPE_VIDEO or PLAYING_TYPE_AUDIO.
     */
    protected abstract int getPlayingType();

    /**
     * @param mediaBean
     * @param autoPlay 是否自动开始播放
     */
    @Override
    public void setMediaBean(MediaBean mediaBean, boolean autoPlay) {
        // Replaces the item, cancels a running countdown and rebuilds the views; pre and next are
        // cleared, and the original path changes only when the new URL is not blank.
        mMediaBean = mediaBean;
        mAutoPlay = autoPlay;
        mPreMediaBean = null;
        mNextMediaBean = null;
        if (StringUtil.isNotBlank(mMediaBean.liveBean.url)) {
            mOriginalPath = mediaBean.liveBean.url;
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_NEXT_TIMING);
        }
        initBaseViewByData();
    }


    @Override
    public void setPreAndNext(MediaBean preMediaBean, MediaBean nextMediaBean) {
        mPreMediaBean = preMediaBean;
        mNextMediaBean = nextMediaBean;
    }

    /**
     * When this returns true a single tap only closes the keyboard and does not toggle the
     * buttons.
     */
    protected abstract boolean closeKeyBorde();


    @Override
    public MediaBean getMediaBean() {
        return mMediaBean;
    }

    @Override
    public void addPlayerStateListener(FragmentPlayerStateListener listener) {
        mFragmentPlayerStateListeners.add(listener);
    }

    @Override
    public void addFragmentLifeCycle(PlayerFragmentLifeCycle lifeCycle) {
        mFragmentLifeCycle.add(lifeCycle);
    }

    @Override
    public void setOnPlayerBtnClickListener(IZMPlayerFragment.OnPlayerBtnClickListener onPlayerBtnClickListener) {
        mOnPlayerBtnClickListener = onPlayerBtnClickListener;
    }

    @Override
    public void setBackBtnEnable(boolean enable) {
        // Stores the flag and applies it at once when the view is bound; otherwise
        // onActivityCreated applies it.
        mBackBtnEnable = enable;
        if (mBtnLeave != null) {
            mBtnLeave.setVisibility(mBackBtnEnable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 暂停播放器
     */
    @Override
    public void pausePlayer() {
        // The controller's time counting stops along with the player; startPlayInternal starts it
        // again.
        mPlayerWrapper.pause();
        if (mMediaController != null) {
            mMediaController.stopCountTime();
        }
    }

    /**
     * 根据媒体数据初始化播放器界面和顶部按钮
     */
    protected void initBaseViewByData() {
        // Returns early when there is no item yet or the views are not bound; onActivityCreated
        // does not call this, so the views are built only when setMediaBean runs after binding.
        if (mMediaBean == null) {
            return;
        }
        if (mTvNumber == null) {
            return;
        }
        // The cover is dimmed over a black background while it stands in for the video.
        mImageLivePic.setBackgroundColor(getResources().getColor(com.teldetor.base.R.color.black));
        mImageLivePic.setAlpha(0.8F);

        mTvNumber.setText(String.valueOf(mMediaBean.visitCount));

        if (StringUtil.isNotEmpty(mMediaBean.liveBean.pic)) {
            // Portrait covers are cropped to fill and others are fitted: a 720 by 1280 image gets
            // FOCUS_CROP, a 1280 by 720 image gets FIT_CENTER.
            mImageLivePic.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    if (imageInfo.getWidth() < imageInfo.getHeight()) {
                        mImageLivePic.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                    } else {
                        mImageLivePic.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    }
                }
            });
            mImageLivePic.setImage(BitmapUrls.getUrlByProcessed(mMediaBean.liveBean.pic));
            mImageLivePic.setVisibility(View.VISIBLE);
        }
        // State 1 shows the visit count unless the screen model is 1, state 0 hides it, and any
        // other state leaves the layout as it was.
        if (mMediaBean.visitCountState == 1 && getPlayerScreenModel() != 1) {
            mLayoutNumber.setVisibility(View.VISIBLE);
        } else if (mMediaBean.visitCountState == 0) {
            mLayoutNumber.setVisibility(View.GONE);
        }

        // Rebuilds the default buttons for this item, and the leave button is turned on whatever
        // was set before.
        addDefaultButtons(getActivity());
        setBackBtnEnable(true);

        // Both branches cast this to IVideoPlayerFragment, so a subclass that reaches them has to
        // implement it; items that are neither ZMEyes live for a manager nor video leave the stop
        // button as it was.
        if (isZMEyesLiving() && MediaBean.isPlaying(mMediaBean.liveBean.liveState) && GroupManager.isManager(mMediaBean.userType)) {
            ((IVideoPlayerFragment) this).setStopLiveBtnEnable(true);
        } else if (MediaBean.isVideo(mMediaBean.liveBean.liveType)) {
            ((IVideoPlayerFragment) this).setStopLiveBtnEnable(false);
        }

        if (mOnPlayerBtnClickListener != null) {
            setOnPlayerBtnClickListener(mOnPlayerBtnClickListener);
        }
        // Turns mTopBtns into views in the two top bars and refills mBtnViews.
        inflateTopBtns();

        // Only video resets the wrapper and the controller between items; an IOException from the
        // reset is printed and setup goes on.
        if (mPlayerWrapper != null) {
            if (BasePlayerFragmentImpl.this.getPlayingType() == PLAYING_TYPE_VIDEO) {
                try {
                    mPlayerWrapper.reset();
                    mMediaController.reset();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Player type 1 is used while the item's state counts as playing and 0 otherwise, and
            // the wrapper is told the item changed.
            mCurrentIsLiving = MediaBean.isPlaying(mMediaBean.liveBean.liveState);
            mPlayerWrapper.setPlayerType(mCurrentIsLiving ? 1 : 0);
            mPlayerWrapper.notifyMediaBeanChanged(mMediaBean);
        }

        // Called even when no wrapper is set, so the auth view and the state listeners still get
        // the new item.
        onPlayerInit();
    }

    /**
     * Gives the auth panel its auth data and click handlers, hooks its show and hide events, then
     * works out the trial state.
     */
    private void configAuthView() {
        // 根据不同权限进行不同的显示
        LiveAuthBean authBean = LiveAuthBean.getLiveAuthBean(mMediaBean);
        mPlayerAuthView.setPlayerAuthBean(authBean);
        mPlayerAuthView.setPayListener(mAuthPayListener);
        mPlayerAuthView.setVipListener(mAuthVipListener);
        mPlayerAuthView.setPwdListener(mAuthPwdListener);
        mPlayerAuthView.setCheckMobileListener(mAuthMobileListener);
        mPlayerAuthView.setUpdateListener(mUpdateListener);
        mPlayerAuthView.setJoinListener(mGroupJoinListener);
        mPlayerAuthView.setOnClickListener(null);
        mPlayerAuthView.setOnVisualListener(new PlayerAuthView.OnVisualListener() {
            @Override
            public void onShown() {
                onPlayerAuthViewShowing();

                for (PlayerAuthView.OnVisualListener listener : mOuterAuthVisualListeners) {
                    listener.onShown();
                }
            }

            @Override
            public void onHide() {
                // When the panel goes away the overlay is rebuilt from the wrapper's current
                // state, then the subclass hook, the outside listeners and an RxBus event with the
                // live id follow.
                showViewWithPlayerState();
                onPlayerAuthViewHide();

                for (PlayerAuthView.OnVisualListener listener : mOuterAuthVisualListeners) {
                    listener.onHide();
                }

                RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.live.auth.view.hide", Integer.valueOf(mMediaBean.liveBean.id)));
            }
        });
        configTrialAndAuth();
    }

    /**
     * Clears the play button, trial tip, controller and reconnect icon so only the panel is seen.
     */
    protected void onPlayerAuthViewShowing() {
        mBtnPlay.setVisibility(View.GONE);
        hideTrialFlag();
        if (mMediaController != null) {
            mMediaController.hide();
            android.util.Log.e("test", "---------action in onPlayerAuthViewShowing 628 ");
        }
        ViewUtil.hide(mLayoutReconnect);
    }

    protected void onPlayerAuthViewHide() {}

    /**
     * Reloads the trial amount only when trialTime is positive or -1; for other values
     * mTrialLeftTime keeps its previous value. The returned state also sets mIsInTrial.
     */
    protected Trial.TrialWatchState configTrialAndAuth() {
        if (mMediaBean.liveBean.trialTime > 0 || mMediaBean.liveBean.trialTime == -1) {// 有试看时间
            getTrialLeftTime();
        }
        Trial.TrialWatchState watchState = getTrialStateAndShowAuth();
        mIsInTrial = watchState.hasTrial() && watchState.canWatch();

        return watchState;
    }

    /**
     * 查询试看剩余时间，直播时优先从数据库查询
     */
    protected void getTrialLeftTime() {
        // A live stream prefers the amount saved when playback was last left; a replay always
        // starts from the full trialTime, where -1 becomes Long.MAX_VALUE.
        if (mCurrentIsLiving) {

            mTrialLeftTime = getTrialLeftFromDB();
        } else {
            mTrialLeftTime = mMediaBean.liveBean.trialTime;
            if (mTrialLeftTime == -1) {
                mTrialLeftTime = Long.MAX_VALUE;
            }
        }
    }

    /**
     * Returns the cached trial amount for this group and live when a row exists, otherwise
     * trialTime with -1 turned into Long.MAX_VALUE; without an item it returns 0.
     */
    private long getTrialLeftFromDB() {
        if (mMediaBean != null) {
            TrialBean trialBean = mTrialDao.findByLiveId(mMediaBean.liveBean.bizId, mMediaBean.liveBean.id);
            if (trialBean != null) {// 使用缓存数据
                return trialBean.trialLeft;
            } else {
                long trialLeft = mMediaBean.liveBean.trialTime;
                if (trialLeft == -1) {
                    trialLeft = Long.MAX_VALUE;
                }
                return trialLeft;
            }
        }

        return 0;
    }

    /**
     * Recomputes mIsInTrial for a given amount without touching the views.
     */
    protected void updateIsInTrial(long trialLeftTime) {
        Trial.TrialWatchState watchState = Trial.getWatchStateWithTrial(mMediaBean, trialLeftTime);
        mIsInTrial = watchState.hasTrial() && watchState.canWatch();
    }

    /**
     * 获取试看状态，主动展示权限界面
     */
    private Trial.TrialWatchState getTrialStateAndShowAuth() {
        // 检查状态，并显示相应的界面
        Trial.TrialWatchState watchState = Trial.getWatchStateWithTrial(mMediaBean, mTrialLeftTime);
        // Sets the trial tip's text and click action when the item has a trial, then either
        // readies playback or shows the auth panel.
        if (watchState.hasTrial()) {// 试看相关文字信息
            configTrialFlag(mMediaBean.liveBean.liveAuth);
        }

        // The auto start is skipped only when the wrapper is already playing this same item
        // object. When watching is not allowed the panel is shown here only if parseVideoSize is
        // true; otherwise onPlayerInit shows the initial view and the play button brings up the
        // panel later.
        if (watchState.canWatch()) {// 可以观看
            showInit();
            if (mAutoPlay) {
                if (!mPlayerWrapper.getPlayerState().isPlaying() || mPlayerWrapper.getPlaying() != mMediaBean) {
                    startPlay(true);
                }
            }
        } else {
            if (StreamingUtils.parseVideoSize(mMediaBean.liveBean.getVideoSize())) {
                showNoPlayAuth();
            }
        }
        return watchState;
    }

    /**
     * Labels the trial tip with translateAuthText and picks the matching click action: joining for
     * 2, paying for 4, VIP for 16 and the pay-or-VIP dialog for 20; any other value leaves the tip
     * without a click action.
     */
    private void configTrialFlag(int auth) {
        mTvTrial.setText(translateAuthText(auth));
        View.OnClickListener clickListener = null;
        switch (auth) {
        case 2:// 进群
            clickListener = mGroupJoinListener;
            break;
        case 4:// 付费
            clickListener = mAuthPayListener;
            break;
        case 16:// vip
            clickListener = mAuthVipListener;
            break;
        case 20:// 付费或vip
            clickListener = mShowVipAndPayListener;
            break;
        }

        mTvTrial.setOnClickListener(clickListener);
    }

    /**
     * Saves how much trial is left: 0 when finished, otherwise the trial amount minus the last
     * position, never below 0. With 600 left and the player at 250, 350 is saved; at 700, 0 is
     * saved.
     */
    protected void updateTrailLeftDB(boolean finished) {
        if (finished) {
            Trial.updateTrailLeftDB(mTrialDao, mMediaBean, 0);
        } else {
            long trialLeft = 0;
            long playerPos = mPlayerWrapper.getLastPlayingPosition();
            if (playerPos < mTrialLeftTime) {
                trialLeft = (mTrialLeftTime - playerPos);
            }
            Trial.updateTrailLeftDB(mTrialDao, mMediaBean, trialLeft);
        }
    }

    /**
     * Acts only during a trial: the tip is hidden while the auth panel shows or the screen model
     * is 1, and its bottom margin becomes -40 dp on live or 5 dp on replay while the controller is
     * shown, and 0 when it is not.
     */
    private void configAndShowTrialFlag(boolean visible) {
        if (mIsInTrial) {
            if (ViewUtil.isVisible(mPlayerAuthView)) {
                mTvTrial.setVisibility(View.GONE);
            } else {
                if (mMediaBean.liveBean.getVideoScreenModel() == 1) {
                    mTvTrial.setVisibility(View.GONE);
                } else {
                    mTvTrial.setVisibility(View.VISIBLE);
                }
            }

            int bottom = 0;
            if (visible) {
                if (mCurrentIsLiving) {
                    bottom = -DensityUtil.dp2px(40);
                } else {
                    bottom = sTrialMarginOnReplay;
                }
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTvTrial.getLayoutParams();
            layoutParams.bottomMargin = bottom;
        } else {
            mTvTrial.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tip only during a trial and when the screen model is not 1.
     */
    private void showTrialFlag() {
        if (mIsInTrial && mMediaBean.liveBean.getVideoScreenModel() != 1) {
            mTvTrial.setVisibility(View.VISIBLE);
        }
    }

    private void hideTrialFlag() {
        mTvTrial.setVisibility(View.GONE);
    }

    /**
     * Payment parameters carry the live name and id, the follower and the group; type 1 is added
     * only for a live stream whose liveAuth is not 4, and the order request goes through
     * Pay.goPay.
     */
    private void doLivePay(int payType) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("liveName", mMediaBean.liveBean.title);
        paramsMap.put("liveId", mMediaBean.liveBean.id + "");
        paramsMap.put("followerId", mFollowerId);
        paramsMap.put("circleId", mMediaBean.liveBean.bizId);

        if (mMediaBean.liveBean.liveAuth != 4) {
            if (mCurrentIsLiving) {
                paramsMap.put("type", "1");
            }
        }

        Pay.PayParams params = new Pay.PayParams();
        params.url = "https://m.host.example/api/zm/w/live/view/order/";
        params.paramsMap = paramsMap;
        params.payType = payType;
        params.groupId = mMediaBean.liveBean.bizId;
        params.activity = getActivity();

        Pay.goPay(params);
    }

    private void verifyPwd() {
        // A new waiting dialog is shown for each attempt and is dismissed in onComplete.
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show("请稍后");

        Map<String, String> map = new HashMap<String, String>();
        // Filled by NetAsynTask with the response before onGetSucc runs.
        final ReqResult result = new ReqResult();

        map.put("liveId", mMediaBean.liveBean.id + "");
        map.put("password", mPlayerAuthView.getPassword());
        map.put("circleId", mMediaBean.liveBean.bizId);
        map.put("userId", UserUtil.getId());

        NetAsynTask.connectByPost("https://m.host.example/api/zm/v2/live/view/auth/", map, new NetCallbackAdapter() {

            // 密码验证请求回调
            @Override
            public void onGetSucc() {
                try {
                    // If result.result is null, the concatenation produces the text null, the JSON
                    // parse throws and the exception is only printed.
                    JSONObject object = new JSONObject("" + result.result);
                    int check = object.optInt("checkResult", 0);
                    // checkResult 1 hides the panel, marks the password as checked and starts
                    // playback with the network check; 0 reports a wrong password; other values
                    // show the server message or a fallback text.
                    if (check == 1) {
                        mPlayerAuthView.hide();
                        mPlayerAuthView.getLiveAuthBean().passwordChecksum = true;
                        startPlay(true);
                        ToastUtil.showMessage("验证成功");
                    } else if (check == 0) {
                        ToastUtil.showMessage("密码错误");
                    } else {
                        String message = result.message;
                        if (StringUtil.isNotBlank(result.message)) {
                            message = result.message;
                        } else {
                            message = "验证失败";
                        }
                        ToastUtil.showMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                loadingDialog.dismiss();
            }
        }, result, HTTP_TAG);
    }

    private void showCheckMobileDialog(String circleId, final int liveId) {
        // The dialog is built once with the first group id and reused; a passed check hides the
        // auth panel and records the live as checked.
        if (mDialogCheckMobile == null) {
            mDialogCheckMobile = new SendSmsDialog(getActivity(), circleId);
            mDialogCheckMobile.setOnCheckPhoneNumListener(new SendSmsDialog.OnCheckPhoneNumListener() {

                @Override
                public void onRefused() {}

                @Override
                public void onPassed() {
                    if (mPlayerAuthView != null) {
                        mPlayerAuthView.hide();
                        mPlayerAuthView.addCheckedLiveId(liveId);
                    }
                }
            });
        }
        mDialogCheckMobile.show(liveId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Gives each return to the foreground a fresh budget of five reconnect attempts.
        mReconnectTime = 0;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending ticks and retries and unregisters the broadcast receiver from the
        // activity before telling lifecycle observers.
        mHandler.removeCallbacksAndMessages(null);
        if (mMediaController != null) {
            mMediaController.stopCountTime();
        }

        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }

        for (PlayerFragmentLifeCycle lifeCycle : mFragmentLifeCycle) {
            lifeCycle.onDestroy();
        }
    }

    @Override
    public void onPlayerInit() {
        // Sets up the auth panel first; for video with parseVideoSize false the initial view is
        // shown even when the auth check hid it, leaving the panel to the play button.
        configAuthView();

        if (!StreamingUtils.parseVideoSize(mMediaBean.liveBean.getVideoSize()) && MediaBean.isVideo(mMediaBean.liveBean.getLiveType())) {
            showInit();
        }

        for (FragmentPlayerStateListener listener : mFragmentPlayerStateListeners) {
            listener.onPlayerInit(this);
        }
    }

    /**
     * 播放器准备完成时的回调
     *
     * @param player
     */
    @Override
    public void onPrepared(IMediaPlayer player) {
        // A successful prepare clears the reconnect count before the state listeners are notified.
        mReconnectTime = 0;

        for (FragmentPlayerStateListener listener : mFragmentPlayerStateListeners) {
            listener.onPrepared(this);
        }
    }

    @Override
    public void onPlaying(IMediaPlayer player) {
        // Reaching playback clears the reconnect count, swaps to the playing overlay and notifies
        // the state listeners.
        mReconnectTime = 0;
        showOnPlaying();
        for (FragmentPlayerStateListener listener : mFragmentPlayerStateListeners) {
            listener.onPlaying(this);
        }
    }

    @Override
    public void onBuffering(IMediaPlayer player) {
        showOnBuffering();
        for (FragmentPlayerStateListener listener : mFragmentPlayerStateListeners) {
            listener.onBuffering(this);
        }
    }

    /**
     * 播放器出错时的回调，可以得到不同的错误code
     * 
     * @param player
     * @param what
     */
    @Override
    public boolean onError(IMediaPlayer player, int what) {
        // Hidden fragments ignore errors and return false. State listeners always hear the error
        // first; -2 starts a retry, -3 returns false, -2008 returns true, and any other code saves
        // the remaining trial on a live trial before returning true.
        if (shouldInterceptPlayerCallback()) {
            return false;
        }

        for (FragmentPlayerStateListener listener : mFragmentPlayerStateListeners) {
            listener.onError(this, what);
        }

        if (what == -2) {// 网络错误
            reconnectPenta(player);
        } else if (what == -3) {
            return false;
        } else if (what == -2008) {
            return true;
        } else {
            if (mCurrentIsLiving) {
                if (mIsInTrial) {// 试看并且在直播
                    updateTrailLeftDB(false);
                }
            }
            return true;
        }

        return true;
    }

    /**
     * Each call counts one failure. Failures one to five schedule a retry after
     * RECONNECT_DELAY_MILLS, replacing one already waiting; the sixth resets the count and either
     * ends a live stream or shows the reconnect icon on a replay.
     */
    private void reconnectPenta(IMediaPlayer player) {
        mReconnectTime++;
        if (mReconnectTime > 5) {// 连接失败超过5次
            mReconnectTime = 0;

            if (mCurrentIsLiving) {
                onComplete(player);
            } else {
                // 重连
                showReconnect();
            }
            return;
        }

        if (mReconnectRunnable == null) {
            mReconnectRunnable = new ReconnectRunnable(player);
        } else {
            mHandler.removeCallbacks(mReconnectRunnable);
        }
        mHandler.postDelayed(mReconnectRunnable, RECONNECT_DELAY_MILLS);
    }

    private void checkLiveIsStreaming(final IMediaPlayer player) {
        // Server code 0 means the stream is still up, so it shows buffering and reconnects; -1
        // ends playback and saves a live trial's remainder; any other code or a failed request
        // goes through onError with -2, which feeds the retry loop.
        mPlayerProvider.checkLiveIsStreaming(mMediaBean.liveBean.id + "").bind(this).subscribe(new ResponseObserver<Result<Void>>() {

            @Override
            public void onSuccess(Result<Void> result) {
                super.onSuccess(result);

                if (result.code == 0) {
                    BasePlayerFragmentImpl.this.onBuffering(player);
                    connect();
                } else if (result.code == -1) {// 提示直播结束
                    BasePlayerFragmentImpl.this.onComplete(player);
                    if (mCurrentIsLiving && mIsInTrial) {
                        updateTrailLeftDB(false);
                    }
                } else {// 未知错误
                    BasePlayerFragmentImpl.this.onError(player, -2);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                BasePlayerFragmentImpl.this.onError(player, -2);// 直播状态异常
            }
        });
    }

    @Override
    public void onPlayerPause(IMediaPlayer player) {
        // Shows the pause overlay, then notifies the state listeners.
        showOnPause();

        for (FragmentPlayerStateListener listener : mFragmentPlayerStateListeners) {
            listener.onPlayerPause(this);
        }
    }

    @Override
    public void onComplete(IMediaPlayer player) {
        // Clears the reconnect count and notifies listeners; on a live trial the remaining amount
        // is saved before the end overlay is chosen.
        mReconnectTime = 0;
        for (FragmentPlayerStateListener listener : mFragmentPlayerStateListeners) {
            listener.onComplete(this);
        }
        if (mIsInTrial && mCurrentIsLiving) {// 试看并且在直播
            updateTrailLeftDB(false);
        }
        showOnComplete();
    }

    /**
     * Only one outside listener is kept; a later call replaces it.
     */
    public void setOnTimeUpdateListener(PlayerCallback.TimeUpdateListener outerListener) {
        mOuterTimeUpdateListener = outerListener;
    }

    /**
     * Called on each time update from the wrapper, even while the fragment is hidden.
     */
    protected abstract void onTimeUpdating(long time);

    /**
     * Receives the registered broadcasts that PlayerReceiver does not match itself, such as
     * notification_audio_stop.
     */
    protected void onReceiveOther(Intent intent) {}

    /**
     * Leaves only the reconnect icon visible: cover, loading, play button, trial tip and
     * completion layout are hidden.
     */
    private void showReconnect() {
        ViewUtil.show(mLayoutReconnect);
        ViewUtil.hide(mImageLivePic, mLayoutLoading);
        mBtnPlay.setVisibility(View.GONE);
        hideTrialFlag();
        hideCompleteLayout();
    }

    /**
     * Ready-to-play view: play button shown, controller and auth panel hidden; the top bars are
     * shown when parseVideoSize is true or the item is not video, and hidden otherwise.
     */
    protected void showInit() {
        ViewUtil.hide(mLayoutLoading, mLayoutReconnect);
        mMediaController.hide();
        android.util.Log.e("test", "---------action in showInit 1429 ");
        ViewUtil.show(mBtnPlay);
        ViewUtil.hide(mIvNext, mIvPre, mIvPause);
        if (StreamingUtils.parseVideoSize(mMediaBean.liveBean.getVideoSize()) || !MediaBean.isVideo(mMediaBean.liveBean.liveType)) {
            ViewUtil.show(mLayoutTopHidden, mLayoutTopShow);
        } else {
            ViewUtil.hide(mLayoutTopHidden, mLayoutTopShow);
        }
        mPlayerAuthView.hide();
        hideTrialFlag();
        hideCompleteLayout();
    }

    /**
     * Shows the play button and hides pause, pre and next along with loading, reconnect,
     * controller, panel, tip and the completion layout.
     */
    protected void showOnPause() {
        ViewUtil.show(mBtnPlay);
        ViewUtil.hide(mIvNext, mIvPre, mIvPause);
        ViewUtil.hide(mLayoutLoading, mLayoutReconnect, mIvPause);
        mMediaController.hide();
        android.util.Log.e("test", "---------action in showOnPause 1451 ");
        mPlayerAuthView.hide();
        hideTrialFlag();
        hideCompleteLayout();
    }

    /**
     * Replay end without a trial: the play button comes back and the next-item layout with its
     * countdown is started.
     */
    protected void showOnCompleteActual() {
        ViewUtil.hide(mLayoutLoading, mLayoutReconnect);
        mMediaController.hide();
        android.util.Log.e("test", "---------action in showOnCompleteActual 1460 ");
        mBtnPlay.setVisibility(View.VISIBLE);
        mPlayerAuthView.hide();
        hideTrialFlag();
        showNextLayout();
    }

    /**
     * Keeps the cover, hides playback controls and shows the auth panel in place of the video.
     */
    protected void showNoPlayAuth() {
        ViewUtil.show(mImageLivePic);
        ViewUtil.hide(mLayoutLoading, mLayoutReconnect);
        mMediaController.hide();
        android.util.Log.e("test", "---------action in showNoPlayAuth 1475 ");
        mBtnPlay.setVisibility(View.GONE);
        hideTrialFlag();
        mPlayerAuthView.show();
        hideCompleteLayout();
    }

    /**
     * The controller is switched here only for live streams, hidden for screen model 1 and shown
     * otherwise; the cover is removed only for video, so audio keeps its picture.
     */
    protected void showOnPlaying() {
        ViewUtil.hide(mLayoutLoading, mLayoutReconnect);
        mBtnPlay.setVisibility(View.GONE);

        if (mCurrentIsLiving) {
            if (mMediaBean.liveBean.getVideoScreenModel() == 1) {
                mMediaController.hide();
                android.util.Log.e("test", "---------action in showOnPlaying 1494 ");
            } else {
                mMediaController.show();
            }
        }

        if (getPlayingType() == PLAYING_TYPE_VIDEO) {
            ViewUtil.hide(mImageLivePic, mIvPause);
        }

        showTrialFlag();
        hideCompleteLayout();
    }

    /**
     * Shows the loading layout and keeps the trial tip, hiding the play button, controller and
     * completion layout.
     */
    protected void showOnBuffering() {
        ViewUtil.show(mLayoutLoading);
        ViewUtil.hide(mLayoutReconnect);
        mMediaController.hide();
        android.util.Log.e("test", "---------action in showOnBuffering 1571 ");
        mBtnPlay.setVisibility(View.GONE);
        showTrialFlag();
        hideCompleteLayout();
    }

    /**
     * Checked in this order: buffering, playing, prepared, paused, and anything else falls back to
     * the initial view; nothing happens without a wrapper.
     */
    protected void showViewWithPlayerState() {
        if (mPlayerWrapper != null) {
            PlayerState playerState = mPlayerWrapper.getPlayerState();
            if (playerState.isBuffering()) {
                showOnBuffering();
            } else if (playerState.isPlaying()) {
                showOnPlaying();
            } else if (playerState.isPrepared()) {
                showInit();
            } else if (playerState.isPaused()) {
                showOnPause();
            } else {
                showInit();
            }
        }
    }

    /**
     * Called with screen model values 1, 2 or 3 by the leave button, the fullscreen button and
     * vertical swipes.
     */
    abstract void changePlayerContainerDirection(int whichContianerDirection);

    /**
     * A live end shows the end dialog; a replay in trial shows the auth panel instead of the next
     * item; other replays show the completion view.
     */
    protected void showOnComplete() {
        ViewUtil.hide(mLayoutFFWD);
        if (mCurrentIsLiving) {
            showPlayEndDialog();
        } else {
            if (mIsInTrial) {// 试看状态
                showNoPlayAuth();
            } else {
                showOnCompleteActual();
            }
        }
    }

    protected void onMediaControlHidden() {
    }

    /**
     * Without a next item nothing is shown. Otherwise the countdown text starts at 5, the counter
     * is reset and the first tick comes one second later.
     */
    protected void showNextLayout() {
        if (mNextMediaBean == null) {
            return;
        }
        int screenModel = mMediaBean.liveBean.getVideoScreenModel();
        if (screenModel == 1) {
            mImageCross.setVisibility(View.GONE);
        } else {
            mImageCross.setVisibility(View.VISIBLE);
        }
        mLayoutComplete.setVisibility(View.VISIBLE);
        mIvCoverNext.setImage(mNextMediaBean.liveBean.pic);
        mTvTitle.setText(mNextMediaBean.liveBean.title);
        mTvNextTime.setVisibility(View.VISIBLE);
        mTvSecond.setVisibility(View.VISIBLE);

        mTvSecond.setText(String.valueOf(JUMP_NEXT_INTERVAL));
        stopNextTiming();
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_NEXT_TIMING), 1000);
    }

    protected void hideCompleteLayout() {
        mLayoutComplete.setVisibility(View.GONE);
    }

    /**
     * Used before sharing so the countdown does not jump away while the share screen is open; the
     * texts become invisible but keep their space.
     */
    private void hideNextTimingText() {
        stopNextTiming();
        mTvSecond.setVisibility(View.INVISIBLE);
        mTvNextTime.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides only the inner next layout and stops the countdown; the outer completion layout stays
     * as it is.
     */
    protected void hideNextLayout() {
        mLayoutNext.setVisibility(View.GONE);
        stopNextTiming();
    }

    // 播放完成下一个 布局变化
    private void updateNextLeftSec() {
        // Shows the seconds left after each handler tick.
        mTvSecond.setText(String.valueOf(mNextLeftSec));
    }

    /**
     * Stops the countdown and hides the completion view before switching; nothing happens without
     * a next item.
     */
    private void jumpNext() {
        if (mNextMediaBean == null) {
            return;
        }

        stopNextTiming();
        hideCompleteLayout();

        jumpTo(mNextMediaBean);
    }

    private void jumpPre() {
        if (mPreMediaBean == null) {
            return;
        }

        hideCompleteLayout();

        jumpTo(mPreMediaBean);
    }

    /**
     * Needs a group id on the target and a non-zero id on the current item, and the switch happens
     * only inside LiveDetailActivity.
     */
    protected void jumpTo(MediaBean mediaBean) {
        if (mediaBean == null) {
            return;
        }

        if (StringUtil.isEmpty(mediaBean.liveBean.bizId) || mMediaBean.liveBean.id == 0) {
            return;
        }

        if (getActivity() != null && getActivity() instanceof LiveDetailActivity) {
            ((LiveDetailActivity) getActivity()).switchLive(mediaBean.liveBean.bizId, mediaBean.liveBean.id, 4, mFollowerId, true, mediaBean.liveBean.videoSize);
        }
    }

    /**
     * INVISIBLE is used rather than GONE so the icons keep their places in the layout; pre and
     * next appear only when those items exist.
     */
    private void showPauseNextPre(boolean visible) {
        if (visible) {
            mIvPre.setVisibility(mPreMediaBean != null ? View.VISIBLE : View.INVISIBLE);
            mIvNext.setVisibility(mNextMediaBean != null ? View.VISIBLE : View.INVISIBLE);
            if (shouldShowPause()) {
                mIvPause.setVisibility(View.VISIBLE);
            } else {
                mIvPause.setVisibility(View.INVISIBLE);
            }
        } else {
            mIvPre.setVisibility(View.INVISIBLE);
            mIvNext.setVisibility(View.INVISIBLE);
            mIvPause.setVisibility(View.INVISIBLE);
        }
    }

    protected boolean shouldShowPause() {
        // Pause is offered only while the play button is not visible.
        return mBtnPlay.getVisibility() != View.VISIBLE;
    }

    /**
     * Cancels pending ticks and puts the counter back to JUMP_NEXT_INTERVAL so the next countdown
     * starts from the full value.
     */
    private void stopNextTiming() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_NEXT_TIMING);
        }
        mNextLeftSec = JUMP_NEXT_INTERVAL;
    }

    /**
     * 提示直播已结束
     */
    private void showPlayEndDialog() {
        // One dialog is created and reused for every live end.
        if (mLiveCompletionDialog == null) {
            mLiveCompletionDialog = new ConfirmDialog(getActivity());
        }
        mLiveCompletionDialog.setTitle("本次直播到此结束，谢谢观看！").setSingleButtonListener("确定", null).show();
    }

    private void inflateTopBtns() {
        // Both bars are emptied and refilled from mTopBtns; mBtnViews is appended to, so it has to
        // be cleared first, as addDefaultButtons does through clearTopButtons, to keep indices
        // aligned.
        mLayoutTopShow.removeAllViews();
        mLayoutTopHidden.removeAllViews();

        for (PlayerTopButton button : mTopBtns) {
            ImageView buttonImage = button.buildTopButton();
            if (button.isAlwaysShow) {
                mLayoutTopShow.addView(buttonImage);
            } else {
                mLayoutTopHidden.addView(buttonImage);
            }

            // The speed button's image is synced to the saved speed when it is built;
            // chageSpeedImg does nothing unless a subclass overrides it.
            if (button.getTag().equals("speed")) {
                chageSpeedImg(SpeedUtils.getLastSpeedType(), buttonImage);
            }

            mBtnViews.add(buttonImage);
        }

        if (mButtonListener != null) {
            mButtonListener.onButtonInflated();
        }
    }

    /**
     * checkNetwork 是否需要检查网络状态
     */
    private void startPlay(boolean checkNetwork) {
        // Off WiFi the confirm dialog is shown and this call stops; its continue button calls back
        // with false to skip the check.
        if (checkNetwork) {
            if (!checkNetwork()) {
                return;
            }
        }

        // A paused wrapper is resumed directly with the URL it already has; in every other state,
        // including a missing wrapper, the original path is signed 100 ms later and the signed URL
        // is loaded.
        if (mPlayerWrapper == null || mPlayerWrapper.getPlayerState() == null || (!mPlayerWrapper.getPlayerState().isPaused())) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A blank original path cannot be signed, so the user is asked to retry
                    // instead.
                    if (StringUtil.isBlank(mOriginalPath)) {
                        ToastUtil.showMessage("正在获取链接，请稍候重试");
                        return;
                    }
                    mLiveProvider.getSign(mOriginalPath).bind(this).subscribe(new ToastObserver<Result<String>>() {
                        @Override
                        public void onSuccess(Result<String> response) {
                            // The signed URL replaces the item's URL, and playback, watch tracking
                            // and the RxBus watch event follow only after a successful signing.
                            mMediaBean.liveBean.url = response.data;
                            startPlayInternal(false);
                            LiveTrack.watch(mMediaBean.liveBean);

                            postRecord(mMediaBean.liveBean);
                        }
                    });
                }
            }, 100);
        } else {
            startPlayInternal(true);
        }

        // This runs at once, before the delayed signing completes.
        if (mIsInTrial && mCurrentIsLiving) {
            configAndShowTrialFlag(true);
        }
    }

    private void postRecord(LiveBean liveBean) {
        // Posts the watched live on RxBus for other listeners.
        PlayerEvent.Watch watch = new PlayerEvent.Watch();
        watch.live = liveBean;
        RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.player.watch", watch));
    }

    /**
     * 开始或重新播放
     */
    protected void startPlayInternal(boolean startAgain) {
        // Records the item as last watched and starts the controller's time counting before the
        // player; the path is set only for a fresh start, and an IOException stops the count and
        // shows the reconnect icon.
        savePlayerRecordDB();
        mMediaController.startCountTime();
        try {
            if (!startAgain) {
                mPlayerWrapper.setMediaBeanAndPath(mMediaBean);
                Log.i("播放路径 set MediaPath " + mMediaBean.liveBean.url);
            }
            mPlayerWrapper.start();
        } catch (IOException e) {
            e.printStackTrace();
            mMediaController.stopCountTime();
            showReconnect();
        }
    }

    private void savePlayerRecordDB() {
        if (mPlayerRecordDao == null) {
            mPlayerRecordDao = new PlayerRecordDaoImpl();
        }
        PlayerRecordBean recordBean = new PlayerRecordBean();
        recordBean.watchTimeMill = System.currentTimeMillis();
        recordBean.circleId = mMediaBean.liveBean.bizId;
        recordBean.liveId = mMediaBean.liveBean.id + "";
        recordBean.title = mMediaBean.liveBean.title;
        recordBean.groupTitle = mMediaBean.liveBean.bizName;
        recordBean.mediaCover = mMediaBean.liveBean.pic;
        recordBean.videoSize = mMediaBean.liveBean.videoSize;

        // The record table is emptied first, so only the latest watched item stays stored.
        mPlayerRecordDao.deleteAll();// 只保存最后一个浏览记录
        mPlayerRecordDao.save(recordBean);
    }

    /**
     * 检查网络状态
     */
    private boolean checkNetwork() {
        // The dialog is built once; declining only closes it, and continuing restarts playback
        // without this check.
        if (!NetworkUtil.isWifi(getActivity().getApplicationContext())) {
            if (mNetworkErrorDialog == null) {
                mNetworkErrorDialog = new ConfirmDialog(getActivity()).setTitle("你现在使用的是手机流量，继续播放可能会产生超额流量费，是否继续观看").setTwoButtonListener("取消观看", null,
                        "继续观看", new ConfirmDialog.OnConfirmDialogClickListener() {

                            @Override
                            public void onClick(ConfirmDialog dialog, View v) {
                                startPlay(false);
                                dialog.dismiss();
                            }
                        });
            }
            mNetworkErrorDialog.show();
            return false;
        } else {
            return true;
        }
    }

    private void connect() {
        // The last position is read before the path is set again, because setting the path
        // restarts the media; a replay then seeks back to it when the controller's time is above
        // 0, so 42000 would be restored.
        long playingPosition = mPlayerWrapper.getLastPlayingPosition();
        try {
            mPlayerWrapper.setMediaBeanAndPath(mMediaBean);
            mPlayerWrapper.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!mCurrentIsLiving) {
            if (mMediaController.getCurrentTime() > 0) {
                mPlayerWrapper.seekTo(playingPosition);
            }
        }

    }

    /**
     * super.onClick runs before the switch, so the base fragment's own click handling comes first
     * for every bound id.
     */
    @OnClick({
            // 视频播放器
            R.id.bt_leave, R.id.bt_play, R.id.iv_replay, R.id.iv_next,
            R.id.iv_pre, R.id.iv_pause, R.id.layout_reconnect,
            R.id.layout_next, R.id.iv_cross,
            // player button
            R.id.iv_share_pyq, R.id.iv_share_wx
    }) @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.iv_next:
            jumpNext();
            break;
        case R.id.iv_pre:
            jumpPre();
            break;
        case R.id.bt_leave:
            // For screen model 2, parseVideoSize true and a video, leaving switches the container
            // to model 3 instead of closing; every other case uses the activity's back action.
            if (mMediaBean.liveBean.getVideoScreenModel() == 2 && StreamingUtils.parseVideoSize(mMediaBean.liveBean.getVideoSize()) && MediaBean.isVideo(mMediaBean.liveBean.getLiveType())) {
                changePlayerContainerDirection(3);
            } else {
                getActivity().onBackPressed();
            }
            break;
        // Restarts from the completion view, with the countdown cancelled first.
        case R.id.iv_replay: {// 重新播放
            stopNextTiming();
            startPlay(true);
            break;
        }

        case R.id.bt_play: {// 开始播放
            // The auth gating applies only to video whose parseVideoSize is false; other items
            // start at once. liveAuth 1 always starts; 2, 4, 16 and 20 start during a trial while
            // the last position is below the trial amount; other known values try to show the
            // panel and start only when show returns false; unknown values just show the panel.
            if (MediaBean.isVideo(mMediaBean.liveBean.getLiveType()) && !StreamingUtils.parseVideoSize(mMediaBean.liveBean.getVideoSize())) {
                switch (mMediaBean.liveBean.liveAuth) {
                case 1:
                    if (mOnPlayerBtnClickListener != null) {
                        mOnPlayerBtnClickListener.onPlayClicked();
                    }
                    startPlay(true);
                    break;
                case 2:
                case 4:
                case 16:
                case 20:
                    if (mIsInTrial) {
                        if (mPlayerWrapper.getLastPlayingPosition() < mTrialLeftTime) {// 试看
                            if (mOnPlayerBtnClickListener != null) {
                                mOnPlayerBtnClickListener.onPlayClicked();
                            }
                            startPlay(true);
                        } else {
                            if (!mPlayerAuthView.show()) {// 未显示
                                if (mOnPlayerBtnClickListener != null) {
                                    mOnPlayerBtnClickListener.onPlayClicked();
                                }
                                startPlay(true);
                            }
                        }
                    } else {
                        if (!mPlayerAuthView.show()) {// 未显示
                            if (mOnPlayerBtnClickListener != null) {
                                mOnPlayerBtnClickListener.onPlayClicked();
                            }
                            startPlay(true);
                        }
                    }
                    break;
                case 8:
                case 32:
                    if (!mPlayerAuthView.show()) {// 未显示
                        if (mOnPlayerBtnClickListener != null) {
                            mOnPlayerBtnClickListener.onPlayClicked();
                        }
                        startPlay(true);
                    }
                    break;
                default:
                    mPlayerAuthView.show();
                    break;
                }

            } else {
                if (mOnPlayerBtnClickListener != null) {
                    mOnPlayerBtnClickListener.onPlayClicked();
                }
                startPlay(true);
            }
            break;
        }

        case R.id.iv_pause: // 暂停播放
            if (mPlayerWrapper != null) {
                mPlayerWrapper.pause();
            }
            break;

        case R.id.layout_reconnect:
            // Shows buffering and reloads the same item from the last position.
            showOnBuffering();
            connect();
            break;
        case R.id.layout_next:
            jumpNext();
            break;
        case R.id.iv_cross:
            // Closes the next-item offer and stops its countdown.
            hideNextLayout();
            break;
        case R.id.iv_share_wx: {
            if (mMediaBean == null) {// 数据为空时
                return;
            }
            // The countdown is stopped before sharing so the app does not move to the next item
            // while the share screen is open.
            hideNextTimingText();
            ShareUtil.shareLiveTo(getActivity(), mMediaBean.liveBean, mFollowerId).shareToWeixin();
            break;
        }
        case R.id.iv_share_pyq: {
            if (mMediaBean == null) {// 数据为空
                return;
            }
            hideNextTimingText();
            ShareUtil.shareLiveTo(getActivity(), mMediaBean.liveBean, mFollowerId).shareToWeixinCircle();
            break;
        }
        }
    }

    private void initReceiver() {
        // Registers for the three payment actions and three IM audio actions; the receiver is
        // unregistered in onDestroy, and the RxBus subscription is bound to this fragment's
        // lifecycle.
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_FILTER_LIVE_PAY_RESULT);
        filter.addAction(INTENT_FILTER_JS_LIVE_PAY);
        filter.addAction(INTENT_FILTER_VIP_PAY_LIVE);

        filter.addAction("com.teldetor.im.play_audio");
        filter.addAction("com.teldetor.im.record_audio");
        filter.addAction("notification_audio_stop");

        mReceiver = new PlayerReceiver();
        getActivity().registerReceiver(mReceiver, filter);

        registerEvent();
    }

    private void registerEvent() {
        // Only events for the current item's group are handled. A live account change with
        // key_type 1 sets userType to 2 and refreshes the auth panel when liveAuth is 2; a view
        // count state of 1 or 2 sets visitCountState to 1 or 0 and updates the count layout.
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                if (GroupEvent.LIVE_ACCOUNT_CHANGE.equals(event.code)) {
                    String groupId = event.getString("key_group_id");
                    if (!StringUtil.equals(mMediaBean.liveBean.bizId, groupId)) {
                        return;
                    }
                    int state = event.getInt("key_type");
                    if (state == 1) {
                        mMediaBean.userType = 2;
                        if (mMediaBean.liveBean.liveAuth == 2) {
                            refreshTrialAndAuthView();
                        }
                    }
                } else if ("com.teldetor.businesscard.group.view_num_state".equals(event.code)) {
                    String groupId = event.getString("key_group_id");
                    if (!StringUtil.equals(mMediaBean.liveBean.bizId, groupId)) {
                        return;
                    }
                    int state = event.getInt("key_view_num_state");
                    if (state == 1) {
                        mMediaBean.visitCountState = 1;
                        showVisitCountWhenStateChange(true);
                    } else if (state == 2) {
                        mMediaBean.visitCountState = 0;
                        showVisitCountWhenStateChange(false);
                    }
                }

            }
        });
    }

    /**
     * Showing is skipped for screen model 1; hiding always applies.
     */
    private void showVisitCountWhenStateChange(boolean isShow) {
        if (isShow) {
            if (mMediaBean != null && getPlayerScreenModel() != 1) {
                mLayoutNumber.setVisibility(View.VISIBLE);
            }
        } else {
            mLayoutNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the auth data after a payment or membership change and recomputes the trial flag
     * from the current mTrialLeftTime; the trial tip is hidden until the overlay shows it again.
     */
    private void refreshTrialAndAuthView() {
        LiveAuthBean authBean = LiveAuthBean.getLiveAuthBean(mMediaBean);
        mPlayerAuthView.refresh(authBean);
        updateIsInTrial(mTrialLeftTime);
        hideTrialFlag();
    }

    @Override
    public void setPlayerScreenModel(int model) {
        // The model is stored on the item and passed to the controller; for any model other than 1
        // the visit count layout is shown without checking visitCountState.
        mMediaBean.liveBean.setVideoScreenModel(model);
        if (mMediaController != null) {
            mMediaController.setVideoState(model, MediaBean.isReplay(mMediaBean.liveBean.getLiveState()), mMediaBean.liveBean.getVideoSize());
        }
        if (mLayoutNumber != null) {
            if (model == 1) {
                mLayoutNumber.setVisibility(View.GONE);
            } else {
                mLayoutNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getPlayerScreenModel() {
        return mMediaBean.liveBean.getVideoScreenModel();
    }

    /**
     * 添加顶部的全屏按钮
     * 
     * @param activity
     */
    protected void addFullScreen(final Activity activity) {
        // Added only for video items. Each click moves models 1 or 2 to 3, and 3 to 2 when
        // parseVideoSize is true or to 1 otherwise; nothing happens without a
        // LiveDetailEventListener host.
        if (mMediaBean.liveBean.liveType == LiveConsts.VIDEO) {
            PlayerTopButton fullscreen = new PlayerTopButton(activity, R.drawable.live_fullscreen, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEventListener != null) {
                        int direction = getPlayerScreenModel();
                        if (direction == 2 || direction == 1) {
                            changePlayerContainerDirection(3);
                        } else if (direction == 3) {
                            if (StreamingUtils.parseVideoSize(mMediaBean.liveBean.getVideoSize())) {
                                changePlayerContainerDirection(2);
                            } else {
                                changePlayerContainerDirection(1);
                            }
                        }
                    }
                }
            }, "fullScreen");
            mTopBtns.add(fullscreen);
        }
    }

    protected void addShare(final Activity activity) {
        // Added for every item; sharing needs an item with a liveBean.
        PlayerTopButton share = new PlayerTopButton(activity, R.drawable.live_share, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaBean != null && mMediaBean.liveBean != null) {
                    ShareUtil.shareLive(activity, mMediaBean.liveBean, mFollowerId);
                }
            }
        }, "share");
        mTopBtns.add(share);
    }

    protected void addEdit(final Activity activity) {
        // Not added for ZMEyes live; added for a group manager or the live's creator, and it asks
        // the host listener to open the editor for this live.
        if (isZMEyesLiving()) {
            return;
        }
        if (GroupManager.isManager(mMediaBean.userType) || LiveManager.isCreator(mMediaBean.liveBean.creator)) {
            PlayerTopButton edit = new PlayerTopButton(activity, R.drawable.live_edit, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEventListener != null) {
                        mEventListener.showEdit(getMediaBean().liveBean.id);
                    }
                }
            }, "edit");
            mTopBtns.add(edit);
        }
    }

    protected void addPush(final Activity activity) {
        // Added only while the item counts as playing and the user is a manager; a click sends a
        // push for lives with a positive id.
        if (MediaBean.isPlaying(mMediaBean.liveBean.liveState) && GroupManager.isManager(mMediaBean.userType)) {
            PlayerTopButton notify = new PlayerTopButton(activity, R.drawable.live_push, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int liveId = mMediaBean.liveBean.id;
                    if (liveId > 0) {
                        LiveManager.pushNotification(getActivity(), mMediaBean.liveBean.bizId, liveId);
                    }
                }
            }, "push");
            mTopBtns.add(notify);
        }
    }

    protected void addRtc(final RtcViceHelper rtcHelper, final Activity activity) {
        // Not added for ZMEyes live, without RTC rights, while the item is not playing or when
        // liveSource is 9. A click stops for non-members or a missing permission and otherwise
        // opens the RTC room.
        if (isZMEyesLiving()) {
            return;
        }
        if (!hasRtcAuth()) {// 没有连麦权限
            return;
        }
        if (MediaBean.isPlaying(mMediaBean.liveBean.liveState) && mMediaBean.liveBean.liveSource != 9) {// rtc连麦
            PlayerTopButton notify = new PlayerTopButton(activity, R.drawable.btn_anchor_conference, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rtcHelper != null) {
                        if (!GroupManager.isMember(mMediaBean.userType)) {
                            rtcHelper.showRtcOnlyForMember();
                            return;
                        }
                        if (!rtcHelper.checkRtcPermission(MediaBean.isVideo(mMediaBean.liveBean.liveType))) {
                            return;
                        }
                        rtcHelper.getRTCRoomAndShow(getRTCPlayerType(), mMediaBean);
                    }
                }
            }, "rtc");
            mTopBtns.add(notify);
        }
    }

    protected boolean hasRtcAuth() {
        // Needs an enabled live account and a live of the user's own group; liveType 2 checks
        // audio RTC rights, liveType 1 video rights, and every other type returns false.
        if (GroupManager.isLiveAccountEnabled(mMediaBean.liveAccountState) && LiveManager.isMyGroupLive(mMediaBean.liveBean.relay)) {
            if (mMediaBean.liveBean.liveType == 2) {// 语音直播
                return GroupManager.hasAudioRtcAuth(mMediaBean.rtcAuth);
            } else if (mMediaBean.liveBean.liveType == 1) {// 视频直播
                return GroupManager.hasVideoRtcAuth(mMediaBean.rtcAuth);
            }
        }

        return false;
    }

    protected void addRelay(final Activity activity) {
        // Shown when relaying out is allowed; the rule page URL is built from the user id, the
        // group id and the live id and opened in OutWeb.
        if (isZMEyesLiving()) {
            return;
        }
        if (MediaBean.canRelayOut(mMediaBean.liveBean.relay)) {
            PlayerTopButton relay = new PlayerTopButton(activity, R.drawable.live_relay, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = String.format("https://m.host.example/" + getContext().getString(R.string.relay_rule_url), UserUtil.getId(), mMediaBean.liveBean.bizId, mMediaBean.liveBean.id);
                    OutWeb.start(activity, url, false);
                }
            }, "relay");
            mTopBtns.add(relay);
        }
    }

    protected void addReplay(final Activity activity) {
        // Only for ZMEyes live streams that are playing; it opens the video list for the live that
        // the host listener returns.
        if (isZMEyesLiving() && LiveBean.isPlaying(mMediaBean.liveBean.liveState)) {// 正在直播
            PlayerTopButton replay = new PlayerTopButton(activity, R.drawable.live_replay, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEventListener != null) {
                        LiveBean live = mEventListener.getLiveById(mMediaBean.liveBean.id);
                        ZMEyesVideoListActivity.start(activity, live, mFollowerId);
                    }
                }
            }, "replay");
            mTopBtns.add(replay);
        }
    }

    protected boolean isZMEyesLiving() {
        // True for video items whose liveSource is 10.
        return mMediaBean.liveBean.liveType == LiveConsts.VIDEO && mMediaBean.liveBean.liveSource == 10;
    }

    /**
     * 添加默认的按钮
     * 
     * @param activity
     */
    protected void addDefaultButtons(final Activity activity) {
        // Buttons are added in this order, which is the order they appear in each top bar; RTC is
        // tried only when a helper was set with setRtcHelper.
        clearTopButtons();
        addFullScreen(activity);
        addEdit(activity);
        addPush(activity);
        if (mRtcHelper != null) {
            addRtc(mRtcHelper, activity);
        }
        addRelay(activity);
        addReplay(activity);
        addSpeed(activity);
        addShare(activity);
    }

    private void addSpeed(final Activity activity) {
        // Speed applies only to items that are not playing live, so live streams get no speed
        // button.
        if (mMediaBean == null) {
            return;
        }
        if (MediaBean.isPlaying(mMediaBean.liveBean.getLiveState())) {// 只有点播
            return;
        }
        PlayerTopButton share = new PlayerTopButton(activity, R.drawable.media_speed_icon, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeedDialog((ImageView) v);
            }
        }, "speed");

        mTopBtns.add(share);
    }

    @Override
    public void addSpecifiedButtons(List<PlayerTopButton> tops) {
        // Replaces the default buttons with the caller's list; inflateTopBtns has to run before
        // the tag lookups can find their views.
        clearTopButtons();
        mTopBtns.addAll(tops);
    }

    /**
     * Opens the speed choice with the saved speed marked.
     */
    public void showSpeedDialog(ImageView speedImageView) {
        SpeedType speedType = SpeedUtils.getLastSpeedType();
        showSpeedDialog(speedImageView, speedType);
    }

    public void showSpeedDialog(final ImageView speedImageView, SpeedType lastChoose) {
        // One entry is added per SpeedType, marked when its value equals lastChoose; choosing
        // saves the speed, updates the icon, applies it to the wrapper and closes the dialog.
        mImgSpeed = speedImageView;
        final SelectDialog dialog = new SelectDialog(getActivity());
        for (final SpeedType type : SpeedType.values()) {
            boolean select = lastChoose == null ? false : type.getValue() == lastChoose.getValue();
            dialog.addItem(type.getIndex(), type.getTitle(), select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpeedUtils.saveSpeed(type);
                    chageSpeedImg(type, mImgSpeed);
                    setPlaySpeed(SpeedUtils.getSpeedByType(type));
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Does nothing here; subclasses may override it to change the speed icon.
     */
    public void chageSpeedImg(SpeedType lastChoose, ImageView mImgSpeed) {

    }

    /**
     * Player type passed to the RTC helper when opening a room.
     */
    public abstract int getRTCPlayerType();

    /**
     * Icon that the speed dialog updates after a choice.
     */
    ImageView mImgSpeed;

    /**
     * Ignored when no wrapper is set.
     */
    private void setPlaySpeed(int value) {
        if (mPlayerWrapper != null) {
            mPlayerWrapper.setPlaySpeed(value);
        }
    }

    /**
     * Turns controller gestures into actions: a tap toggles the buttons, a horizontal swipe
     * previews a seek and applies it when released, and a vertical swipe switches the screen
     * model.
     */
    protected class PlayerGestureListener implements IMediaController.OnGestureControllerListener {

        /**
         * Position previewed during a horizontal swipe and applied in onSlipComplete.
         */
        private long mSeekTime;
        /**
         * Touch slop, read once from ViewConfiguration on the first vertical swipe.
         */
        private int mVerticalSlop;

        @Override
        public void onSingleClick() {
            // Taps are ignored while they close the keyboard, while the auth panel shows, or while
            // the play button is visible.
            if (closeKeyBorde()) {
                return;
            }
            if (mPlayerAuthView.isVisible()) {
                return;
            }
            if (ViewUtil.isVisible(mBtnPlay)) {
                return;
            }

            // Removing before posting keeps quick taps from queueing more than one toggle.
            mHandler.removeCallbacks(mHideButtonsRunnable);
            mHandler.post(mHideButtonsRunnable);
        }

        @Override
        public void onDoubleClick() {
        }

        @Override
        public boolean onHorizontalSlip(float delta) {
            // Works only on a playing replay. The offset is the duration times 0.2 times delta,
            // clamped to the media: with a duration of 600000 and a delta of 0.5 the preview moves
            // 60000 from the last position, and it is held within 0 and the duration.
            if (mPlayerWrapper.isPlaying() && !mCurrentIsLiving) {
                if (mMediaController.isShowing()) {
                    mMediaController.hide();
                    android.util.Log.e("test", "---------action in  onHorizontalSlip 1768 ");
                }
                long duration = mPlayerWrapper.getDuration();
                long positionOffset = (long) (duration * 0.2f * delta);
                long finalPosition = mPlayerWrapper.getLastPlayingPosition() + positionOffset;
                if (finalPosition >= duration) {
                    finalPosition = duration;
                } else if (finalPosition > 0) {
                } else {
                    finalPosition = 0;
                }

                mSeekTime = finalPosition;

                if (mMediaController.isShowing()) {
                    mMediaController.hide();
                    android.util.Log.e("test", "---------action in  onHorizontalSlip 1781 ");
                }
                if (mLayoutFFWD.getVisibility() != View.VISIBLE) {
                    mLayoutFFWD.setVisibility(View.VISIBLE);
                }
                // The icon shows the direction, and the text shows the target time over the total.
                mIvFFWD.setImageResource(delta >= 0 ? R.drawable.icon_ffwd : R.drawable.icon_rew);
                Spanned time = Html.fromHtml("<font color=#f03c38>" + ZMMediaController.generateTime(finalPosition) + "</font>" + " <font color=#7fffffff> / " + ZMMediaController.generateTime(duration) + "</font>");
                mTvFFWD.setText(time);
            } else {
                // Live streams and a stopped player return true here without a preview.
                return true;
            }

            return false;
        }

        @Override
        public boolean onVerticalSlip(float startY, float endY) {
            // The slop is loaded lazily because the context is needed and it does not change.
            if (mVerticalSlop == 0) {
                mVerticalSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            }

            // Screen y grows downward, so a positive delta means the finger moved up; moves
            // shorter than the slop are ignored.
            float delta = startY - endY;
            if (Math.abs(delta) < mVerticalSlop) {
                return false;
            }

            // Only video whose parseVideoSize is false can be switched this way.
            if (StreamingUtils.parseVideoSize(mMediaBean.liveBean.getVideoSize()) || !MediaBean.isVideo(mMediaBean.liveBean.getLiveType())) {
                return false;
            }

            int direction = getPlayerScreenModel();

            // Swiping up from model 1 moves to 3 and swiping down from 3 moves back to 1; other
            // combinations return false.
            if (delta > 0 && direction == 1) {// up
                changePlayerContainerDirection(3);
                return true;
            } else if (delta <= 0 && direction == 3) {// down
                changePlayerContainerDirection(1);
                return true;
            }
            return false;
        }

        @Override
        public void onSlipComplete(float delta, int operation) {
            // The seek preview disappears when the swipe ends, whether or not a seek follows.
            if (ViewUtil.isVisible(mLayoutFFWD)) {
                ViewUtil.hide(mLayoutFFWD);
            }

            if (!mPlayerWrapper.isPlaying()) {
                return;
            }

            // Operation 1 applies the previewed position through the controller and clears it.
            if (operation == 1) {
                mLayoutFFWD.setVisibility(View.GONE);
                mMediaController.seekByGesture(mSeekTime);
                mSeekTime = 0;
            }
        }
    }

    /**
     * Toggles what a tap shows. For screen model 1, live streams flash the pause icon for 3000 ms
     * and replays toggle the controller; for other models the hidden top bar toggles, and on
     * replays the controller follows it.
     */
    private class HideButtonsRunnable implements Runnable {

        @Override
        public void run() {
            if (mMediaBean.liveBean.getVideoScreenModel() == 1) {
                if (mCurrentIsLiving) {
                    if (mIvPause.getVisibility() == View.GONE) {
                        mIvPause.setVisibility(View.VISIBLE);
                        mIvPause.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mIvPause.setVisibility(View.GONE);
                            }
                        }, 3000);
                    } else {
                        mIvPause.setVisibility(View.GONE);
                    }
                } else {
                    if (mMediaController.isShowing()) {
                        mMediaController.hide();
                        android.util.Log.e("test", "---------action in  HideButtonsRunnable 1697 ");
                    } else {
                        mMediaController.show();
                    }
                }
            } else {
                if (mLayoutTopHidden.getVisibility() == View.VISIBLE) {// 顶部可见，隐藏
                    mLayoutTopHidden.setVisibility(View.GONE);
                    if (!mCurrentIsLiving) {
                        if (mMediaController.isShowing()) {
                            mMediaController.hide();
                            android.util.Log.e("test", "---------action in  HideButtonsRunnable 1711 ");
                        }
                    }
                } else {
                    mLayoutTopHidden.setVisibility(View.VISIBLE);
                    if (!mCurrentIsLiving) {
                        if (!mMediaController.isShowing()) {
                            mMediaController.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * One retry step: live streams ask the server whether the stream is up, replays reload at
     * once; nothing is done when liveState is 0.
     */
    private class ReconnectRunnable implements Runnable {

        private IMediaPlayer mPlayer;

        public ReconnectRunnable(IMediaPlayer player) {
            mPlayer = player;
        }

        @Override
        public void run() {
            if (mMediaBean.liveBean.liveState == 0) {
                return;
            }

            Log.i("reconnect. liveType: " + mMediaBean.liveBean.liveType + ", reconnectTime: " + mReconnectTime);
            if (mCurrentIsLiving) {
                checkLiveIsStreaming(mPlayer);
            } else {
                connect();
            }
        }
    }

    /**
     * Text for the trial tip: 2 gives the join text, 4 and 20 the pay text, 16 the VIP text, and
     * any other value an empty label.
     */
    private String translateAuthText(int liveAuth) {
        String authTemp = "";
        switch (liveAuth) {
        case 2:// 进群
            authTemp = "加入社群";
            break;
        case 4:// 付费
        case 20:// 付费或vip
            authTemp = "付费";
            break;
        case 16:// vip
            authTemp = "购买会员";
            break;
        }

        return authTemp;
    }

    /**
     * Handles the broadcasts registered in initReceiver; actions it does not match go to
     * onReceiveOther.
     */
    class PlayerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (INTENT_FILTER_LIVE_PAY_RESULT.equals(intent.getAction())) {
                // A paid result marks the live as paid and rebuilds the auth view; a failed one
                // only shows a warning.
                boolean payResult = intent.getBooleanExtra("isPayed", false);
                if (payResult) {// 付款成功
                    mMediaBean.liveBean.hasPay = 1;// 已经付款

                    refreshTrialAndAuthView();
                    new ToastDialog(getActivity()).showSuccess("支付成功");
                } else {
                    new ToastDialog(getActivity()).showWarn("支付失败");
                }
            } else if (INTENT_FILTER_VIP_PAY_LIVE.equals(intent.getAction())) {
                // 支付后刷新界面
                boolean payResult = intent.getBooleanExtra("isPayed", false);
                if (payResult) {// 付款成功
                    // The auth is requested again and ReqLiveAuth copies the result into the item
                    // before the refresh; userType becomes 2 at once for non-members, before the
                    // reply arrives.
                    final ReqLiveAuth reqLiveAuth = new ReqLiveAuth();
                    GroupManager.liveAuth(mMediaBean.liveBean.bizId, mMediaBean.liveBean.id + "", new NetCallbackAdapter(null) {

                        @Override
                        public void onGetSucc() {
                            reqLiveAuth.getMediaBean(mMediaBean);
                            refreshTrialAndAuthView();
                        }

                        @Override
                        public void onComplete() {}
                    }, reqLiveAuth, HTTP_TAG);
                    if (!GroupManager.isMember(mMediaBean.userType)) {// 还不是社群成员
                        mMediaBean.userType = 2;
                    }
                }
            } else if (INTENT_FILTER_JS_LIVE_PAY.equals(intent.getAction())) {
                int payState = intent.getIntExtra("state", -1);
                if (payState == 0) {// 付款完成
                    refreshTrialAndAuthView();
                }
            } else if ("com.teldetor.im.play_audio".equals(intent.getAction())) {
                if (mPlayerWrapper == null) {
                    return;
                }
                int what = intent.getIntExtra("extra_number", 0);

                // Extra 1 pauses a playing or buffering video while an IM voice message plays and
                // records that it did so; extra 2 resumes without the network check only if that
                // flag is set and the player is still paused, so a pause made by the user is not
                // undone.
                if (what == 1) {// pause video while audio plays.
                    if (mPlayerWrapper.getPlayerState().isPlaying() || mPlayerWrapper.getPlayerState().isBuffering()) {
                        mPlayerWrapper.pause();
                        mIsIMAudioMSGPlaying = true;
                    }
                } else if (what == 2) {// resume video after audio play over.
                    if (mPlayerWrapper.getPlayerState().isPaused() && mIsIMAudioMSGPlaying) {
                        startPlay(false);
                        mIsIMAudioMSGPlaying = false;
                    }
                }
            } else if ("com.teldetor.im.record_audio".equals(intent.getAction())) {
                if (mPlayerWrapper == null) {
                    return;
                }
                int what = intent.getIntExtra("extra_number", 0);
                // Same pause and resume scheme as for voice playback, tracked with its own flag
                // for recording.
                if (what == 1) {
                    if (mPlayerWrapper.getPlayerState().isPlaying() || mPlayerWrapper.getPlayerState().isBuffering()) {
                        mPlayerWrapper.pause();
                        mIsIMAudioMSGRecording = true;
                    }
                } else if (what == 2) {
                    if (mPlayerWrapper.getPlayerState().isPaused() && mIsIMAudioMSGRecording) {
                        startPlay(false);
                        mIsIMAudioMSGRecording = false;
                    }
                }
            } else {
                onReceiveOther(intent);
            }
        }

    }

    /**
     * Set when the fragment itself paused playback for IM audio, so only those pauses are resumed.
     */
    private boolean mIsIMAudioMSGPlaying = false;
    private boolean mIsIMAudioMSGRecording = false;

    /**
     * Holds the fragment through a WeakReference so pending messages do not keep it alive; after
     * the fragment is collected, ticks are ignored.
     */
    static class PlayerHandler extends Handler {

        WeakReference<BasePlayerFragmentImpl> mReferPlayer;

        public PlayerHandler(BasePlayerFragmentImpl player) {
            mReferPlayer = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mReferPlayer == null) {
                return;
            }

            BasePlayerFragmentImpl player = mReferPlayer.get();
            if (player == null) {
                return;
            }

            // One tick per second: from 5 the text shows 4, 3, 2, 1, 0, and at 0 the next item is
            // opened, about five seconds after showNextLayout; otherwise the next tick is queued
            // one second later.
            if (msg.what == MSG_NEXT_TIMING) {
                player.mNextLeftSec -= 1;
                player.updateNextLeftSec();
                if (player.mNextLeftSec <= 0) {
                    player.jumpNext();
                } else {
                    sendMessageDelayed(obtainMessage(MSG_NEXT_TIMING), 1000);
                }
            }
        }
    }
}
