package com.teldetor.businesscard.group.ui;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.ui.player.PlayerAuthView;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.widget.GroupHeaderView;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.bean.PlayerRecordBean;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.player.ZMVideoPlayer;
import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.player.IMediaController;
import com.teldetor.businesscard.live.player.service.AudioPlayerService;
import com.teldetor.businesscard.live.provider.LiveProvider;
import com.teldetor.businesscard.live.provider.impl.PlayerRecordDaoImpl;
import com.teldetor.businesscard.live.type.provider.req.ReqLiveTypes;
import com.teldetor.businesscard.live.utils.DocTipsHelper;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.utils.LiveTrack;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Group detail screen with an embedded live or replay player: liveType 1 and 3 play through
 * mVideoPlayer, liveType 2 through the audio service controller.
 */
public class GroupDetail extends BaseActivity implements View.OnClickListener, PlayerCallback.OnCompleteListener, PlayerCallback.OnInfoListener, PlayerCallback.OnErrorListener, PlayerCallback.OnPrepareListener, com.teldetor.businesscard.common.callback.Callback<Object>, PlayerCallback.TimeUpdateListener, PlayerCallback.OnSeekCompleteListener, PPTView {
    public static final String HTTP_TAG;
    private RelativeLayout mLayoutContent;
    /**
     * Height of the intro bar under the player: 45dp plus one pixel. It is added to the player
     * height when the header is resized in initLive.
     */
    private final int mLiveIntroHeight = DensityUtil.dp2px(45) + 1;
    private boolean mIsCompleted = false;   //播放完成
    private ImageView mImageLiveType;
    private TextView mTextLiveTitle;
    public static boolean isLiveaing = false;   //直播是否开始
    private View mBtnPush;   //开启直播、结束直播
    private View mLayoutLive;   //直播窗口
    private View mPlay;
    private View mViewCover;
    private View mProgress;
    private ZMVideoPlayer mVideoPlayer;
    private LinearLayout mLlayoutNumber;
    private TextView mTvTrialFlag;
    private TextView mTextNumber;

    private IMediaController mMediaController;

    private GroupHeaderView mLayoutHeader;
    private ImageView mImageInvite;

    private ViewPager mPager;
    private View mBtnDoc;        // 文档演示
    private View mBtnRelay;
    private Button mBtnShare;

    private View mBtnFullscreen;   //全屏/还原
    private String mVideoPath;   //直播、回放视频地址
    private AudioPlayerService.AudioPlayerController mAudioPlayerController;

    private View mBtnPause;

    private boolean isStop = false;   //直播暂停

    private View mLayoutAudioPlaying;   //声音直播正在直播的ui
    private AnimationDrawable mAnimAudioPlaying;
    private View mImgAudioPlayingSmall;   //声音直播正在直播的ui小尺寸
    private AnimationDrawable mAnimAudioPlayingSmall;
    private GYImageView mImageLivePic;

    private boolean mIsPlayingOnPause;
    private boolean mShowLiveInvite;
    private String mLiveInviteUrl;   //值分享的URL
    private boolean isPlayed;

    private LiveProvider mLiveProvider;
    private PlayerRecordDaoImpl mPlayerRecordDao;

    private DocTipsHelper mDocTipsHelper;

    private int mCurrentPlayingType;   //当前真是的播放类型
    private View mBtnConference;
    private ShopBean mModelProduct;

    private List<TypeBean> mTypes; //直播类型列表 (二级级联)
    private RelativeLayout mLayoutFFWD;
    private TextView mTvFFWD;
    private ImageView mIvFFWD;

    private long mLastPosition;
    /**
     * 16:9 height from the screen width, multiplied before dividing to keep precision, e.g. width
     * 1080 gives 1080 * 9 / 16 = 607.
     */
    private int mLiveScreenHeight = Mobile.SCREEN_WIDTH * 9 / 16;
    private View mLayoutTopbar;
    private FrameLayout mLayoutVideoStreaming;

