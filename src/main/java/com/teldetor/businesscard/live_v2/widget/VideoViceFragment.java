/*
 * Camera and call screen for a user joining the anchor's call. Once camera and microphone
 * permissions are granted, initRTCManager builds the streaming manager on the camera preview
 * surface. It then sizes window A by orientation, registers two remote windows and the listeners,
 * prepares capture and schedules a 15-second timeout task. onResume and onPause start and stop
 * capture; a pause also ends a running conference and records this in mConferenceOverState, so the
 * finish dialog appears on resume. The callbacks onRtcReady, onStartRtcSucc, onStopRtc and
 * onClickRtcEnd decide when to start, stop or leave.
 */
package com.teldetor.businesscard.live_v2.widget;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live_v2.utils.RtcUtils;
import com.teldetor.mobilecard.R;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCRemoteWindowEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCSurfaceView;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 视频连麦界面
 */

public class VideoViceFragment extends BaseViceFragment {

    private final static String TAG = "VideoViceFragment";

    private FrameLayout mLayWindowA;
    private FrameLayout mLayWindowB;

    /**
     * Index into the device's cameras, starting at 0 and advanced by switchCamera.
     */
    private int mCurrentCamFacingIndex;
    /**
     * 摄像预览视图
     */
    private GLSurfaceView mCameraPreviewFrameView;

    private RTCVideoWindow mRTCVideoWindowA;
    private RTCVideoWindow mRTCVideoWindowB;

    /**
     * 美颜
     */
    private ImageView mImageBeauty;

    /**
     * Starts true; the beauty button flips it and applies the matching video filter.
     */
    protected boolean mIsFaceBeautyEnable = true;

    /**
     * 该fragment是否处于暂停状态
     */
    public boolean mIsFragmentPaused = true;
    /**
     * 0 while no conference has ended, 1 after onStopRtc, 2 when onPause ended it; onRtcReady
     * starts a conference only at 0, and onResume shows the finish dialog only at 2.
     */
    private int mConferenceOverState;
    /**
     * Set by configWindow from mLiveBean and then passed to the conference options, so
     * configWindow must run first.
     */
    private boolean portrait;

