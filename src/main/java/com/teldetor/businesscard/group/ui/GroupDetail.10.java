package com.teldetor.businesscard.group.ui;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.ui.player.PlayerAuthView;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.doc.presenter.impl.DocUploadPresenterImpl;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.player.IZMMediaPlayer;
import com.teldetor.businesscard.live.player.ZMVideoPlayer;
import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.consts.PlayerState;
import com.teldetor.businesscard.live.player.player.IMediaController;
import com.teldetor.businesscard.live.player.player.IMediaPlayer;
import com.teldetor.businesscard.live.player.player.playerimpl.ZMMediaController;
import com.teldetor.businesscard.live.player.service.AudioPlayerService;
import com.teldetor.businesscard.live.streaming.AudioStreamingFragment;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.live.streaming.VideoStreamingFragment;
import com.teldetor.businesscard.live.streaming.provider.req.ReqUploadRTCState;
import com.teldetor.businesscard.live.ui.LiveList;
import com.teldetor.businesscard.live.ui.adapter.DocumentPageAdapter;
import com.teldetor.businesscard.live.ui.dialog.BaseLiveSelectFragment;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.widget.DocIndicator;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;
import java.util.ArrayList;
import java.util.List;

public class GroupDetail extends BaseActivity implements View.OnClickListener, PlayerCallback.OnCompleteListener, PlayerCallback.OnInfoListener, PlayerCallback.OnErrorListener, PlayerCallback.OnPrepareListener, com.teldetor.businesscard.common.callback.Callback<Object>, PlayerCallback.TimeUpdateListener, PlayerCallback.OnSeekCompleteListener, PPTView {

    private ViewPager mPagerDoc;
    private DocIndicator mDocIndicator;
    private BaseGroupFragment[] mFragments;
    public CircleBean model;
    private boolean mCircleAuthRequested;

    private AnimationDrawable mAnimAudioPlaying, mAnimAudioPlayingSmall;

    private View mViewCover, mLayoutTopbar, mBtnPause, mPlay, mProgress, mLayoutReconnect, mLayoutAudioPlaying, mImgAudioPlayingSmall;
    private RelativeLayout mLayoutFFWD;
    private TextView mTvFFWD, mTvDocEdit, mTvTrialFlag;
    private ImageView mIvFFWD;
    private GYImageView mImageLivePic;

    private AudioStreamingFragment mAudioStreamingFragment;
    private VideoStreamingFragment mVideoStreamingFragment;

    private TextView mTextLiveType;
    private View mLayoutLiveTypes;

    private PlayerAuthView mPlayerAuthView;
    private IMediaController mMediaController;
    private PlayerGestureListener mPlayerGestureListener;
    private ZMVideoPlayer mVideoPlayer;
    private AudioPlayerService.AudioPlayerController mAudioPlayerController;

    private int mRoomId;
    private String mVideoPath;
    private int mWatermarkType = 1;
    private int mWatermarkPosition = 1;

    private List<TypeBean> mTypes;
    private boolean mHasLiveTypes = false;
    private boolean isStop;

    private HideButtonsRunnable mHideButtonsRunnable = new HideButtonsRunnable();

    /**
     * Uses the runtime class name, so subclasses register under their own tag.
     */
    private final String mAudioListenerTag = getClass().getSimpleName();

    private DocUploadPresenterImpl mDocUploadPresenter;

    private boolean isInTrial = false;

    private long mTrialLeftTime;

    private long mCurrentLiveType = 0;

    private int mCurrentPlayingType;

    private List<ImageBean> mDocsData = new ArrayList<>();