    private PlayerAuthView mPlayerAuthView;
    private long mTrialLeftTime;   //试看剩余时间

    public int mLiveId;
    private String mId;

    public CircleBean model;

    private int mActionBarHeight;

    private boolean mSwitchToTabChat = false;

    private boolean mPlayerViewInited = false;

    /**
     * Starts or resumes playback. Video (type 1) stops a prepared audio service first, and audio
     * (type 2) cannot start without a controller.
     */
    private void startPlay(boolean checkNet) {
        if (checkNet && !checkNetwork()) {
            return;
        }
        if (model.liveType == 1 && mAudioPlayerController != null && mAudioPlayerController.getState().isPrepared()) {
            stopAudioService();
        }
        // Returns before isLiveaing is set, so nothing is marked as playing.
        if (model.liveType == 2 && mAudioPlayerController == null) {
            return;
        }
        if (mSwitchToTabChat) {
            mPager.setCurrentItem(1);
        }
        isLiveaing = true;
        // Resume only when paused and playback has not completed; after completion, or on a fresh
        // init where isStop is false, the branch below fetches and signs the URL again.
        if (isStop && !mIsCompleted) {
            //暂停后继续播放
            if (model.liveType == 1 || model.liveType == 3) {
                if (mVideoPlayer != null) {
                    mVideoPlayer.start();
                }
            } else if (model.liveType == 2 && mAudioPlayerController != null) {
                mAudioPlayerController.play();
            }
            isStop = false;
            onPlayerPlaying();
        } else {
            // The runnable reads model when it runs 100 ms later, so state or URL changes made in
            // that window are the ones used.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (LiveBean.isPlaying(model.liveState)) {
                        mVideoPath = model.livePlay;
                        if (StringUtil.isBlank(mVideoPath)) {
                            ToastUtil.showMessage("正在获取链接，请稍候重试");
                            return;
                        }
                    } else if (LiveBean.isReplay(model.liveState)) {
                        mVideoPath = model.replayUrl;
                        if (StringUtil.isBlank(mVideoPath)) {
                            ToastUtil.showMessage("正在获取链接，请稍候重试");
                            return;
                        }
                    }
                    // States other than playing and replay do not reassign mVideoPath above, so
                    // this stops only when no path is set at all.
                    if (StringUtil.isBlank(mVideoPath)) {
                        return;
                    }
                    //获取签名后的播放地址再播放
                    mLiveProvider.getSign(mVideoPath).bind(GroupDetail.this)
                            .subscribe(new DialogObserver<Result<String>>(GroupDetail.this) {
                                @Override
                                public void onSuccess(Result<String> result) {
                                    mVideoPath = result.data;
                                    playLive();
                                }
                            });
                }
            }, 100);
        }
        // This runs right away, not after the delayed fetch, so the trial flag is placed before
        // the player has started.
        if (LiveBean.isPlaying(model.liveState) && isInTrial) {
            resetTrialFlag(true);
        }
    }

    /**
     * Called with the signed mVideoPath. A failing setPath is only logged and start() is still
     * called.
     */
    private void playLive() {
        savePlayerRecordDB();
        if (model.liveType == 1 || model.liveType == 3) {
            try {
                mVideoPlayer.setPath(mVideoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mVideoPlayer.setOnErrorListener(this).setOnCompleteListener(this).setOnInfoListener(this)
                    .setOnPrepareListener(this).setTimeUpdateListener(this).setOnSeekCompleteListener(this)
                    .requestFocus();
            mVideoPlayer.start();
            // Only video keeps the screen on; it is cleared again from the media controller's
            // pause callback.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (model.liveType == 2 && mAudioPlayerController != null) {
            MediaBean mediaBean = model.getMediaBean();
            mediaBean.liveBean.url = mVideoPath;
            mAudioPlayerController.setAudio(mediaBean);
            mAudioPlayerController.play();
            updateLastAudioTrialLeftTime();
        }
        // Records the type that actually started, which may differ from model.liveType if the
        // model changes later.
        mCurrentPlayingType = model.liveType;
        isPlayed = true;
        onPlayerBuffering();
        LiveTrack.watch(model.getLive());
    }

    /**
     * 保存最近一次的播放记录
     */
    private void savePlayerRecordDB() {
        if (mPlayerRecordDao == null) {
            mPlayerRecordDao = new PlayerRecordDaoImpl();
        }
        PlayerRecordBean bean = new PlayerRecordBean();
        bean.watchTimeMill = System.currentTimeMillis();
        bean.circleId = model.id;
        bean.liveId = model.liveId + "";
        bean.title = model.liveTitle;
        // Clearing before saving keeps exactly one record, the most recent watch.
        mPlayerRecordDao.deleteAll();
        mPlayerRecordDao.save(bean);
    }

    private void getLiveTypesAndBanner() {
        // Without live type permission, the type list is skipped and only the banner is requested.
        if (model.liveTypeAuth != 1) {
            getBanner();
            return;
        }
        final ReqLiveTypes req = new ReqLiveTypes();
        LiveManager.getLiveTypes(mId, new NetCallbackWrapper(req) {
            @Override
            public void onGetSucc() {
                mTypes = new ArrayList<>();
                mTypes.addAll(req.parents);
                // The first type is preselected only when the list is non-empty.
                if (ListUtil.isNotEmpty(mTypes)) {
                    mTypes.get(0).isCheck = true;
                }
                buildTypeBanner();
            }

            @Override
            public void onComplete() {
                // The banner request is issued from onComplete, after the type request finishes,
                // not from onGetSucc.
                super.onComplete();
                getBanner();
            }
        }, req, HTTP_TAG);
    }

    private void getBanner() {
        if (!hasAuthToView()) {
            return;
        }
        GroupBannerFragment.getData(mId, null, new com.teldetor.businesscard.common.callback.Callback<ShopBean>() {
            @Override
            public void execute(ShopBean bean) {
                mModelProduct = bean;
                if (mModelProduct != null) {
                    buildBanner();
                    resetLiveHeader();
                }
            }
        });
    }

    private boolean hasAuthToView() {
        // Viewing is denied only when userType is 3, permissionView is "1" and the user is not
        // whitelisted. The equals call on the literal also handles a null permissionView.
        return model.userType != 3 || !"1".equals(model.permissionView) || UserUtil.isWhiteList();
    }

    public void initLive(boolean free) {
        initLive(free, false);
    }

    /**
     * Resets the header, the player state and the visible controls for the current model. isStop,
     * isPlayed and mLastPosition are cleared so the next startPlay loads from scratch.
     */
    public void initLive(boolean free, boolean switchToTabChat) {
        hidePreview();
        hideDocs();
        resetHeaderHeight(mLiveScreenHeight + mLiveIntroHeight - mActionBarHeight);
        setScrollEnable(false, false);
        mLayoutHeader.setVisibility(View.INVISIBLE);
        isStop = false;
        isPlayed = false;
        mIsPlayingOnPause = false;
        mLastPosition = 0;

        // View lookups happen once per activity; later calls reuse the cached references.
        if (!mPlayerViewInited) {
            mLayoutLive = findViewById(R.id.mLayoutLive);
            // A null listener still marks the view clickable, so taps on it are consumed and do
            // not reach views beneath.
            mLayoutLive.setOnClickListener(null);
            mLayoutContent = (RelativeLayout) findViewById(R.id.mLayoutContentLive);
            mPlay = findViewById(R.id.btnPlay);
            mPlay.setOnClickListener(this);
            mViewCover = $(R.id.cover);
            mViewCover.setOnClickListener(null);
            mImageLivePic = (GYImageView) $(R.id.image_live_pic);
            mImageLivePic.setAspectRatio(16f / 9);
            mProgress = findViewById(R.id.mProgressLive);
            mLayoutTopbar = $(mLayoutLive, R.id.layout_topbar);
            mImageLiveType = (ImageView) $(mLayoutLive, R.id.live_type);
            mTextLiveTitle = (TextView) $(mLayoutLive, R.id.live_title);
            mBtnPush = $r(mLayoutLive, R.id.btn_push);
            mBtnDoc = $r(mLayoutLive, R.id.btn_upload_doc);
            mBtnRelay = $r(mLayoutLive, R.id.btn_relay);
            $c(new int[]{
                    R.id.mBtnLeftLive, R.id.mBtnShare, R.id.btn_close,
            });
            $c(mLayoutLive, new int[]{
                    R.id.layout_live_detail
            });

            mMediaController = (IMediaController) $(R.id.media_controller);
            mLlayoutNumber = (LinearLayout) $(R.id.llayout_live_number);
            mTvTrialFlag = (TextView) $(R.id.tv_trial_flag);
            mTextNumber = (TextView) $(R.id.tv_live_number);

            mBtnPause = $r(mLayoutLive, R.id.btn_pause);

            mLayoutAudioPlaying = $(R.id.layout_audio_playing);
            mAnimAudioPlaying = (AnimationDrawable) $(R.id.anim_audio_playing).getBackground();

            mImgAudioPlayingSmall = $(R.id.anim_audio_playing_small);
            mAnimAudioPlayingSmall = (AnimationDrawable) mImgAudioPlayingSmall.getBackground();

            mPlayerViewInited = true;
            mBtnConference = $r(R.id.btn_conference);
            mLayoutFFWD = (RelativeLayout) $(R.id.layout_ffwd);
            mTvFFWD = (TextView) $(R.id.tv_ffwd);
            mIvFFWD = (ImageView) $(R.id.iv_ffwd);
        }
        // The player always returns to the non-fullscreen 16:9 height here.
        setPlayerLayoutParams(false);

        mMediaController.reset();
        mMediaController.hide();
        // Controller show/hide and seek listeners are installed only when not free.
        if (!free) {
            mMediaController.setOnShownListener(new IMediaController.OnShownListener() {
                @Override
                public void onShown() {
                    resetTrialFlag(false);
                    if (model.liveType == 1) {
                        mLayoutTopbar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onHidden() {
                    resetTrialFlag(true);
                    if (model.liveType == 1) {
                        mLayoutTopbar.setVisibility(View.GONE);
                    }
                }
            });
            mMediaController.setOnSeekChangeListener(new IMediaController.OnSeekChangeListener() {
                @Override
                public boolean onSeekChange(long pos) {
                    return false;
                }

                @Override
                public boolean onSeekEnd(long pos) {
                    // While in trial, seeking past the remaining trial time pauses playback and
                    // shows the authorization prompt; returning true means this listener has
                    // handled the seek end. Other live types, or a position within the trial, fall
                    // through to false.
                    if (isInTrial) {
                        if (model.liveType == 2 && mAudioPlayerController != null && pos > mTrialLeftTime) {
                            mAudioPlayerController.pauseAudio();
                            mMediaController.hide();
                            onNoPlayAuth();
                            return true;
                        } else if (model.liveType == 1 && mVideoPlayer != null && pos > mTrialLeftTime) {
                            pauseLive();
                            mPlayerAuthView.show();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        if (mVideoPlayer != null) {
            mVideoPlayer.setOnTouchListener(null);
        }
        if (model.liveType == 1 || model.liveType == 3) {
            mImageLivePic.setPlaceholderImage(R.drawable.def_video_live);
            initVideoPlayer(free);
        } else if (model.liveType == 2) {
            mImageLivePic.setPlaceholderImage(R.drawable.def_audio_live);
            initAudioPlayer(free);
        }
        mImageLiveType.setVisibility(View.VISIBLE);
        mImageLivePic.setImage(12, model.livePic);
        if (free) {
            mImageLiveType.setImageResource(R.drawable.icon_live_playing);
            if (model.userType == 0 || model.userType == 1) {
                mBtnPush.setVisibility(View.VISIBLE);   //只有圈主、管理员显示
            } else {
                mBtnPush.setVisibility(View.GONE);
            }
        } else {
            //source=8转播,6计划任务
            if (model.liveSource == 8 || model.liveSource == 6) {
                mImageLiveType.setVisibility(View.GONE);
            } else {
                mImageLiveType.setImageResource(R.drawable.icon_live_replay);
            }
        }

        if (model.relay == 1 || model.relay == 5) {
            mBtnRelay.setVisibility(View.VISIBLE);
        } else {
            mBtnRelay.setVisibility(View.GONE);
        }
        if (hasRtcAuth(model) && free && model.liveSource != 9) {
            mBtnConference.setVisibility(View.VISIBLE);
        } else {
            mBtnConference.setVisibility(View.GONE);
        }
        if (model.liveType == 2 && GroupManager.hasDocAuth(model.appDocAuth) && (GroupManager.isManager(model.userType) || LiveManager.isCreator(model.liveCreator)) && LiveManager.isMyGroupLive(model.relay)) {
            mBtnDoc.setVisibility(View.VISIBLE);
            showDocTips();
        } else {
            mBtnDoc.setVisibility(View.GONE);
        }

        mTextLiveTitle.setText(model.liveTitle);
        mLayoutLive.setVisibility(View.VISIBLE);

        mSwitchToTabChat = switchToTabChat;
        mTextNumber.setText(String.valueOf(model.visitCount));

        // Values other than 0 and 1 leave the visitor count visibility unchanged.
        if (model.visitCountState == 1) {
            mLlayoutNumber.setVisibility(View.VISIBLE);
        } else if (model.visitCountState == 0) {
            mLlayoutNumber.setVisibility(View.GONE);
        }

        // A trialTime of -1 is handled the same as a positive trial time.
        if (model.trialTime > 0 || model.trialTime == -1) {
            resetTrialLeftTime();
        }
        onPlayerPrepare(false);

        checkAndShowAuthView();

        updateIsInTrial();
        showInvite();
        getLiveBarData(model.liveType, model.liveId);
        GroupManager.doStatistics(mId, model.liveId + "", HTTP_TAG);
        LiveTrack.browse(model.getLive());
    }

    private void showInvite() {
        // Clears the previous invite state first, so a stale URL does not survive when the flags
        // are absent or the request fails.
        mShowLiveInvite = false;
        mLiveInviteUrl = "";
        // Either bit 4 or bit 16 of liveAuth enables the invite request.
        if ((model.liveAuth & 4) == 4 || (model.liveAuth & 16) == 16) {
            getSfCard("1", mId, mLiveId + "", null, new ResponseObserver<MapResult>() {
                @Override
                public void onSuccess(MapResult result) {
                    super.onSuccess(result);
                    // mLiveId is read when the response arrives, not when the request was made.
                    setInviteData(result, mLiveId);
                }
            });
        } else {
            mImageInvite.setVisibility(View.GONE);
        }

    }

    private void showDocTips() {
        if (mDocTipsHelper == null) {
            mDocTipsHelper = new DocTipsHelper(this, 2);
        }
        if (!mDocTipsHelper.isShowTips()) {
            return;
        }
        mDocTipsHelper.show(mBtnDoc);
    }

    private final int mTrialMarginOnReplay = DensityUtil.dp2px(5);
    private boolean isInTrial = false;

    private void resetTrialFlag(boolean startPlay) {
        // The trial flag is hidden while the authorization view is visible, so the two never show
        // together.
        if (isInTrial) {
            if (ViewUtil.isVisible(mPlayerAuthView)) {
                mTvTrialFlag.setVisibility(View.GONE);
            } else {
                mTvTrialFlag.setVisibility(View.VISIBLE);
            }
            int bottom = 0;
            // The extra 5dp bottom margin applies only when the controller is shown and the live
            // is not currently playing.
            if (!startPlay && !LiveBean.isPlaying(model.liveState)) {
                bottom = mTrialMarginOnReplay;
            }
            ((ViewGroup.MarginLayoutParams) mTvTrialFlag.getLayoutParams()).bottomMargin = bottom;
        } else {
            mTvTrialFlag.setVisibility(View.GONE);
        }
    }

    private void setPlayerLayoutParams(boolean isfull) {
        // Null until initLive has looked up the views; called earlier, this does nothing.
        if (mLayoutContent == null) {
            return;
        }
        mLayoutContent.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, isfull ? ViewGroup.LayoutParams.MATCH_PARENT : mLiveScreenHeight));
    }

    private void setPushLiveLayoutParams(boolean isfull) {
        if (mLayoutVideoStreaming != null) {
            mLayoutVideoStreaming.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, isfull ? ViewGroup.LayoutParams.MATCH_PARENT : mLiveScreenHeight));
            Log.i("VideoStreaming", "setPushLiveLayoutParams  isfull" + isfull);
        }
    }

    private PlayerGestureListener mPlayerGestureListener;

    ///视频播放器
    private void initVideoPlayer(boolean isLive) {
        // The previous playback is stopped and the player reset before the new source is
        // configured.
        stopVideoPlayer(true);

        if (mVideoPlayer == null) {
            mVideoPlayer = (ZMVideoPlayer) $(R.id.video_view);
            mBtnFullscreen = $r(R.id.btn_fullscreen);
        }
        try {
            mVideoPlayer.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Gesture seeking is enabled only for replay; during live the gesture controller is
        // cleared.
        if (LiveBean.isReplay(model.liveState)) {
            if (mPlayerGestureListener == null) {
                mPlayerGestureListener = new PlayerGestureListener(mVideoPlayer);
            } else {
                mPlayerGestureListener.setPlayer(mVideoPlayer);
            }
            mMediaController.setGestureController(mVideoPlayer, mPlayerGestureListener);
        } else if (LiveBean.isPlaying(model.liveState)) {
            mMediaController.setGestureController(null, null);
        }
        mVideoPlayer.setMediaController(mMediaController);

        mBtnFullscreen.setVisibility(View.VISIBLE);
        mVideoPlayer.setDecodeType(2);
        mVideoPlayer.setDisplayOrientation(0);
        // Player type 1 is used for a playing live, 0 otherwise.
        mVideoPlayer.setPlayerType(LiveBean.isPlaying(model.liveState) ? 1 : 0);
        mVideoPlayer.setDisplayAspectRatio(2);
        mMediaController.addMediaStateListener(new IMediaController.OnMediaStateListener() {
            @Override
            public void onPlay() {
                isStop = false;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                onPlayerPlaying();
            }

            @Override
            public void onPause() {
                // Marking the player stopped makes the next startPlay resume instead of reloading.
                isStop = true;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                onPlayerPrepare(true);
            }
        });
    }

    /**
     * 暂停直播
     */
    private void pauseLive() {
        // Guards against pausing twice. Setting isStop makes startPlay take the resume path.
        if (!isStop) {
            if (model.liveType == 2) {
                if (mAudioPlayerController != null) {
                    mAudioPlayerController.pauseAudio();
                }
            } else {
                if (mVideoPlayer != null) {
                    mVideoPlayer.pause();
                }
            }
            onPlayerPrepare(true);
            isStop = true;
        }
    }

    public void showController() {
        // Only replay lets the controller be toggled; during live, taps leave it unchanged.
        if (LiveBean.isReplay(model.liveState)) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
    }

}
