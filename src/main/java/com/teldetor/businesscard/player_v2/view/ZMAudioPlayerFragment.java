/*
 * Runs an audio-only player screen that plays through a bound background service and shows a slide
 * pager beside the cover image. When the activity is created, the fragment starts and binds the
 * service. Once it connects, the binder becomes the player wrapper, the slide list is requested
 * from the document presenter, and the UI is rebuilt from whatever the service is already playing.
 * Playback events reach the base class only when the service's current item id matches the item
 * shown here, and trial limits are checked on each time update. On destroy, playback is either
 * handed to the background by a broadcast and the service unbound, or the service is stopped
 * outright.
 */
package com.teldetor.businesscard.player_v2.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.widget.PPTHackyViewPager;
import com.teldetor.businesscard.live.doc.presenter.impl.DocUploadPresenterImpl;
import com.teldetor.businesscard.live.doc.utils.OnDocChangeListener;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.ui.adapter.DocumentPageAdapter;
import com.teldetor.businesscard.live.utils.DocTipsHelper;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.widget.DocIndicator;
import com.teldetor.businesscard.player_v2.IAudioPlayerFragment;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.player_v2.bean.PlayerTopButton;
import com.teldetor.businesscard.player_v2.consts.PlayerState;
import com.teldetor.businesscard.player_v2.listener.PlayerButtonListener;
import com.teldetor.businesscard.player_v2.listener.PlayerFragmentLifeCycle;
import com.teldetor.businesscard.player_v2.service.AudioControllerBinderV2;
import com.teldetor.businesscard.player_v2.service.AudioPlayerServiceV2;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.ZMLinearLayout;
import com.teldetor.common.AppConfig;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 音频播放界面
 */
public class ZMAudioPlayerFragment extends BasePlayerFragmentImpl implements IAudioPlayerFragment, PPTView {
    /**
     * Read only in onDestroy, where true hands playback off to the background and false stops the
     * service.
     */
    private boolean mPlayInBackground = false;  //是否退出fragment后继续后台播放

    @Override
    public void setAppDocAuth(int appDocAuth) {
        // Kept for showDocEdit, where it is one of the inputs LiveManager.hasDocAuth uses to
        // decide whether the edit button appears.
        mAppDocAuth = appDocAuth;
    }