    /**
     * init true stops the player and false only pauses it. Any exception, including one from
     * reading the position, is printed and skips the trial-time update.
     */
    private void stopVideoPlayer(boolean init) {

        if (mVideoPlayer != null) {

            try {

                if (init) {
                    mVideoPlayer.stop();
                } else {
                    mVideoPlayer.pause();
                }

                // Trial time is only deducted during a live broadcast in trial mode; replays leave
                // the stored value alone.
                if (LiveBean.isPlaying(model.liveState) && isInTrial) {
                    long playingPosition = mVideoPlayer.getLastPlayingPosition();
                    long trialTime;

                    // Remaining trial time never goes below zero. With 30000 left and position
                    // 12000, 18000 is stored; at position 45000, 0 is stored.
                    if (playingPosition >= mTrialLeftTime) {
                        trialTime = 0L;
                    } else {
                        trialTime = mTrialLeftTime - playingPosition;
                    }
                    updateTrailLeftDB(trialTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void buildTypeBanner() {

        int size = ListUtil.getSize(mTypes);

        // With two or fewer types the banner is hidden. Otherwise it appears only on page 0, but
        // mHasLiveTypes is set either way before resetLiveHeader reads it.
        if (size <= 2) {
            mLayoutLiveTypes.setVisibility(View.GONE);
            mHasLiveTypes = false;
            resetLiveHeader();
        } else {
            if (getCurrentItem() == 0) {
                mLayoutLiveTypes.setVisibility(View.VISIBLE);
            }
            mHasLiveTypes = true;
            resetLiveHeader();
        }

    }

    /**
     * mFragments[0] must be a LiveList. from 1 is passed on as 2, and any other value as 1.
     */
    public void setCurrentLiveType(int from, long currentType, String name) {
        this.mCurrentLiveType = currentType;
        ((LiveList) mFragments[0]).setAdapterCurrentType(mCurrentLiveType);
        ((LiveList) mFragments[0]).requestAllLiveIds(from == 1 ? 2: 1, mCurrentLiveType);
        mTextLiveType.setText(name);
    }

    /**
     * The activity finishes only after the state upload succeeds. The wrapper is given the dialog.
     */
    private void uploadRTCLeavingState() {

        LoadingDialog dialog = new LoadingDialog(this).show("请稍后...");

        ReqUploadRTCState param = new ReqUploadRTCState();

        StreamingUtils.uploadRTCState(model.id, mRoomId, model.liveId, UserUtil.getId(),
                102, new NetCallbackWrapper(dialog, param) {
                    @Override
                    public void onGetSucc() {
                        finish();
                    }
                });
    }

    /**
     * Documents for another live are ignored. When they match, mDocsData is replaced, not merged.
     */
    @Override
    public void showDoc(List<ImageBean> datas, String liveId) {
        if (StringUtil.equals(liveId, String.valueOf(model.liveId))) {
            mDocsData.clear();
            mDocsData.addAll(datas);
            showDocs(datas);
        }
    }

    @Override
    public int getDocSize() {
        return mDocUploadPresenter.getDocsSize(model.liveId + "");
    }

    /**
     * Upload callbacks match lives by their id as a string. Finishing an upload shows the edit
     * button again only if doc auth allows it.
     */
    @Override
    public void onUploadFinish(int code, String liveId) {
        if (String.valueOf(model.liveId).equals(liveId)) {
            setProgressEnabled(false);
        }
    }

    @Override
    public void onProgress(int progress, String liveId) {
        if (String.valueOf(model.liveId).equals(liveId) && mDocIndicator != null) {
            setProgressEnabled(true);
            mDocIndicator.setProgress(progress);
        }
    }

    @Override
    public void setProgressMax(int max, String liveId) {
        if (String.valueOf(model.liveId).equals(liveId) && mDocIndicator != null) {
            mDocIndicator.setProgressMax(max);
        }
    }

    /**
     * mDocIndicator must be set before this runs.
     */
    private void setProgressEnabled(boolean enabled) {
        mDocIndicator.setUploadEnabled(enabled);
        if (enabled) {
            ViewUtil.hide(mTvDocEdit);
        } else {
            showDocEdit();
        }
    }

    /**
     * Needs an enabled live account and the group's own live. liveType 2 checks audio RTC, 1
     * checks video RTC, and any other type returns false.
     */
    private boolean hasRtcAuth(CircleBean bean) {
        if (GroupManager.isLiveAccountEnabled(bean.liveNumberState) && LiveManager.isMyGroupLive(bean.relay)) {
            if (bean.liveType == 2) {
                return GroupManager.hasAudioRtcAuth(bean.rtcAuth);
            } else if (bean.liveType == 1) {
                return GroupManager.hasVideoRtcAuth(bean.rtcAuth);
            }
        }
        return false;
    }

    /**
     * The audio fragment wins if both exist. With no streaming fragment the answer is true.
     */
    public boolean isRtcUserEnough() {
        if (mAudioStreamingFragment != null) {
            return mAudioStreamingFragment.isRtcUserEnough();
        } else if (mVideoStreamingFragment != null) {
            return mVideoStreamingFragment.isRtcUserEnough();
        } else {
            return true;
        }
    }

    private void showDocEdit() {
        if (LiveManager.hasDocAuth(true, model.relay, model.liveType, model.appDocAuth, model.userType, model.liveCreator)) {
            ViewUtil.show(mTvDocEdit);
        }
    }

    private void onNoPlayAuth() {
        ViewUtil.show(mImageLivePic, mViewCover);
        ViewUtil.hide(mPlay, mLayoutTopbar, mProgress, mBtnPause, mLayoutReconnect, mTvTrialFlag, mLayoutAudioPlaying);
        mAnimAudioPlaying.stop();
        mPlayerAuthView.show();
    }

    /**
     * When stopped or while the doc pager shows, the cover image keeps its current visibility.
     */
    private void onPlayerPrepare(boolean stop) {
        if (stop || ViewUtil.isVisible(mPagerDoc)) {

        } else {
            ViewUtil.show(mImageLivePic, mViewCover);
        }
        ViewUtil.show(mPlay, mLayoutTopbar);
        ViewUtil.hide(mProgress, mBtnPause, mLayoutReconnect, mTvTrialFlag, mLayoutAudioPlaying);
        mAnimAudioPlaying.stop();
        mAnimAudioPlayingSmall.stop();
        ViewUtil.show(ViewUtil.isVisible(mPagerDoc), mImgAudioPlayingSmall);
    }

    private void onPlayerBuffering() {
        ViewUtil.show(mViewCover, mProgress);
        ViewUtil.hide(mPlay, mBtnPause, mLayoutReconnect, mLayoutAudioPlaying);
        mAnimAudioPlaying.stop();
        ViewUtil.show(isInTrial, mTvTrialFlag);
    }

    private void onPlayerPlaying() {
        // Only live broadcasts show the pause button. Replays rely on the media controller.
        if (LiveBean.isPlaying(model.liveState)) {
            ViewUtil.show(mBtnPause);
        }
        ViewUtil.hide(mViewCover, mProgress, mPlay, mLayoutReconnect);
        // Audio lives keep the cover and show the large animation, or the small one while
        // documents are visible. Other types hide the cover picture.
        if (model.liveType == 2) {
            if (ViewUtil.isVisible(mPagerDoc)) {
                ViewUtil.show(mImgAudioPlayingSmall);
                mAnimAudioPlayingSmall.start();
                ViewUtil.hide(mLayoutAudioPlaying);
                mAnimAudioPlaying.stop();
            } else {
                ViewUtil.show(mLayoutAudioPlaying);
                mAnimAudioPlaying.start();
                ViewUtil.hide(mImgAudioPlayingSmall);
                mAnimAudioPlayingSmall.stop();
            }
        } else {
            ViewUtil.hide(mImageLivePic);
        }
        ViewUtil.show(isInTrial, mTvTrialFlag);
    }

    private void onPlayerError() {
        ViewUtil.show(mLayoutReconnect);
        ViewUtil.hide(mImageLivePic, mViewCover, mProgress, mPlay, mBtnPause, mTvTrialFlag, mLayoutAudioPlaying, mImgAudioPlayingSmall);
        mAnimAudioPlaying.stop();
        mAnimAudioPlayingSmall.stop();
    }

    /**
     * The target reads the group from "id" and the tab from "extra_tab_position".
     */
    public static void start(Context context, String groupId, int selectedPage) {
        context.startActivity(
                new Intent(context, GroupDetail.class).putExtra("id", groupId).
                        putExtra("extra_tab_position", selectedPage));
    }

    /**
     * Both watermark values stay at 1 until the response arrives. Each value must be a boxed
     * Integer, since a missing key unboxes null and throws.
     */
    private void getWatermarkData() {
        new GroupProviderImpl().getWatermarkInfo(model.id).bind(this).subscribe(new ResponseObserver<MapResult>() {
            @Override
            public void onSuccess(MapResult result) {
                super.onSuccess(result);
                mWatermarkType = (int) result.get("contentType");
                mWatermarkPosition = (int) result.get("position");
            }
        });
    }

    /**
     * 20 and 4 share a text, and unknown types give an empty string.
     */
    private String translateAuthText(int type) {
        switch (type) {
            case 2:
                return "加入社群";
            case 16:
                return "购买会员";
            case 20:
            case 4:
                return "付费";
            default:
                return "";
        }
    }

    @Override
    public void execute(Object data) {

    }

    @Override
    public void onSeekComplete(IMediaPlayer ijkPlayer) {

    }

    private class AudioServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The binder must be the in-process AudioPlayerController.
            mAudioPlayerController = (AudioPlayerService.AudioPlayerController) service;

            // A live broadcast plays livePlay and a replay plays replayUrl through the shared
            // controller. Any other state keeps the previous mVideoPath.
            if (LiveBean.isPlaying(model.liveState)) {
                mVideoPath = model.livePlay;
            } else if (LiveBean.isReplay(model.liveState)) {
                mAudioPlayerController.setController(mMediaController);
                mVideoPath = model.replayUrl;
            }

            mAudioPlayerController.setAudioPlayerListener(mAudioListenerTag, mAudioPlayerListener);

            if (LiveBean.isReplay(model.liveState) && mImageLivePic != null && mMediaController != null) {
                // The listener is created once and reused. A later connection only swaps in the
                // new player.
                if (mPlayerGestureListener == null) {
                    mPlayerGestureListener = new PlayerGestureListener(mAudioPlayerController.getAudioPlayer());
                } else {
                    mPlayerGestureListener.setPlayer(mAudioPlayerController.getAudioPlayer());
                }
                mMediaController.setGestureController(mImageLivePic, mPlayerGestureListener);
            }

            MediaBean currentItem = mAudioPlayerController.getPlaying();

            // Restores the UI only when the service already holds an item whose live id differs
            // from model.liveId.
            if (currentItem != null && currentItem.liveBean.id != model.liveId) {

                if (model.liveAuth != 8 && isInTrial) {
                    // While on trial and not liveAuth 8, one second of margin counts the trial as
                    // used up. With mTrialLeftTime 60000 and position 59200, 60200 ≥ 60000, so the
                    // auth view shows and the method returns without restoring the UI or setting
                    // mCurrentPlayingType.
                    if (mAudioPlayerController.getCurPos() + 1000L >= mTrialLeftTime) {
                        if (mPlayerAuthView != null) {
                            mPlayerAuthView.show();
                        }
                        return;
                    }
                }

                // Every handled state hides the auth view, loads bar data and marks the controller
                // prepared. Replays also show the controller. Any other state leaves the UI as it
                // is.
                PlayerState state = mAudioPlayerController.getState();

                if (state.isPlaying()) {
                    mPlayerAuthView.hide();
                    getLiveBarData(model.liveType, model.liveId);
                    onPrepared(null);
                    onPlayerPlaying();
                    mMediaController.setPrepared(true);
                    if (LiveBean.isReplay(model.liveState)) {
                        mMediaController.setRendingStart(true);
                        mMediaController.show();
                    }
                } else if (state.isBuffering()) {
                    mPlayerAuthView.hide();
                    getLiveBarData(model.liveType, model.liveId);
                    onPlayerBuffering();
                    mMediaController.setPrepared(true);
                    if (LiveBean.isReplay(model.liveState)) {
                        mMediaController.setRendingStart(true);
                        mMediaController.show();
                    }
                } else if (state.isPaused()) {
                    mPlayerAuthView.hide();
                    getLiveBarData(model.liveType, model.liveId);
                    // isStop set here keeps HideButtonsRunnable from showing the pause button
                    // again.
                    isStop = true;
                    onPlayerPrepare(true);
                    mMediaController.setPrepared(true);
                    if (LiveBean.isReplay(model.liveState)) {
                        mMediaController.setRendingStart(true);
                        mMediaController.show();
                    }
                }

                updateLastAudioTrialLeftTime();

                // Records that playback now goes through the audio service.
                mCurrentPlayingType = 2;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    private class PlayerGestureListener implements IMediaController.OnGestureControllerListener {

        private IZMMediaPlayer mPlayer;
        private long mSeekTime;

        public PlayerGestureListener(IZMMediaPlayer player) {
            mPlayer = player;
        }

        public void setPlayer(IZMMediaPlayer player) {
            mPlayer = player;
        }

        @Override
        public void onSingleClick() {

            // Taps do nothing without watch auth, without a player, or while the play button is
            // showing.
            if (!hasAuthToWatch() || mPlayer == null || ViewUtil.isVisible(mPlay)) {
                return;
            }

            int type = mPlayer.getPlayingType();

            if (type == 1) {
                // Type 1 toggles the top bar after 500 ms, and type 2 shows the controller.
                mHandler.postDelayed(mHideButtonsRunnable, 500L);
            } else if (type == 2) {
                showController();
            }

        }

        @Override
        public void onDoubleClick() {

            if (mPlayer == null) {
                return;
            }

            pauseLive();
        }

        @Override
        public void onHorizontalSlip(float percent) {

            Log.i("seek isPlaying", mPlayer != null && mPlayer.isPlaying());

            if (mPlayer == null || !mPlayer.isPlaying()) {
                return;
            }

            // 总时间
            long duration = mPlayer.getDuration();

            // 快进或快退的时长（占总时间的百分之20）
            long seekTime = (long) (duration * 0.2f * percent);

            // 当前播放位置加上偏移量
            long playingTime = mPlayer.getLastPlayingPosition() + seekTime;

            // Clamps the target to [0, duration]. Position 570000 plus 60000 gives 630000, which
            // becomes 600000.
            playingTime = playingTime >= duration ? duration : playingTime > 0 ? playingTime : 0;

            // Kept for onSlipComplete, which applies it only when slipType is 1.
            mSeekTime = playingTime;

            if (mMediaController != null) {
                mMediaController.hide();
            }

            if (mLayoutFFWD.getVisibility() != View.VISIBLE) {
                mLayoutFFWD.setVisibility(View.VISIBLE);
            }

            mIvFFWD.setImageResource(percent >= 0 ? R.drawable.icon_ffwd : R.drawable.icon_rew);

            Spanned text = Html.fromHtml("<font color=#f03c38>" + ZMMediaController.generateTime(playingTime) + "</font> <font color=#7fffffff> / " + ZMMediaController.generateTime(duration) + "</font>");

            mTvFFWD.setText(text);
        }

        @Override
        public void onSlipComplete(float percent, int slipType) {

            // The overlay is hidden before the playing check, so it also goes away when playback
            // stopped during the gesture.
            if (ViewUtil.isVisible(mLayoutFFWD)) {
                ViewUtil.hide(mLayoutFFWD);
            }

            if (mPlayer == null || !mPlayer.isPlaying()) {
                return;
            }

            // Types 1 and 2 both bring back the controller, but only type 1 seeks.
            if (slipType == 1 || slipType == 2) {
                if (mMediaController != null) {
                    mMediaController.show();
                }
                if (slipType == 1) {
                    mLayoutFFWD.setVisibility(View.GONE);
                    if (mMediaController != null) {
                        mMediaController.seekByGesture(mSeekTime);
                    }
                    // Cleared after use so a later completion does not seek to an old target.
                    mSeekTime = 0;
                }
            }
        }

    }

    /**
     * Toggles the overlay. During a live broadcast, hiding the top bar also hides pause. Showing
     * it posts this runnable again, so the bar hides itself after 3 s. During a replay the media
     * controller is toggled instead.
     */
    private class HideButtonsRunnable implements Runnable {

        @Override
        public void run() {
            if (LiveBean.isPlaying(model.liveState)) {
                if (mLayoutTopbar != null) {
                    if (mLayoutTopbar.getVisibility() == View.VISIBLE) {
                        mLayoutTopbar.setVisibility(View.GONE);
                        ViewUtil.setVisibility(mBtnPause, View.GONE);
                    } else {
                        mLayoutTopbar.setVisibility(View.VISIBLE);
                        // The pause button comes back only if playback was not stopped.
                        if (!isStop) {
                            ViewUtil.setVisibility(mBtnPause, View.VISIBLE);
                        }
                        mHandler.postDelayed(mHideButtonsRunnable, 3000);
                    }
                }
            } else if (LiveBean.isReplay(model.liveState) && mMediaController != null) {
                if (mMediaController.isShowing()) {
                    mMediaController.hide();
                } else {
                    mMediaController.show();
                }
            }
        }
    }

    private class LiveSelectEvent implements BaseLiveSelectFragment.Event {

        @Override
        public void startLive(int type) {
            // Starting is ignored until circle auth has been requested.
            if (!mCircleAuthRequested) {
                return;
            }
            createLive(type);
        }

    }

    @Override
    public void onTimeUpdateStop(long timeStamp) {

    }

    private class OnDocTapListener implements DocumentPageAdapter.OnItemTapListener {

        /**
         * A tap on a document page shows the controller, as a tap on type 2 playback does.
         */
        @Override
        public void onClick(int position, View tapView, float x, float y) {
            showController();
        }

    }

}
