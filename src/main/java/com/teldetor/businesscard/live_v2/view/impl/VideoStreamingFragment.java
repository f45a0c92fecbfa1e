/*
 * Runs the camera preview screen for a live video stream and turns presenter state callbacks
 * (ready, connecting, streaming, paused, error, relay created, closed) into the visible controls,
 * the confirm dialogs and the forwarded StreamingStateListener calls. VideoStreamingPresenterImpl
 * owns the streaming SDK, and this fragment feeds it taps, zoom, orientation and start, pause and
 * finish requests. A two-page HackyViewPager lies over the preview: the left page is an empty
 * overlay and the right page holds the stream controls and chat, and it stays locked until
 * streaming starts. Setup must run in order: the config bean from the "extra_model" argument goes
 * to the presenter, then the orientation is chosen, then the views are built. A system-notify
 * broadcast can pause the stream and ask the user to end it or open a web page.
 */
package com.teldetor.businesscard.live_v2.view.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.photoview.HackyViewPager;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.keyboardutil.KeyboardUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.im.ui.SimpleTeamChatFragment;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.live.streaming.CameraPreviewFrameView;
import com.teldetor.businesscard.live.streaming.ui.widget.StreamingStatusView;
import com.teldetor.businesscard.live.utils.LiveAuthUtil;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live_v2.bean.StreamingConfigBean;
import com.teldetor.businesscard.live_v2.consts.StreamingType;
import com.teldetor.businesscard.live_v2.consts.ZMStreamingState;
import com.teldetor.businesscard.live_v2.listener.StreamingStateListener;
import com.teldetor.businesscard.live_v2.listener.StreamingViewEvent;
import com.teldetor.businesscard.live_v2.presenter.IBaseStreamingPresenter;
import com.teldetor.businesscard.live_v2.presenter.IVideoStreamingPresenter;
import com.teldetor.businesscard.live_v2.presenter.impl.VideoStreamingPresenterImpl;
import com.teldetor.businesscard.live_v2.ui.ScaleObtainView;
import com.teldetor.businesscard.live_v2.ui.StreamingDragLeftFragment;
import com.teldetor.businesscard.live_v2.ui.StreamingDragRightFragment;
import com.teldetor.businesscard.live_v2.utils.ScreenOrientationHelper;
import com.teldetor.businesscard.live_v2.utils.ShowInfoUtils;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.live_v2.utils.TimeCounter;
import com.teldetor.businesscard.live_v2.view.IVideoStreamingView;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.adapter.FragmentPagerAdapter;
import com.teldetor.mobilecard.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Acts as the presenter's view and as the preview's gesture listener. Subclasses can override
 * getStreamingType, onDragVpSelected, showOnStreaming and showOnStreamingError to change the
 * stream type or add behaviour.
 */
public class VideoStreamingFragment extends BaseFragment implements IVideoStreamingView, CameraPreviewFrameView.Listener{

    private static final String TAG = "VideoStreamingFragment";
    public static final String STREAMGING_VIDEO_SIZE = "streaming_video_size";

    /**
     * Static, so every instance shares it. It is set true in onResume and false in onPause, so it
     * tracks whether this screen is in the foreground, not whether a stream is actually being
     * sent.
     */
    public static boolean IS_VIDEO_STREAMING = false;//标记是否直播中

    /**
     * Created during field initialisation, before the arguments are read, so it has no config
     * until onActivityCreated passes mConfigBean in.
     */
    public IVideoStreamingPresenter mVideoStreamingPresenter = new VideoStreamingPresenterImpl(this);
    /**
     * Starts true and is false only between onResume and onPause; the presenter reads it through
     * isFragmentPaused.
     */
    public boolean mIsFragmentPaused = true;
    /**
     * Set in onPause only when the state is CONNECTING or STREAMING; onReady reads it once, clears
     * it and restarts the connection.
     */
    private boolean mIsStreamingOnPause;//标记是否在连接或者直播过程中onPause了


    @BindView(R.id.cameraPreview) CameraPreviewFrameView mCameraPreviewFrameView;
    @BindView(R.id.streaming_start) Button mBtnStart;
    @BindView(R.id.iv_clear_info) ImageView ivClear;

    @BindView(R.id.streaming_stop) Button mBtnStop;
    @BindView(R.id.streaming_title) TextView mTvTitle;
    @BindView(R.id.streaming_tips) TextView mTvClickStart;//点击开始直播
    @BindView(R.id.streaming_time) TextView mTvTiming;
    @BindView(R.id.loading) LinearLayout mLoadingView;
    @BindView(R.id.streaming_status_view) StreamingStatusView mStatusView;
    /**
     * Read from the "extra_model" argument, not from newInstance; tId, bizId and liveBean are
     * dereferenced without null checks during setup, so the argument must be present.
     */
    public StreamingConfigBean mConfigBean;
    /**
     * Only showDialog assigns this; each state view dismisses it if it is still showing, so a
     * state change closes any pending question.
     */
    private ConfirmDialog mConfirmDialog;
    private StreamingViewEvent mViewEvent;
    /**
     * Chosen by makeOritation, then changed by switchOritation and changeOrientation;
     * reSizeFrameView, the right page and the saved last orientation all read it.
     */
    public boolean mIsPortrait;
    private StreamingStateListener mStateListener;
    /**
     * True only when mConfigBean.type equals 8. It fixes the orientation from liveBean, hides the
     * orientation button and disables sensor rotation.
     */
    private boolean isContinue;