    public static VideoViceFragment newInstance(String circleId, LiveBean liveBean, int roomId,
                                                String token, String anchorId, String followerId) {
        VideoViceFragment fragment = new VideoViceFragment();
        Bundle bundle = buildBundle(circleId, liveBean, roomId, token, anchorId, followerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * mLayWindowA must be assigned here before initRTCManager runs, because configWindow resizes
     * it.
     */
    @Override
    public void initView() {
        mImageBeauty = (ImageView) $r(mRoot, R.id.image_beauty);
        $c(mRoot, R.id.layout_remote_window_a, R.id.layout_remote_window_b, R.id.image_switch);
        mLayWindowA = (FrameLayout) mRoot.findViewById(R.id.layout_remote_window_a);
    }

    /**
     * RTC的相关设置
     */
    @Override
    public void initRTCManager() {

        // Without both permissions nothing is built; onRequestPermissionsResult calls this method
        // again after a grant.
        if (!checkPermission()) {
            return;
        }

        mCameraPreviewFrameView = (GLSurfaceView) $(mRoot, R.id.cameraPreview);
        mRTCStreamingManager = new RTCMediaStreamingManager(getActivity().getApplicationContext(),
                mCameraPreviewFrameView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);

        CameraStreamingSetting videoStreamingSetting = RtcUtils.buildCameraStreamingSetting(true);

        /**
         * 根据portrait来设置窗口高宽
         */
        configWindow();
        RTCConferenceOptions conferenceOptions = RtcUtils.buildVideoRTCConferenceOptions(false, portrait);

        mRTCStreamingManager.setConferenceOptions(conferenceOptions);
        /**
         *
         * 连麦窗口
         */
        //A窗口，前台连麦窗口
        mRTCVideoWindowA = new RTCVideoWindow($(mRoot, R.id.layout_remote_window_a),
                (RTCSurfaceView) $(mRoot, R.id.surface_remote_window_a));

        //B窗口 底图
        mRTCVideoWindowB = new RTCVideoWindow($(mRoot, R.id.layout_remote_window_b),
                (RTCSurfaceView) $(mRoot, R.id.surface_remote_window_b));

        // The state and user listeners are fields from the base class; all listeners and both
        // remote windows are set before prepare is called.
        mRTCStreamingManager.setConferenceStateListener(mRtcStateChangeListener);
        mRTCStreamingManager.setRemoteWindowEventListener(mRTCRemoteWindowEventListener);
        mRTCStreamingManager.setUserEventListener(mRTCUserEventListener);
        mRTCStreamingManager.setDebugLoggingEnabled(true);
        mRTCStreamingManager.addRemoteWindow(mRTCVideoWindowA);
        mRTCStreamingManager.addRemoteWindow(mRTCVideoWindowB);

        mRTCStreamingManager.prepare(videoStreamingSetting, null);

        //全屏
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // TimeOutTask is scheduled once on mTimer to run after 15 * 1000 = 15000 ms.
        mTimeoutTask = new TimeOutTask();
        mTimer.schedule(mTimeoutTask, 15 * 1000);
    }

    private void configWindow() {
        // A missing LiveBean counts as landscape. Portrait gives window A 120x213dp and landscape
        // 267x150dp, both close to a 16:9 ratio (213/120 ≈ 1.78).
        portrait = mLiveBean == null ? false : mLiveBean.isPortrait();
        ViewGroup.LayoutParams lparamLayWindowA = mLayWindowA.getLayoutParams();
        if (portrait) {
            lparamLayWindowA.width = DensityUtil.dp2px(120);
            lparamLayWindowA.height = DensityUtil.dp2px(213);
        } else {
            lparamLayWindowA.width = DensityUtil.dp2px(267);
            lparamLayWindowA.height = DensityUtil.dp2px(150);
        }
        mLayWindowA.setLayoutParams(lparamLayWindowA);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.image_beauty:
                if (mRTCStreamingManager != null) {
                    mIsFaceBeautyEnable = !mIsFaceBeautyEnable;
                    mImageBeauty.setBackgroundResource(mIsFaceBeautyEnable ? R.drawable.live_beauty_on : R.drawable.live_beauty_off);
                    mRTCStreamingManager.setVideoFilterType(mIsFaceBeautyEnable ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY :
                            CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                }
                break;
            case R.id.image_switch:
                if (mRTCStreamingManager != null) {
                    switchCamera();
                }
                break;
            default:
                break;
        }//end switch
    }

    public void switchCamera() {
        // With 2 cameras the index cycles 0, 1, 0, and so on; it is then matched against the
        // ordinals of BACK and FRONT, and any other value maps to the third camera.
        mCurrentCamFacingIndex = (mCurrentCamFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
        CameraStreamingSetting.CAMERA_FACING_ID facingId;
        if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        } else if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
        Log.i(TAG, "switchCamera:" + facingId);
        mRTCStreamingManager.switchCamera(facingId);
    }

    /**
     * 交换窗口的显示位置
     */
    public void exchangeWindow(final View view, boolean isRemote) {
        FrameLayout layoutContainer = (FrameLayout) view;
        // isRemote picks window A, otherwise window B. If the container's first child is the local
        // preview, the preview moves into that remote surface; otherwise the two views are swapped
        // back.
        RTCVideoWindow remoteWindow = isRemote ? mRTCVideoWindowA : mRTCVideoWindowB;
        if (layoutContainer.getChildAt(0).getId() == mCameraPreviewFrameView.getId()) {
            //切换渲染视图
            mRTCStreamingManager.switchRenderView(mCameraPreviewFrameView, remoteWindow.getRTCSurfaceView());
        } else {
            mRTCStreamingManager.switchRenderView(remoteWindow.getRTCSurfaceView(), mCameraPreviewFrameView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsFragmentPaused = false;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mRTCStreamingManager != null) {
            mRTCStreamingManager.startCapture();
            // Capture restarts on every resume; state 2 means an earlier pause ended the
            // conference, so the finish dialog is shown.
            if (mConferenceOverState == 2) {
                // 连麦已因页面暂停而结束
                showFinishDialog();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsFragmentPaused = true;
        if (mRTCStreamingManager != null) {
            mRTCStreamingManager.stopCapture();
            // A running conference ends when the screen pauses and is marked with state 2 for
            // onResume.
            if (mIsConferenceStarted) {
                stopConference();
                mConferenceOverState = 2;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the full-screen flag set in initRTCManager.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.video_conference_vice_anchor;
    }

    protected boolean checkPermission() {
        // Request code 1 must match the check in onRequestPermissionsResult; a detached fragment
        // reports no permission.
        return getActivity() != null &&
                PermissionUtil.check(getActivity(),
                        new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The manager is built here and capture started directly, because the earlier onResume
        // found no manager and did not start capture.
        if (requestCode == 1 && PermissionUtil.onRequestPermissionsResult(
                getActivity(), permissions, grantResults, true)) {
            initRTCManager();
            mRTCStreamingManager.startCapture();
        }
    }

    /**
     * 申请连麦成功后回调
     */
    @Override
    public void onStartRtcSucc() {
        //如果已退到后台，马上退出连麦
        if (mIsFragmentPaused) {
            // mIsFragmentPaused starts true, so a success that arrives before the first onResume,
            // or after onPause, stops the conference at once.
            stopConference();
        }
    }

    @Override
    protected void onStartRtcFail(int errorCode) {
        ToastUtil.showMessage("无法成功开启连麦，错误码： " + errorCode);
    }

    /**
     * 结束连麦后回调
     */
    @Override
    public void onStopRtc() {
        mConferenceOverState = 1;
    }

    @Override
    protected void onClickRtcEnd() {
        getActivity().finish();
    }

    @Override
    protected void onRtcReady() {
        // A conference starts only with permissions granted and while state is 0, so an earlier
        // stop or pause keeps it from restarting.
        if (!checkPermission()) {
            return;
        }
        if (mConferenceOverState == 0) {
            startConference();
        }
    }

    private RTCRemoteWindowEventListener mRTCRemoteWindowEventListener = new RTCRemoteWindowEventListener() {
        @Override
        public void onRemoteWindowAttached(RTCVideoWindow rtcVideoWindow, String userId) {
            Log.d(TAG, "onRemoteWindowAttached: " + userId);
        }

        @Override
        public void onRemoteWindowDetached(RTCVideoWindow rtcVideoWindow, String userId) {
            Log.d(TAG, "onRemoteWindowDetached: " + userId);
            // Only the anchor's window leaving ends the call and shows the finish dialog; other
            // users leaving are only logged.
            if (StringUtil.equals(userId, mAnchorId)) {
                stopConference();
                showFinishDialog();
            }
        }

        @Override
        public void onFirstRemoteFrameArrived(String s) {
            Log.d(TAG, "onFirstRemoteFrameArrived s=: " + s);
        }
    };

}