    /**
     * 声明全局变量，告诉外部，Audio界面是否存在
     */
    public static boolean AUDIO_FRAGMENT_EXIST = false;
    /**
     * Both animations are taken from view backgrounds in onActivityCreated. The big one runs when
     * no slides are shown; the small one runs while the slide pager is visible.
     */
    private AnimationDrawable mAnimAudioPlaying;  //大的喇叭动画
    private AnimationDrawable mAnimAudioPlayingSmall;  //小的喇叭动画

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zm_audio_player;
    }

    /**
     * Assigned in onServiceConnected and set back to null in unbindAudioService, so it is null
     * whenever no binding is live; every use checks it first.
     */
    private AudioControllerBinderV2 mAudioPlayerController;
    /**
     * Non-null from initAudioService until unbindAudioService; unbindAudioService does nothing
     * while it is null.
     */
    private AudioServiceConnection mConnection;
    /**
     * Created in onActivityCreated; getDocSize, requestDocs, onDestroy and the edit and upload
     * paths call it directly, so they must not run before then.
     */
    private DocUploadPresenterImpl mDocUploadPresenter;



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both image backgrounds must be AnimationDrawable or these casts throw; they are read
        // before the service is bound, because the connection callback may call showAnimBig and
        // showAnimSmall.
        mAnimAudioPlayingSmall = (AnimationDrawable) mImgAudioPlayingSmall.getBackground();
        mAnimAudioPlaying = (AnimationDrawable) mImageAudioPlaying.getBackground();
        mDocUploadPresenter = new DocUploadPresenterImpl(getActivity());
        // Binding this fragment as the presenter's view is what routes showDoc, onProgress,
        // setProgressMax and onUploadFinish back here.
        mDocUploadPresenter.bindView(this);

        // Starts and binds the service; the binder arrives later in AudioServiceConnection, so the
        // controller is still null when this returns.
        initAudioService();
        AUDIO_FRAGMENT_EXIST = true;
    }

    @Override
    protected int getPlayingType() {
        return 1;
    }

    /**************************************** 播放器容器相关 ****************************************/
    @Override
    void changePlayerContainerDirection(int orientation) {

    }

    @Override
    public int getRTCPlayerType() {
        return 2048;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void jumpTo(MediaBean mediaBean) {
        // Stops playback, unbinds and stops the service before the base class switches items, so
        // audio for the item being left does not keep playing.
        stopAudioService();
        super.jumpTo(mediaBean);
    }

    /**
     * 设置是否后台播放
     *
     * @param playInBackground 后台播放
     */
    @Override
    public void setPlayInBackground(boolean playInBackground) {
        mPlayInBackground = playInBackground;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Background mode broadcasts the current item (only if playing or buffering) and unbinds,
        // leaving the started service running; otherwise stopAudioService stops both playback and
        // the service.
        if (mPlayInBackground) {
            startPlayInBackground();
            unbindAudioService();
        } else {
            stopAudioService();
        }
        // Presenter teardown and the static flag reset run in both branches.
        mDocUploadPresenter.onDestroy();
        AUDIO_FRAGMENT_EXIST = false;
    }

    /**
     * 清除通过Service设置的观察者回调
     */
    private void clearAllPlayerCallbacks() {
        if (mAudioPlayerController != null) {
            // Generic callbacks are cleared first, then this fragment's own complete, pause and
            // start listeners are removed, so the service keeps no callbacks pointing at this
            // fragment after unbinding.
            mAudioPlayerController.clearAllPlayerCallbacks();
            mAudioPlayerController.removeOnCompleteListener(mOnCompleteListener);
            mAudioPlayerController.removeOnPauseListener(mOnPauseListener);
            mAudioPlayerController.removeOnStartListener(mOnStartListener);
        }
    }

    /**
     * 若有音频正在播放，通知继续在后台播放
     */
    public void startPlayInBackground() {
        // Paused or stopped audio yields null here, so no background broadcast is sent for it.
        MediaBean mediaBean = checkAudioPlaying();
        if (mediaBean != null) {
            // The playing MediaBean travels under the key "extra_model" to whatever receiver
            // listens for this action.
            Intent intent = new Intent("com.teldetor.media.audio.bind");
            intent.putExtra("extra_model", mediaBean);
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * 当前是否有音乐播放
     */
    public MediaBean checkAudioPlaying() {
        // Returns the service's current item only when its state is playing or buffering; an
        // unbound controller or any other state gives null.
        if (mAudioPlayerController != null) {
            MediaBean mediaBean = mAudioPlayerController.getPlaying();
            PlayerState playerState = mAudioPlayerController.getPlayerState();
            if (playerState.isPlaying() || playerState.isBuffering()) {
                return mediaBean;
            }
        }
        return null;
    }

    /**
     * 初始化Service 连接
     */
    private void initAudioService() {
        try {
            // Dropping any earlier binding first means repeated calls, such as from setMediaBean,
            // replace the connection instead of adding a second one.
            unbindAudioService();
            mConnection = new AudioServiceConnection();
            // The service is started as well as bound, so unbinding alone does not end it; only
            // the stopService call in stopAudioService does.
            getActivity().startService(new Intent(getActivity().getApplicationContext(), AudioPlayerServiceV2.class));
            getActivity().bindService(new Intent(getActivity().getApplicationContext(), AudioPlayerServiceV2.class), mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initBaseViewByData() {
        super.initBaseViewByData();
        // mLayoutTopHidden is cast to ZMLinearLayout so its visibility changes can be observed; if
        // the layout is some other view type, the cast throws.
        if (mLayoutTopHidden != null) {
            ((ZMLinearLayout)mLayoutTopHidden).setOnVisibilityChangeListener(new ZMLinearLayout.OnVisibilityChangeListener() {
                @Override
                public void onVisiblityChange(int visibility) {

                    // Only GONE dismisses the doc tip; INVISIBLE or VISIBLE leave it as it is.
                    if (visibility == View.GONE) {
                        if (mDocTipsHelper != null && mDocTipsHelper.isShowTips()) {
                            mDocTipsHelper.dismiss();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setMediaBean(MediaBean mediaBean, boolean substitute) {
        super.setMediaBean(mediaBean, substitute);
        // Before the activity is created, onActivityCreated makes the first binding, so a rebind
        // is needed only after that point.
        if (mIsActivityCreated) {
            initAudioService();
        }
    }

    @Override
    protected boolean closeKeyBorde() {
        return false;
    }

    @Override
    protected void startPlayInternal(boolean check) {

        // The current trial flag and remaining time are pushed into the service before playback
        // starts, so the service holds the limits for this item.
        if (mAudioPlayerController != null) {
            mAudioPlayerController.updateIsInTrial(mIsInTrial);
            mAudioPlayerController.updateTrialLeftTime(mTrialLeftTime);
        }

        // Starting playback removes the dark overlay that showInit and showOnCompleteActual put on
        // the cover.
        mImageLivePic.setOverlayImage(null);
        super.startPlayInternal(check);
    }

    @Override
    protected void updateIsInTrial(long trialTime) {
        super.updateIsInTrial(trialTime);
        //正在播放的不是当前直播时，更新试听时间
        if (mAudioPlayerController != null && mAudioPlayerController.getPlaying() != null && mAudioPlayerController.getPlaying().liveBean.id != mMediaBean.liveBean.id) {
            mAudioPlayerController.updateIsInTrial(mIsInTrial);
            mAudioPlayerController.updateTrialLeftTime(mTrialLeftTime);
        }
    }

    @Override
    protected View getGestureView() {
        return mImageLivePic;
    }

    @Override
    protected void onTimeUpdating(long currentPosition) {
        //UI主动轮询回调，Audio和Video做不同的处理
        if (mAudioPlayerController == null || mAudioPlayerController.getPlaying() == null) {
            return;
        }

        //AudioController的播放者和UI层正在看的直播是一致的，在AudioController播放时，UI层可能也正在对比试听时长
        if (mAudioPlayerController.getPlaying().liveBean.id == mMediaBean.liveBean.id) {
            if (mIsInTrial && currentPosition >= mTrialLeftTime) {
                pauseAudioOnTrialEnd(true);
            }
        } else {
            //AudioController的播放者和UI层正在看的直播不一致时，UI层正在看的直播可能正在试听，也可能是付费直播，不能播放
            if (mAudioPlayerController.getIsInTrial()
                    && mAudioPlayerController.getTrialLeftTime() != -1
                    && currentPosition >= mAudioPlayerController.getTrialLeftTime()) {
                pauseAudioOnTrialEnd(false);
            }
        }
    }

    @Override
    protected boolean shouldInterceptPlayerCallback() {
        // Player callbacks reach the base class logic only when the service plays the item shown
        // here; for any other item, or when unbound, they are intercepted.
        if (mAudioPlayerController != null && mAudioPlayerController.getPlaying() != null
                && mAudioPlayerController.getPlaying().liveBean.id == mMediaBean.liveBean.id) {
            return super.shouldInterceptPlayerCallback();
        } else {
            return true; //当前正在播放的和UI层播放的不是同一个，拦截回调
        }
    }

    @Override
    protected void onReceiveOther(Intent intent) {
        super.onReceiveOther(intent);
        // On this action, the host is closed only when it is a LiveDetailActivity; any other host
        // stays open.
        if (StringUtil.equals(intent.getAction(), "notification_audio_stop")) {
            //从服务端接收到关闭按钮的广播
            if (getActivity() != null && getActivity() instanceof LiveDetailActivity) {
                getActivity().finish();
            }
        }
    }

    @Override
    protected void showInit() {
        super.showInit();
        // Resets to the initial look: both animations stopped, the slide pager, indicator and edit
        // button hidden, and the cover shown under a translucent dark overlay.
        showAnimBig(false);
        showAnimSmall(false);
        mLayoutAudioPlaying.setVisibility(View.GONE);

        ViewUtil.hide(mPagerDoc, mDocIndicator, mTvDocEdit); //Doc
        ViewUtil.show(mImageLivePic);
        mImageLivePic.setOverlayImage(new ColorDrawable(Color.parseColor("#55000000")));
    }

    @Override
    protected void showOnPause() {
        super.showOnPause();
        showAnimBig(false);
        showAnimSmall(false);
        mLayoutAudioPlaying.setVisibility(View.GONE);

        // Pausing keeps the cover but without the dark overlay used for the initial and completed
        // states.
        mImageLivePic.setOverlayImage(null);
    }

    @Override
    protected void showOnCompleteActual() {
        super.showOnCompleteActual();
        showAnimBig(false);
        showAnimSmall(false);
        mLayoutAudioPlaying.setVisibility(View.GONE);
        ViewUtil.show(mImageLivePic); //Cover
        mImageLivePic.setOverlayImage(new ColorDrawable(Color.parseColor("#55000000")));
    }

    @Override
    protected void showOnPlaying() {
        // With slides visible, the small animation is used so the big animation layout does not
        // cover the pager; without slides, the big one is shown.
        if (ViewUtil.isVisible(mPagerDoc)) {
            showAnimSmall(true);
            showAnimBig(false);
        } else {
            showAnimSmall(false);
            showAnimBig(true);
        }
        super.showOnPlaying();
    }

    @Override
    protected void showOnBuffering() {
        super.showOnBuffering();
        showAnimSmall(false);
        showAnimBig(false);
    }

    @Override
    protected void onPlayerAuthViewShowing() {
        super.onPlayerAuthViewShowing();
        showAnimBig(false);
        showAnimSmall(false);
        if (mAudioPlayerController != null) {
            // Passes state code 0 to the service while the auth view covers the player, after
            // stopping both animations.
            mAudioPlayerController.notifyPlayerState(0);
        }
    }

    @Override
    protected void onPlayerAuthViewHide() {
        super.onPlayerAuthViewHide();
        if (mAudioPlayerController != null) {
            // Passes state code 3 to the service once the auth view is hidden.
            mAudioPlayerController.notifyPlayerState(3);
        }
    }

    @Override
    protected boolean shouldShowPause() {
        // The base pause indicator is suppressed while the big animation layout is visible.
        return mLayoutAudioPlaying.getVisibility() != View.VISIBLE && super.shouldShowPause();
    }

    /**
     * Showing also starts the frame animation and hiding stops it, so a hidden animation never
     * keeps running.
     */
    private void showAnimBig(boolean isShow) {
        if (isShow) {
            ViewUtil.show(mLayoutAudioPlaying);
            mAnimAudioPlaying.start();
        } else {
            ViewUtil.hide(mLayoutAudioPlaying);
            mAnimAudioPlaying.stop();
        }
    }

    private void showAnimSmall(boolean isShow) {
        if (isShow) {
            ViewUtil.show(mImgAudioPlayingSmall);
            mAnimAudioPlayingSmall.start();
        } else {
            ViewUtil.hide(mImgAudioPlayingSmall);
            mAnimAudioPlayingSmall.stop();
        }
    }

    @Override
    public AudioControllerBinderV2 getAudioPlayerController() {
        return mAudioPlayerController;
    }

    private class AudioServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service must return an AudioControllerBinderV2 from onBind, or this cast throws.
            mAudioPlayerController = (AudioControllerBinderV2) service;

            // The wrapper is set before configPlayer and initBaseViewByData, so both act on the
            // connected service player.
            setPlayerWrapper(mAudioPlayerController);

            configPlayer();

            initBaseViewByData();

            // A live id of 0 is treated as no item, and no slides are requested.
            if (mMediaBean != null && mMediaBean.liveBean != null && mMediaBean.liveBean.id != 0) {
                requestDocs(mMediaBean.liveBean.id);
            }

            // Gesture seeking on the cover is attached only for non-live items.
            if (!mCurrentIsLiving) {
                mMediaController.setGestureController(mImageLivePic, mPlayerGestureListener);
            }

            MediaBean playing = mAudioPlayerController.getPlaying();
            // The UI is restored only when the service is already playing this same item;
            // otherwise the screen stays in its initial state.
            if (playing != null && playing.liveBean != null && mMediaBean != null && mMediaBean.liveBean != null && playing.liveBean.id == mMediaBean.liveBean.id) {
                // A trial is treated as used up when liveAuth is not 8 and the last position plus
                // 1000 reaches the remaining time. For example, 29200 + 1000 = 30200 is at least
                // 30000, so only the auth view is shown and restoring stops here.
                if (mMediaBean.liveBean.liveAuth != 8
                        && mIsInTrial
                        && mAudioPlayerController.getLastPlayingPosition() + 1000 >= mTrialLeftTime) {
                    //此时只需要展示付费界面
                    if (mPlayerAuthView != null) {
                        mPlayerAuthView.show();
                    }
                    return;
                }

                // Playing, buffering and paused each rebuild the matching UI; any other state
                // leaves the screen unchanged.
                PlayerState playerState = mAudioPlayerController.getPlayerState();
                if (playerState.isPlaying()) {
                    mPlayerAuthView.hide();

                    // The player was prepared before this binding, so the prepared step is
                    // replayed with a null argument to bring the base UI into the prepared state.
                    onPrepared(null);
                    showOnPlaying();
                    mMediaController.setPrepared(true);
                    if (!mCurrentIsLiving) {
                        mMediaController.setRendingStart(true);
                        mMediaController.show();
                    }

                } else if (playerState.isBuffering()) {
                    mPlayerAuthView.hide();

                    showOnBuffering();
                    mMediaController.setPrepared(true);
                    if (!mCurrentIsLiving) {
                        mMediaController.setRendingStart(true);
                        mMediaController.show();
                    }
                } else if (playerState.isPaused()) {
                    mPlayerAuthView.hide();

                    showOnPause();
                    mMediaController.setPrepared(true);
                    if (!mCurrentIsLiving) {
                        mMediaController.setRendingStart(true);
                        mMediaController.show();
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * 解绑音频Service
     */
    private void unbindAudioService() {
        if (mConnection != null) {
            if (mAudioPlayerController != null) {
                // The media controller and callbacks are detached before unbinding, so the service
                // holds nothing from this fragment afterwards.
                mAudioPlayerController.unBindZMMediaController();
                clearAllPlayerCallbacks();
            }
            try {
                // A failed unbind is printed, but the fields below are still cleared, so a later
                // initAudioService starts fresh.
                getActivity().unbindService(mConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAudioPlayerController = null;
            mConnection = null;
        }
    }

    @Override
    public void stopAudioService() {
        //停止播放
        if (mAudioPlayerController != null) {
            mAudioPlayerController.stop();
            // For a live item in trial, the remaining trial time is saved through
            // updateTrailLeftDB(false) after stopping.
            if (mIsInTrial && mCurrentIsLiving) {
                updateTrailLeftDB(false);
            }
        }
        unbindAudioService();
        // The unbind broadcast is sent before stopService, so background listeners learn playback
        // ended along with the service.
        getActivity().sendBroadcast(new Intent("com.teldetor.media.audio.unbind"));
        getActivity().stopService(new Intent(getActivity().getApplicationContext(), AudioPlayerServiceV2.class));
    }

    /**
     * @param isCurrentPlaying 试听结束后，UI层是否正在播放当前直播的音频
     */
    public void pauseAudioOnTrialEnd(boolean isCurrentPlaying) {
        // Playback always pauses; hiding the controller and showing the no-auth view happen only
        // when the trial ended on the item shown here.
        pausePlayer();
        if (isCurrentPlaying) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            }
            showNoPlayAuth();
            if (mCurrentIsLiving) {
                updateTrailLeftDB(true);
            }
        }
    }

    @Override
    public void showDoc(List<ImageBean> docs, String sid) {
        // Docs for another item are ignored; sid is compared with the current live id converted to
        // a string.
        if (StringUtil.equals(sid, String.valueOf(mMediaBean.liveBean.id))) {
            // mDocsData is cleared and refilled with the given list, so it always mirrors the last
            // accepted docs.
            mDocsData.clear();
            mDocsData.addAll(docs);
            showDocs(docs);
            mImageLivePic.setOverlayImage(null);
        }
    }

    @Override
    public int getDocSize() {
        // The presenter's doc count is looked up by the current live id as a string.
        return mDocUploadPresenter.getDocsSize(mMediaBean.liveBean.id + "");
    }

    @Override
    public void onUploadFinish(int status, String sid) {
        // A finished upload for this item hides the progress bar, and showDocEdit may then show
        // the edit button.
        if (String.valueOf(mMediaBean.liveBean.id).equals(sid)) {
            setProgressEnabled(false);
        }
    }

    @Override
    public void onProgress(int progress, String sid) {
        if (String.valueOf(mMediaBean.liveBean.id).equals(sid) && mDocIndicator != null) {
            setProgressEnabled(true);
            mDocIndicator.setProgress(progress);
        }
    }

    @Override
    public void setProgressMax(int max, String sid) {
        if (String.valueOf(mMediaBean.liveBean.id).equals(sid) && mDocIndicator != null) {
            mDocIndicator.setProgressMax(max);
        }
    }


    /**
     * 根据直播id去请求doc
     */
    private void requestDocs(int liveId) {
        // Live info is set first, then local data is read and a network fetch is started; both
        // results come back through showDoc.
        mDocUploadPresenter.setLiveInfo(liveId + "", mMediaBean.liveBean.bizId, mMediaBean.liveBean.title);
        mDocUploadPresenter.getDataDB(liveId + "");
        mDocUploadPresenter.getDataNet(liveId + "");
    }

    private List<ImageBean> mDocsData = new ArrayList<>();

    private void showDocs(List<ImageBean> docs) {
        // The page listener is created once and reused on later calls, and it drives the
        // indicator's current page.
        if (mOnDocChangeListener == null) {
            mOnDocChangeListener = new OnDocChangeListener(mDocIndicator);
        }
        mPagerDoc.addOnPageChangeListener(mOnDocChangeListener);
        // An empty list hides the pager, the indicator and the edit button instead of showing an
        // empty pager.
        if (docs.size() > 0) {
            DocumentPageAdapter adapter = new DocumentPageAdapter(getActivity(), docs);
            if (mOnDocTapListener == null) {
                mOnDocTapListener = new OnDocTapListener();
            }
            adapter.setOnItemTapListener(mOnDocTapListener);
            adapter.setIndicatorEnabled(false);
            mPagerDoc.setAdapter(adapter);
            mDocIndicator.setUploadEnabled(false);

            // The indicator starts at page 1 of docs.size(); for example, 5 slides shows 1 of 5.
            mOnDocChangeListener.setCount(adapter.getCount());
            mDocIndicator.setTotal(docs.size());
            mDocIndicator.setCurrent(1);

            ViewUtil.show(mPagerDoc, mDocIndicator);

            // The big animation is hidden because the slides now occupy its area.
            showAnimBig(false);
            showAudioDocTips();

            // If an upload for this same item is running in the service, its progress is restored
            // from getProgressValue, read as [progress, max]; for example, [3, 10] sets max 10 and
            // progress 3.
            if (mDocUploadPresenter.isDocRunning() && mDocUploadPresenter.isSameAsService()) {
                Object[] progressValue = mDocUploadPresenter.getProgressValue();
                int progress = (int) progressValue[0];
                int max = (int) progressValue[1];
                setProgressEnabled(true);
                setProgressMax(max, mMediaBean.liveBean.id + "");
                onProgress(progress, mMediaBean.liveBean.id + "");
            } else {
                setProgressEnabled(false);
            }

        } else {
            ViewUtil.hide(mPagerDoc, mDocIndicator, mTvDocEdit);
        }
    }

    /**
     * The upload progress bar and the edit button are never shown together: enabling progress
     * hides edit, and disabling it offers edit when auth allows.
     */
    private void setProgressEnabled(boolean enabled) {
        mDocIndicator.setUploadEnabled(enabled);
        if (enabled) {
            ViewUtil.hide(mTvDocEdit);
        } else {
            showDocEdit();
        }
    }

    private void showDocEdit() {
        // The edit button is only ever shown here; when auth fails, its visibility is left as it
        // was.
        if (LiveManager.hasDocAuth(true, mMediaBean.liveBean.relay, mMediaBean.liveBean.liveType,
                mAppDocAuth, mMediaBean.userType, mMediaBean.liveBean.creator)) {
            ViewUtil.show(mTvDocEdit);
        }
    }

    private OnDocChangeListener mOnDocChangeListener;
    private OnDocTapListener mOnDocTapListener;  //点击PPT事件
    private int mAppDocAuth;

    /***********************************PPT点击监听**************************************/

    private class OnDocTapListener implements DocumentPageAdapter.OnItemTapListener {

        @Override
        public void onClick(int position, View view, float x, float y) {
            // A tap on a slide toggles the playback controller, which only happens under the
            // conditions in showController.
            showController();
        }
    }

    @BindView(R.id.pager_doc)
    PPTHackyViewPager mPagerDoc;
    @BindView(R.id.layout_doc_indicator)
    DocIndicator mDocIndicator;
    @BindView(R.id.tv_doc_edit)
    TextView mTvDocEdit;
    @BindView(R.id.anim_audio_playing)
    ImageView mImageAudioPlaying;
    @BindView(R.id.anim_audio_playing_small)
    ImageView mImgAudioPlayingSmall;
    @BindView(R.id.layout_audio_playing)
    RelativeLayout mLayoutAudioPlaying;

    @BindView(R.id.tips_audio_doc)
    View mDocTips;
    /**
     * The in-memory flag avoids reading preferences again once the tip has been handled on this
     * screen.
     */
    private boolean mIsAudioDocTipsShown = false;

    private void showAudioDocTips() {
        if (mIsAudioDocTipsShown) {
            return;
        }
        // The preference makes the tip appear only once across launches; it is marked shown as
        // soon as it is displayed, not when the user taps it.
        mIsAudioDocTipsShown = PreferencesUtils.getBoolean(AppConfig.getContext(), "sp_tips_audio_doc", false);
        if (!mIsAudioDocTipsShown) {
            mDocTips.setVisibility(View.VISIBLE);
            mDocTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                }
            });
            mIsAudioDocTipsShown = true;
            PreferencesUtils.putBoolean(AppConfig.getContext(), "sp_tips_audio_doc", true);
        }
    }

    public void showController() {
        // The controller toggles only for a non-live item that the service is actively playing;
        // otherwise taps do nothing.
        if (mAudioPlayerController != null
                && !mCurrentIsLiving
                && mAudioPlayerController.getPlayerState().isPlaying()) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
    }

    /**************************************** 开始上传PPT相关操作 ***************************************/
    @Override
    public void uploadAudioDoc() {
        // The gallery is opened only when setServiceKey accepts this item's id, biz id and title.
        if (mDocUploadPresenter.setServiceKey("" + mMediaBean.liveBean.id, mMediaBean.liveBean.bizId, mMediaBean.liveBean.title)) {
            mDocUploadPresenter.getDataGallery();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1001 carries an id and an edited list; they are shown at once
        // and then handed to updateNetData.
        if (requestCode == 1001) {
            if (data != null) {
                String id = data.getStringExtra("extra_id");
                ArrayList<ImageBean> list = data.getParcelableArrayListExtra("extra_list");
                showDoc(list, id);
                mDocUploadPresenter.updateNetData(list, id);
            }
        }
    }

    @Override
    @OnClick(R.id.tv_doc_edit)
    public void onClick(View v) {
        super.onClick(v);
        // The editor opens only when the presenter reports that editing is allowed.
        if (v.getId() == R.id.tv_doc_edit) {
            if (mDocUploadPresenter.isCanDocEdit()) {
                mDocUploadPresenter.startActivityDocEdit(this, mMediaBean.liveBean.id + "", mMediaBean.liveBean.bizId);
            }
        }
    }

    @Override
    protected void addDefaultButtons(Activity context) {
        super.addDefaultButtons(context);
        // The slide upload button is added only for liveType 2 items where doc auth,
        // manager-or-creator, own-group and not-eyes-living all hold.
        if (mMediaBean.liveBean.liveType == 2
                && GroupManager.hasDocAuth(mMediaBean.docAuth)
                && (GroupManager.isManager(mMediaBean.userType) || LiveManager.isCreator(mMediaBean.liveBean.creator))
                && LiveManager.isMyGroupLive(mMediaBean.liveBean.relay)
                && !isZMEyesLiving()) {

            PlayerTopButton btnPPT = new PlayerTopButton(context
                    , R.drawable.live_doc
                    , false
                    , new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    uploadAudioDoc();
                }
            }, "audioPPT");

            // The button goes in at index 3 when there are at least three buttons, otherwise at
            // the end; for example, 5 buttons make it the 4th, and 2 make it the 3rd.
            if (mTopBtns.size() >= 3) {
                mTopBtns.add(3, btnPPT);
            } else {
                mTopBtns.add(btnPPT);
            }

            setOnBtnInflatedListener(new PlayerButtonListener() {
                @Override
                public void onButtonInflated() {
                    View pptView = findButtonByTag("audioPPT");
                    if (pptView != null) {
                        // The doc tip is shown 1000 ms after the button is inflated, anchored to
                        // the button view found by its "audioPPT" tag.
                        pptView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showDocTips(pptView);
                            }
                        }, 1000);
                    }
                }
            });
            addFragmentLifeCycle(new PlayerFragmentLifeCycle.Simple() {
                @Override
                public void onDestroy() {
                    // When the fragment is destroyed, any open doc tip is dismissed so it does not
                    // outlive the screen.
                    if (mDocTipsHelper != null) {
                        mDocTipsHelper.dismiss();
                    }
                    super.onDestroy();
                }
            });
        }
    }

    private DocTipsHelper mDocTipsHelper;

    private void showDocTips(View targetView) {
        // The helper is created lazily with argument 2, and nothing is shown when it reports that
        // tips should not appear.
        if (mDocTipsHelper == null) {
            mDocTipsHelper = new DocTipsHelper(getActivity(), 2);
        }
        if (!mDocTipsHelper.isShowTips()) {
            return;
        }

        mDocTipsHelper.show(targetView);
    }
}