    @BindView(R.id.info_drag_view) View dragInfoView;//拖拽提示
    @BindView(R.id.mBottom) View bottomView;//底部相关

    @BindView(R.id.vp_drag) HackyViewPager dragViewPager;
    FragmentPagerAdapter pagerAdapter;
    public View leftView;

    /**
     * Page 0 is dragLeftFragment and page 1 is dragRightFragment; the order matters because page
     * indices 0 and 1 are used directly below.
     */
    List<BaseFragment> fragments = new ArrayList<>(2);
    public StreamingDragLeftFragment dragLeftFragment;
    public StreamingDragRightFragment dragRightFragment;

    /**
     * Stays null until the first onStop, so the first onResume does not force an orientation;
     * later resumes restore the one the screen had when it stopped.
     */
    private Boolean lastOritationPortrait;

    /**
     * Stores only the "continue" and "portrait" flags. The caller must also put a parcelable
     * "extra_model" into the arguments before onActivityCreated, which reads the config from
     * there.
     */
    public static VideoStreamingFragment newInstance(boolean continueStreaming,boolean portrait){
        Bundle bundle = new Bundle();
        bundle.putBoolean("continue",continueStreaming);
        bundle.putBoolean("portrait",portrait);
        VideoStreamingFragment videoStreamingFragment = new VideoStreamingFragment();
        videoStreamingFragment.setArguments(bundle);
        return videoStreamingFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mConfigBean = getArguments().getParcelable("extra_model");
        mVideoStreamingPresenter.setStreamingConfigBean(mConfigBean);
        //注意顺序，需要先设置CONFIG_BEAN
        mVideoStreamingPresenter.addOnStreamingStateListener(this);

        // Must run before initView, because the right page receives isContinue and mIsPortrait
        // when it is constructed.
        makeOritation();
        initView();
        // Only VIDEO and VIDEO_RTC get a ScreenOrientationHelper and may rotate. VIDEO_DOC is
        // pinned to landscape, other types to portrait, and the helper stays null for them.
        if(getStreamingType() == StreamingType.VIDEO || getStreamingType() == StreamingType.VIDEO_RTC){
            screenOrientationHelper = new ScreenOrientationHelper(getActivity(),mIsPortrait);
        }else if(getStreamingType() == StreamingType.VIDEO_DOC){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        }else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Runs after makeOritation so the manager is built for the orientation chosen for this
        // session.
        mVideoStreamingPresenter.resetStreamingManager(mIsPortrait);
        IntentFilter filter = new IntentFilter();
        filter.addAction(IMBuilder.SYSTEM_NOTIFY);
        // Listens for IM system notifications that may stop the stream; onDestroy unregisters it.
        getActivity().registerReceiver(mReceiver,filter);
        // After 2000 ms the layout is certainly done, so focus is requested at the preview centre
        // once without a user tap.
        mCameraPreviewFrameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startFocus();
            }
        },2000);
        // After 200 ms the orientation runnable locks sensor rotation for a continued stream, once
        // the helper has set itself up.
        new Handler().postDelayed(orientation,200);
    }

    /**
     * Picks the starting orientation. VIDEO_DOC returns early with landscape, leaving isContinue
     * false. A continued stream uses the saved liveBean orientation. Otherwise, if the user has
     * streamed before, the last saved orientation is used. A first-time user keeps the default
     * false, which is landscape.
     */
    private void makeOritation(){
        if(getStreamingType() == StreamingType.VIDEO_DOC){
            mIsPortrait = false;
            return;
        }
        isContinue = mConfigBean.type == 8;
        if(isContinue) mIsPortrait = mConfigBean.liveBean.isPortrait();//如果是继续直播则重置竖屏的状态
        else if(ShowInfoUtils.getHasLived()){//不是继续直播，那么使用其上一次直播的方向
            mIsPortrait = ShowInfoUtils.getLastOrientaionPortrait();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with postOnStop in onDestroy rather than onStop.
        if(screenOrientationHelper != null)screenOrientationHelper.postOnStart();
    }

    /**
     * Called after the stream starts. It shows the clear-info button and unlocks the pager so the
     * user can swipe to the empty left page.
     */
    private void showDragInfo(){
        if(dragRightFragment.getmClearInfo() != null)dragRightFragment.getmClearInfo().setVisibility(View.VISIBLE);//显示清空视图按钮
        dragViewPager.setLocked(false);
        // The hint is offered only while it has never been shown and never for VIDEO_DOC.
        if(!ShowInfoUtils.isDragShowed() && getStreamingType() != StreamingType.VIDEO_DOC){//如果没显示过拖拽提示，启动一个倒计时
            startTimer();
        }
    }

    /**
     * Shows the swipe hint after 10 s on the main thread. The shown flag is saved before the view
     * is shown, so the hint appears at most once across sessions. onDestroy disposes the timer,
     * and a second call replaces the stored Disposable.
     */
    private void startTimer(){//启动倒计时
        disposable = Observable
                .timer(10 * 1000,TimeUnit.MILLISECONDS)//10s
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        ShowInfoUtils.saveDragShowed();
                        showDragInfoView();
                    }
                });
    }
    private Disposable disposable;
    @Override
    public IVideoStreamingPresenter getVideoStreamingPresenter() {
        return mVideoStreamingPresenter;
    }

    @Override
    public StreamingConfigBean getConfigBean() {
        return mConfigBean;
    }

    @Override
    public Activity getViewActivity() {
        return getActivity();
    }

    @Override
    public CameraPreviewFrameView getSurfaceView() {
        return mCameraPreviewFrameView;
    }

    @Override
    public void setStreamingViewEvent(StreamingViewEvent viewEvent) {
        mViewEvent = viewEvent;
    }

    /**
     * Null for every stream type other than VIDEO and VIDEO_RTC.
     */
    ScreenOrientationHelper screenOrientationHelper;
    public boolean isEnoughVice() {
        return false;
    }

    /**
     * Builds both drag pages, passes them the shared gesture, input and action listeners, and
     * hooks up the quality and timer callbacks. It then applies the initial idle state and shows
     * page 1 with swiping locked.
     */
    public void initView(){
        dragLeftFragment = StreamingDragLeftFragment.newInstance();
        // tId is turned into a String by concatenation; the right page also receives the stream
        // type, the continue flag and the orientation.
        dragRightFragment = StreamingDragRightFragment.newInstance(mConfigBean.tId + "",mConfigBean.liveBean.bizId,getStreamingType(),isContinue,mIsPortrait);

        fragments.add(dragLeftFragment);
        fragments.add(dragRightFragment);

        dragLeftFragment.setListener(listener);
        dragRightFragment.setListener(listener);
        dragRightFragment.setDragViewPager(dragViewPager);
        dragRightFragment.setInputVisibilityListener(inputVisibilityListener);
        dragRightFragment.setActionsClickListener(actionsClickListener);

        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(),fragments);
        dragViewPager.setAdapter(pagerAdapter);

        mTvTitle.setText(mConfigBean.liveBean.title);
        mTvClickStart.setVisibility(View.VISIBLE);
        mStatusView.setShowMode(1);

        mVideoStreamingPresenter.setStreamingQualityListener(new IBaseStreamingPresenter.StreamingQualityListener() {
            @Override
            public void onQualityCallback(int qualityLevel, int sendingBufferSize, int rotatedBufferSize) {
                mStatusView.updateStreamingState(qualityLevel, sendingBufferSize, rotatedBufferSize);
            }
        });
        mVideoStreamingPresenter.setOnTimingListener(new TimeCounter.OnTimingListener() {
            @Override
            public void onTiming(int second) {
                mTvTiming.setText(TimeCounter.parseTime(second));//显示秒表
            }
        });
        // Must follow the creation of dragRightFragment, because showOnInited calls into it.
        showOnInited();
        // Only runs if setStreamingViewEvent was called before this point.
        if(mViewEvent != null) mViewEvent.afterInitView();
        dragViewPager.setCurrentItem(1);
        // Locked until streaming starts; showDragInfo unlocks it and showOnPauseStreaming locks it
        // again.
        dragViewPager.setLocked(true);
        dragViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ivClear brings back the info page, so it is shown only when the user is on page
                // 0.
                if(position == 1) ivClear.setVisibility(View.GONE);
                else ivClear.setVisibility(View.VISIBLE);
                onDragVpSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Empty here; subclasses override it to react to page changes.
     */
    public void onDragVpSelected(int position){}

    /**
     * Runs from the 10 s timer, so it checks that the view is still bound and the activity is not
     * finishing; tapping the hint hides it.
     */
    private void showDragInfoView(){
        if(dragInfoView != null && !getActivity().isFinishing()){
            dragInfoView.setVisibility(View.VISIBLE);
            dragInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dragInfoView.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * Base type is VIDEO. Subclasses override it, and orientation handling, focus and saved
     * preferences all branch on the result.
     */
    public StreamingType getStreamingType(){
        return StreamingType.VIDEO;
    }

    //直播无法继续时的提示：2未认证 3掌门号暂停 4掌门号到期，群主以外的成员只提示联系群主
    int mUserType = -1;
    /**
     * Handles a live-blocked notification. The group role is read once from the local group store
     * and cached; a group missing from the store counts as role 3. Any role other than 0 gets a
     * single-button notice, and closing it finishes the stream. Role 0 gets a two-button dialog
     * that cannot be cancelled, with a title and URL that depend on the state. For example, state
     * 4 shows the expired text and a link from LiveAuthUtil.getProductUrl. For role 0 with a state
     * outside 2 to 4, the method returns before showing a dialog or pausing.
     */
    private void liveExpire(int state) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        if (mUserType == -1) {
            GroupBean temp = new GroupDaoImpl().findBasicById(mConfigBean.bizId);
            if (temp != null) mUserType = temp.role;
            else mUserType = 3;
        }
        if(mUserType != 0){
            confirmDialog.setTitle("本群无法继续直播，如有疑问,请掌信联系群主。")
                    .setSingleButtonListener(null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mVideoStreamingPresenter.finishStreaming();
                        }
                    }).show();
        }else {
            String leftText = "结束直播";
            String rightText = "";
            String url = "";
            if(state == 2){
                confirmDialog.setTitle("你的社群未认证，如果需要继续录制直播，请认证社群。");
                rightText = "立即认证";
                url = Constant.url_base + getString(R.string.group_auth,mConfigBean.bizId);
            }else if(state == 3){
                confirmDialog.setTitle("你的掌门号被暂停使用，无法继续直播，请查看掌门号详情。");
                rightText = "查看详情";
                url = LiveAuthUtil.getProductUrl(mConfigBean.bizId);
            }else if(state == 4){
                confirmDialog.setTitle("你的掌门号已到期，无法继续直播，请查看掌门号详情。");
                rightText = "查看详情";
                url = LiveAuthUtil.getProductUrl(mConfigBean.bizId);
            }else return;
            final String finalUrl = url;
            confirmDialog.setTwoButtonListener(leftText, new ConfirmDialog.OnConfirmDialogClickListener() {
                @Override
                public void onClick(ConfirmDialog dialog, View view) {
                    dialog.dismiss();
                    mVideoStreamingPresenter.finishStreaming();//结束直播
                }
            }, rightText, new ConfirmDialog.OnConfirmDialogClickListener() {
                @Override
                public void onClick(ConfirmDialog dialog, View view) {
                    dialog.dismiss();
                    // Opens the URL in the in-app OutWeb browser with sharing hidden; the stream
                    // stays paused.
                    startActivity(new Intent(getActivity().getApplicationContext(),OutWeb.class).putExtra("extra_url",finalUrl).putExtra("isshowshare",false));
                }
            }).setCancelable(false).show();
        }
        // Pauses straight after the dialog is shown, so the stream stops while the user decides.
        mVideoStreamingPresenter.pauseStreaming();
    }


    @Override
    public void setStreamingStateListener(StreamingStateListener stateListener) {
        mStateListener = stateListener;
    }

    /**
     * The presenter calls this once the streaming manager is ready. If a pause hit during
     * connecting or streaming, the connection is restarted here before the listener is told.
     */
    @Override
    public void onReady() {
        Log.d(TAG, "onReady() called");
        if (mIsStreamingOnPause) {
            //连接或直播中发生过onPause，需要重新开始连接
            mIsStreamingOnPause = false;
            showOnConnecting();
            mVideoStreamingPresenter.startStreaming();
        }
        if(mStateListener != null)mStateListener.onReady();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saved so that onResume can rotate back to this orientation.
        lastOritationPortrait = mIsPortrait;
        Log.d(TAG,"onStop() called");
    }

    @Override
    public void onStreaming() {
        showOnStreaming();
        if(mStateListener != null) mStateListener.onStreaming();
        Log.d(TAG, "onStreaming() called");
    }

    @Override
    public void onConnecting() {
        showOnConnecting();
        if (mStateListener != null)mStateListener.onConnecting();
        Log.d(TAG, "onConnecting() called");
    }

    @Override
    public void onStreamingError() {
        showOnStreamingError();
        if (mStateListener != null)mStateListener.onStreamingError();
        Log.d(TAG, "onStreamingError() called");
    }

    @Override
    public void onPauseStreaming() {
        showOnPauseStreaming();
        if (mStateListener != null)mStateListener.onPauseStreaming();
        Log.d(TAG, "onPauseStreaming() called");
    }

    /**
     * The video-size event goes out only when a state listener is set and the type is VIDEO or
     * VIDEO_RTC; the size string comes from StreamingUtils for the current orientation.
     */
    @Override
    public void onFinishCreateRelay(int createCode) {
        if (mStateListener != null) {
            if(getStreamingType() == StreamingType.VIDEO || getStreamingType() == StreamingType.VIDEO_RTC){
                //发送直播视频分辨率通知
                String videoSize = StreamingUtils.getVideoSize(mIsPortrait);
                RxBus.getDefault().post(new Event<>(STREAMGING_VIDEO_SIZE,videoSize));
            }
            mStateListener.onFinishCreateRelay(createCode);
        }
        Log.d(TAG, "onFinishCreateRelay() called with: createCode = [" + createCode + "]");
    }

    @Override
    public void onCloseStreaming() {
        Log.d(TAG, "onCloseStreaming() called");
        // Finishing the activity leads to onDestroy, which stops capture and releases the
        // streaming manager.
        getActivity().finish();
    }

    /**
     * Idle state before the first start: the start button and hint are shown, the close button
     * stays visible, and the timer and quality view are hidden. A continued stream also hides the
     * orientation button, because its orientation is fixed.
     */
    private void showOnInited() {
        mBtnStart.setVisibility(View.VISIBLE);
        mTvClickStart.setVisibility(View.VISIBLE);

        mLoadingView.setVisibility(View.GONE);
        dragRightFragment.streamingCloseGone(false);
        mTvTiming.setVisibility(View.GONE);
        mStatusView.hide();

        if (isContinue) dragRightFragment.streamingOritationGone(true);
    }

    /**
     * Returns the controls to the start-ready layout, locks the pager and hides the clear-info
     * button, so the empty overlay page is out of reach while paused.
     */
    private void showOnPauseStreaming() {
        mBtnStart.setVisibility(View.VISIBLE);
        mTvClickStart.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mTvTiming.setVisibility(View.GONE);
        mBtnStop.setVisibility(View.GONE);
        dragRightFragment.streamingCloseGone(false);
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        mStatusView.hide();
        if (mViewEvent != null) mViewEvent.afterShowPause();
        dragViewPager.setLocked(true);
        dragRightFragment.getmClearInfo().setVisibility(View.INVISIBLE);
    }

    /**
     * Shows only the loading view; start, stop and close are hidden so a connection in progress
     * cannot be interrupted from the controls.
     */
    private void showOnConnecting() {
        mBtnStart.setVisibility(View.GONE);
        mTvClickStart.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mTvTiming.setVisibility(View.GONE);
        mBtnStop.setVisibility(View.GONE);
        dragRightFragment.streamingCloseGone(true);
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        mStatusView.hide();
        if (mViewEvent != null) mViewEvent.afterShowOnConnecting();
    }

    /**
     * Shows the stop button, the timer and the quality view that the quality callback updates.
     */
    protected void showOnStreaming() {
        mBtnStart.setVisibility(View.GONE);
        mTvClickStart.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mTvTiming.setVisibility(View.VISIBLE);
        mBtnStop.setVisibility(View.VISIBLE);
        dragRightFragment.streamingCloseGone(true);
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        mStatusView.show();
        if (mViewEvent != null) mViewEvent.afterShowStreaming();
    }

    /**
     * Records whether a restart is needed before capture stops; capture is stopped only once the
     * SDK is initialised, and the screen may sleep again.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsFragmentPaused = true;
        if (getState() == ZMStreamingState.CONNECTING || getState() == ZMStreamingState.STREAMING) {
            mIsStreamingOnPause = true;
            //连接或直播中发生onPause，在onReady中重新开始连接
        }
        if (mVideoStreamingPresenter.isSDKInitialized()) {
            mVideoStreamingPresenter.stopCapture();
        }
        IS_VIDEO_STREAMING = false;
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean isFragmentPaused() {
        return mIsFragmentPaused;
    }

    /**
     * Restores the orientation saved in onStop, resumes capture if the SDK is ready, and keeps the
     * screen on. The preview is resized only after streaming has started.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(lastOritationPortrait != null && screenOrientationHelper != null){
            if(lastOritationPortrait)screenOrientationHelper.portrait();
            else screenOrientationHelper.landscape();
        }
        mIsFragmentPaused = false;
        if (mVideoStreamingPresenter.isSDKInitialized()) {
            mVideoStreamingPresenter.startCapture();
        }
        IS_VIDEO_STREAMING = true;
        if((getStreamingType() == StreamingType.VIDEO || getStreamingType() == StreamingType.VIDEO_RTC) && isNotPreview){
            reSizeFrameView();//重新调整框体大小，预览界面除外
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        chageFlags();
    }

    /**
     * Uses the smaller screen side as the portrait width and the larger as its height, so the
     * result does not depend on the current rotation. For example, a 1080 by 1920 screen gives
     * 1080x1920 in portrait and 1920x1080 in landscape.
     */
    public void reSizeFrameView() {//框体大小
        if(mCameraPreviewFrameView != null){
            ViewGroup.LayoutParams layoutParams = mCameraPreviewFrameView.getLayoutParams();
            int refScreenWidth = Math.min(Mobile.SCREEN_WIDTH,Mobile.SCREEN_HEIGHT);
            int refScreenHeight = Math.max(Mobile.SCREEN_WIDTH,Mobile.SCREEN_HEIGHT);
            layoutParams.width = mIsPortrait ? refScreenWidth : refScreenHeight;
            layoutParams.height = mIsPortrait ? refScreenHeight : refScreenWidth;
            mCameraPreviewFrameView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Tears down in a fixed order: orientation helper, hint timer, capture, streaming manager,
     * then the broadcast receiver registered in onActivityCreated. Here stopCapture runs without
     * the SDK check that onPause uses.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy() called");
        if(screenOrientationHelper != null)screenOrientationHelper.postOnStop();
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
            disposable = null;
        }
        mVideoStreamingPresenter.stopCapture();
        mVideoStreamingPresenter.releaseStreamingManager();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public BaseFragment getFragment(){
        return this;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return singleTapUp(e);
    }

    /**
     * Taps focus the camera only while STREAMING. They return true to consume the event, and any
     * presenter exception is logged so a failed focus does not crash.
     */
    private  boolean singleTapUp(MotionEvent e){
        if (getState() == ZMStreamingState.STREAMING) {
            try {
                mVideoStreamingPresenter.startFocus((int) e.getX(), (int) e.getY());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onZoomValueChanged(float factor) {
        return zoomChange(factor);
    }
    /**
     * Returns whatever the presenter reports for applying the zoom factor.
     */
    private boolean zoomChange(float factor){
        return mVideoStreamingPresenter.setZoom(factor);
    }

    /**
     * Given to both drag pages so that taps and pinches on the overlay reach the same focus and
     * zoom logic as the preview.
     */
    ScaleObtainView.Listener listener = new ScaleObtainView.Listener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return singleTapUp(e);
        }

        @Override
        public boolean onZoomValueChanged(float factor) {
            return zoomChange(factor);
        }
    };

    /**
     * Posted 200 ms after setup; for a continued stream it stops the sensor from rotating the
     * screen. It does nothing when there is no helper.
     */
    Runnable orientation = new Runnable() {
        @Override
        public void run() {
            if(screenOrientationHelper == null)return;
            if(isContinue){
                screenOrientationHelper.disableSensorOrientation();
            }
        }
    };

    /**
     * Acts only on SYSTEM_NOTIFY broadcasts with extra_type 1105 and a non-blank extra_json. The
     * "state" field defaults to 0 when missing, and both branches pass the state to liveExpire.
     * Parsing errors are caught and logged.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if(IMBuilder.SYSTEM_NOTIFY.equals(intent.getAction())){
                    int type = intent.getIntExtra("extra_type", 0);
                    String json = intent.getStringExtra("extra_json");
                    if(StringUtil.isBlank(json)) return;
                    JSONObject jsonObject = new JSONObject(json);
                    if(type == 1105){
                        int state = jsonObject.optInt("state");
                        if(state == 0)
                            liveExpire(0);
                        else
                            liveExpire(state);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };


    /**
     * Posted with a 100 ms delay; switchOritation removes any pending copy first, so quick
     * repeated changes apply only the latest mIsPortrait.
     */
    Runnable oritationSwitcher = new Runnable() {
        @Override
        public void run() {
            mVideoStreamingPresenter.changePortrait(mIsPortrait);
        }
    };

    /**
     * Takes the orientation from the actual configuration, so any value other than landscape
     * counts as portrait. It then updates the orientation icon, schedules the presenter change and
     * syncs the right page.
     */
    public void switchOritation(){
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            mIsPortrait = false;
        }else {
            mIsPortrait = true;
        }
        if(dragRightFragment.getmBtnChangeOrientation() != null){//添加空指针判断
            dragRightFragment.getmBtnChangeOrientation().removeCallbacks(oritationSwitcher);
            dragRightFragment.getmBtnChangeOrientation().postDelayed(oritationSwitcher,100);
            if(mIsPortrait)dragRightFragment.getmBtnChangeOrientation().setBackgroundResource(R.drawable.portrait_icon);
            else dragRightFragment.getmBtnChangeOrientation().setBackgroundResource(R.drawable.landscape_icon);
        }
        onOritationChanged(mIsPortrait);//将屏幕方向同步到右边的直播页面Fragment
    }

    /**
     * Checks permission, toggles beauty in the presenter, then sets the icon from the presenter's
     * new state.
     */
    private void beautyClick() {
        if(!((StreamingDetailActivity)getActivity()).checkPermission()) return;
        mVideoStreamingPresenter.toggleFaceBeauty();
        dragRightFragment.getmStreamingBeauty().setBackgroundResource(mVideoStreamingPresenter.isFaceBeautyEnable() ? R.drawable.live_beauty_on : R.drawable.live_beauty_off);
    }

    /**
     * Stops if permission is missing or if the view event handles the click by returning true.
     * Nothing starts until the SDK is initialised. On start it leaves preview mode, locks the
     * orientation and records the session settings.
     */
    private void streamingStart() {
        if(!((StreamingDetailActivity)getActivity()).checkPermission()) return;
        if(mViewEvent != null && mViewEvent.beforeStartClicked()) return;
        startFocus();
        if (!mVideoStreamingPresenter.isSDKInitialized()) {
            return;
        } else {
            mVideoStreamingPresenter.startStreaming();
            dragRightFragment.streamingOritationGone(true);
            dragRightFragment.setPreview(false);
            if(dragRightFragment.getmTvInput() != null)dragRightFragment.getmTvInput().setVisibility(View.VISIBLE);

            isNotPreview = true;
            if(screenOrientationHelper != null)screenOrientationHelper.disableSensorOrientation();
            doSomeConfigInfo();
        }
    }

    /**
     * False until the first successful start. After that, onConfigurationChanged ignores rotations
     * and onResume resizes the preview.
     */
    boolean isNotPreview;

    //获取焦点
    public void startFocus(){
        // The post runs after layout, so the width and height are real. For a 1080x1920 preview it
        // taps at 540,960. The manager is fetched again inside the runnable.
        if(mVideoStreamingPresenter.getStreamingManager() == null)return;
        mCameraPreviewFrameView.post(new Runnable() {//需要在View加载完毕后
            @Override
            public void run() {
                int width = mCameraPreviewFrameView.getWidth()/2;
                int height = mCameraPreviewFrameView.getHeight()/2;
                mVideoStreamingPresenter.getStreamingManager().doSingleTapUp(width,height);
            }
        });
    }

    private ZMStreamingState getState() {
        return mVideoStreamingPresenter.getStreamingState();
    }

    /**
     * Asks for confirmation when STREAMING, or when CONNECTING or READY while the presenter
     * reports an existing stream; otherwise back simply finishes.
     */
    private boolean shouldShowStopWhenBack() {
        ZMStreamingState state = getState();
        return state == ZMStreamingState.STREAMING || ((state == ZMStreamingState.CONNECTING || state == ZMStreamingState.READY) && mVideoStreamingPresenter.isStreamingExist());
    }

    /**
     * An open chat input takes the back press first. Next comes the stop dialog or a direct
     * finish; the close action in the controls calls this too.
     */
    @Override
    public void onBackPressed() {
        if(dragRightFragment != null && dragRightFragment.isShowInput()){
            dragRightFragment.backPressed();
            return;
        }
        if (shouldShowStopWhenBack()) {
            showStopStreaming();
        } else {
            mVideoStreamingPresenter.finishStreaming();
        }
    }

    /**
     * Replaces mConfirmDialog with the new dialog but does not dismiss the one it held before.
     */
    private void showDialog(String title, String firstButtonText, ConfirmDialog.OnConfirmDialogClickListener firstListener, String secondButtonText, ConfirmDialog.OnConfirmDialogClickListener secondListener, boolean cancelable) {
        mConfirmDialog = new ConfirmDialog(getActivity())
                .setTitle(title)
                .setTwoButtonListener(firstButtonText, firstListener, secondButtonText, secondListener)
                .setCancelable(cancelable);
        mConfirmDialog.show();
    }

    /**
     * Pausing also hides the chat and its input, which streamingStart shows again.
     */
    private ConfirmDialog.OnConfirmDialogClickListener mClickPauseStreaming = new ConfirmDialog.OnConfirmDialogClickListener() {
        @Override
        public void onClick(ConfirmDialog dialog, View v) {
            dialog.dismiss();
            mVideoStreamingPresenter.pauseStreaming();
            hideChat();//在暂停时将聊天部分隐藏
        }
    };

    private ConfirmDialog.OnConfirmDialogClickListener mClickFinishStreaming = new ConfirmDialog.OnConfirmDialogClickListener() {
        @Override
        public void onClick(ConfirmDialog dialog, View v) {
            dialog.dismiss();
            mVideoStreamingPresenter.finishStreaming();
        }
    };

    private ConfirmDialog.OnConfirmDialogClickListener mClickContinueStreaming = new ConfirmDialog.OnConfirmDialogClickListener() {
        @Override
        public void onClick(ConfirmDialog dialog, View v) {
            dialog.dismiss();
            mVideoStreamingPresenter.startStreaming();
        }
    };

    /**
     * Cannot be cancelled, so after a network drop the user must either end the stream or retry
     * it.
     */
    protected void showOnStreamingError() {
        showDialog("由于网速不好，直播已经停止，是否继续直播？", "结束直播", mClickFinishStreaming, "继续直播", mClickContinueStreaming, false);
        if (mViewEvent != null) mViewEvent.afterShowStreeamingError();
    }

    /**
     * Can be cancelled, so back or an outside tap keeps streaming; the first button pauses and the
     * second ends the stream.
     */
    protected void showStopStreaming() {
        showDialog("确定结束本次直播？", "暂停直播", mClickPauseStreaming, "结束直播", mClickFinishStreaming, true);
    }

    private void showChatFragment(){
        dragRightFragment.showChatFragment();
    }

    StreamingDragRightFragment.ActionsClickListener actionsClickListener = new StreamingDragRightFragment.ActionsClickListener() {
        @Override
        public void streamingShare() {
            mVideoStreamingPresenter.shareLive();
        }

        @Override
        public void streamingClose() {
            onBackPressed();
        }

        @Override
        public void streamingPush() {
            LiveManager.pushNotification(getActivity(),mConfigBean.bizId,mConfigBean.liveBean.id);//推送通知
        }

        @Override
        public void streamingBeauty() {
            beautyClick();
        }

        @Override
        public void cameraSwitch() {
            if(!((StreamingDetailActivity)getActivity()).checkPermission()) return;
            mVideoStreamingPresenter.switchCamera();
        }

        // Flips the orientation flag, tells the presenter, then rotates the activity through the
        // helper; the helper exists only for VIDEO and VIDEO_RTC.
        @Override
        public void changeOrientation() {
            mIsPortrait = !mIsPortrait;//反置
            mVideoStreamingPresenter.changePortrait(mIsPortrait);
            if (mIsPortrait) {
                screenOrientationHelper.portrait();
            } else {
                screenOrientationHelper.landscape();
            }
        }

        // Moves to the empty left page to clear the overlay, and shows ivClear so the user can
        // come back.
        @Override
        public void clearInfo() {
            dragViewPager.setCurrentItem(0);
            ivClear.setVisibility(View.VISIBLE);
        }
    };

    private void hideChat(){
        dragRightFragment.hideChatFragment();
        dragRightFragment.getmTvInput().setVisibility(View.GONE);
    }

    /**
     * Only VIDEO and VIDEO_RTC in preview handle rotation; once streaming has started the change
     * is passed to the superclass without touching the orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        boolean isVideo = getStreamingType() == StreamingType.VIDEO;
        boolean isVideoRtc = getStreamingType() == StreamingType.VIDEO_RTC;
        if(isVideo || isVideoRtc){//只需额外处理这两类直播
            if(isNotPreview) return;
            switchOritation();
            firstChange();
        }
        super.onConfigurationChanged(configuration);
        chageFlags();
    }

    /**
     * Shows the right page's orientation-change hint when
     * ShowInfoUtils.getFirstChangeOrientationInfoShowed returns true and the hint is not already
     * visible, then saves the flag.
     */
    private void firstChange(){
        if(ShowInfoUtils.getFirstChangeOrientationInfoShowed()){
            TextView tvChangeInfo = dragRightFragment.getTvChangeInfo();
            if(tvChangeInfo != null && tvChangeInfo.getVisibility() != View.VISIBLE){
                tvChangeInfo.setVisibility(View.VISIBLE);
                ShowInfoUtils.saveFirstChangeOrientationInfoShowed();
            }
        }
    }

    /**
     * Closes the soft keyboard, since a rotation changes the layout under it.
     */
    public void onOritationChanged(boolean portrait) {
        dragRightFragment.changeOrientation(portrait);
        KeyboardUtil.hideKeyboard(mTvClickStart);//切屏时收起软键盘
    }

    /**
     * Runs once streaming starts. For VIDEO and VIDEO_RTC it saves the orientation and the
     * has-lived flag, which makeOritation reads in the next session.
     */
    private void doSomeConfigInfo() {
        showChatFragment();
        showDragInfo();
        if(getStreamingType() == StreamingType.VIDEO_RTC || getStreamingType() == StreamingType.VIDEO){
            ShowInfoUtils.saveLastLiveOrientation(mIsPortrait);
            ShowInfoUtils.saveHasLived();
        }
    }

    private void chageFlags(){
    }


    /**
     * Uses INVISIBLE rather than GONE, so the bottom bar keeps its space while the chat input is
     * open.
     */
    SimpleTeamChatFragment.InputVisibilityListener inputVisibilityListener = new SimpleTeamChatFragment.InputVisibilityListener() {
        @Override
        public void onVisibility(boolean hide) {
            bottomView.setVisibility(hide ? View.INVISIBLE :View.VISIBLE);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.video_streaming_drag_view;
    }

    /**
     * Butter Knife sends the three bound ids here. The clear-info button shows the pager again,
     * returns to page 1 and hides itself.
     */
    @Override
    @OnClick({R.id.streaming_start, R.id.streaming_stop,R.id.iv_clear_info})
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.streaming_start) {
            streamingStart();
        }  else if (id == R.id.streaming_stop) {
            showStopStreaming();
        }else if (id == R.id.iv_clear_info) {
            dragViewPager.setVisibility(View.VISIBLE);
            dragViewPager.setCurrentItem(1);
            ivClear.setVisibility(View.GONE);
        }
    }
}
