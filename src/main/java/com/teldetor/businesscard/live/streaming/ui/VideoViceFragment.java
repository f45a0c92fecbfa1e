/*
 * The co-host video side of an RTC conference. initRTCManager runs only once camera and microphone
 * access is granted. It puts a GLSurfaceView preview inside the aspect frame and builds an
 * RTCMediaStreamingManager with two remote windows and three listeners. It then prepares the
 * camera and schedules a 15-second timeout task. onResume starts capture and onPause stops it,
 * leaving the conference if one has started. mConferenceOverState remembers how the conference
 * ended so that onRtcReady joins only once. The anchor's remote window detaching ends the
 * conference and shows the finish dialog.
 */
package com.teldetor.businesscard.live.streaming.ui;

import android.Manifest;
import android.opengl.GLSurfaceView;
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
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.mobilecard.R;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCRemoteWindowEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCSurfaceView;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class VideoViceFragment extends BaseViceFragment{

	private static final String TAG = "VideoViceFragment";

	private ImageView mImageBeauty;

	/**
	 * Starts on; the beauty button flips it and switches the video filter to match.
	 */
	protected boolean mIsFaceBeautyEnable = true;
	/**
	 * Counts camera switches modulo the number of cameras, starting at 0.
	 */
	private int mCurrentCamFacingIndex;

	private RTCSurfaceView mRTCVideoWindowA;
	private RTCSurfaceView mRTCVideoWindowB;
	private GLSurfaceView mCameraPreviewFrameView;
	/**
	 * Stays true until the first onResume, so onStartRtcSucc can leave a conference that finished
	 * starting while the screen was paused.
	 */
	public boolean mIsFragmentPaused = true;

	/**
	 * 0 means never ended, 1 means stopped via onStopRtc, 2 means left by onPause; onRtcReady
	 * joins only at 0.
	 */
	private int mConferenceOverState;

	public static VideoViceFragment newInstance(String circleId, LiveBean model, int roomId,
												String token, String anchorId, String followerId) {
		VideoViceFragment f = new VideoViceFragment();
		f.setArguments(buildBundle(circleId, model, roomId, token, anchorId, followerId));
		return f;
	}

	@Override
	public void initView() {
		mImageBeauty = $r(mRoot, R.id.image_beauty);
		$c(mRoot, R.id.layout_remote_window_a, R.id.layout_remote_window_b, R.id.image_switch);
	}

	@Override
	public void initRTCManager() {
		// Without access this returns, and the manager stays null. The outcome arrives in
		// onRequestPermissionsResult with code 1, which calls this method again.
		if (!checkPermission()) {
			return;
		}
		AspectFrameLayout afl = $(mRoot, R.id.cameraPreview_afl);
		afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
		mCameraPreviewFrameView = new GLSurfaceView(getActivity());
		mCameraPreviewFrameView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The preview gets a fixed id so it can be told apart from the remote window views.
		mCameraPreviewFrameView.setId(R.id.camera_preview_id);
		afl.addView(mCameraPreviewFrameView);
		// The manager carries the conference, its two remote windows and the three listeners.
		mRTCStreamingManager = new RTCMediaStreamingManager(getActivity().getApplicationContext(), afl,
				mCameraPreviewFrameView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
		mRTCStreamingManager.setConferenceOptions(StreamingUtils.buildVideoRTCConferenceOptions(false));
		mRTCVideoWindowA = $(mRoot, R.id.surface_remote_window_a);
		mRTCVideoWindowB = $(mRoot, R.id.surface_remote_window_b);
		mRTCStreamingManager.addRemoteWindow(new RTCVideoWindow($(mRoot, R.id.layout_remote_window_a), mRTCVideoWindowA));
		mRTCStreamingManager.addRemoteWindow(new RTCVideoWindow($(mRoot, R.id.layout_remote_window_b), mRTCVideoWindowB));
		mRTCStreamingManager.setConferenceStateListener(mRtcStateChangeListener);
		mRTCStreamingManager.setRemoteWindowEventListener(mRTCRemoteWindowEventListener);
		mRTCStreamingManager.setUserEventListener(mRTCUserEventListener);
		mRTCStreamingManager.prepare(StreamingUtils.buildCameraStreamingSetting(true), null);

		mTimeoutTask = new TimeOutTask();
		// The timeout fires 15000 ms after prepare; TimeOutTask and mTimer come from
		// BaseViceFragment.
		mTimer.schedule(mTimeoutTask, 15000L);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.image_beauty:
				// The manager is null until permission is granted, so taps before then are
				// ignored.
				if (mRTCStreamingManager != null) {
					mIsFaceBeautyEnable = !mIsFaceBeautyEnable;
					mImageBeauty.setBackgroundResource(mIsFaceBeautyEnable ? R.drawable.live_beauty_on :
							R.drawable.live_beauty_off);
					mRTCStreamingManager.setVideoFilterType(mIsFaceBeautyEnable ? CameraStreamingSetting
							.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY : CameraStreamingSetting.VIDEO_FILTER_TYPE
							.VIDEO_FILTER_NONE);
				}
				break;
			case R.id.image_switch:
				if (mRTCStreamingManager != null) {
					switchCamera();
				}
				break;
			case R.id.layout_remote_window_a:
				exchangeWindow(v, true);
				break;
			case R.id.layout_remote_window_b:
				exchangeWindow(v, false);
				break;
		}
	}

	public void switchCamera() {
		// With 2 cameras the index goes 0, 1, 0. An index that matches neither the back nor the
		// front facing ordinal falls to CAMERA_FACING_3RD.
		mCurrentCamFacingIndex = (mCurrentCamFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
		CameraStreamingSetting.CAMERA_FACING_ID facingId;
		if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
			facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
		} else if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
				.ordinal()) {
			facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
		} else {
			facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
		}
		Log.i(TAG, "switchCamera:" + facingId);
		mRTCStreamingManager.switchCamera(facingId);
	}

	public void exchangeWindow(View v, boolean isOtherToCamera) {
		View currentWindow = ((FrameLayout) v).getChildAt(0);
		int cWindowId = currentWindow.getId();
		int cPreviewViewId = mCameraPreviewFrameView.getId();
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsFragmentPaused = false;
		// Keeps the screen awake while the fragment is visible.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (mRTCStreamingManager != null) {
			mRTCStreamingManager.startCapture();
			// State 2 means the conference was left on pause, so coming back shows the finish
			// prompt instead of rejoining.
			if (mConferenceOverState == 2) {
				showFinishDialog();// 弹出连麦结束提示框
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mIsFragmentPaused = true;
		if (mRTCStreamingManager != null) {
			mRTCStreamingManager.stopCapture();
			// Capture stops on pause, and a started conference is left so it does not run in the
			// background; state 2 records this.
			if (mIsConferenceStarted) {
				// 主动离开 RTCRoom
				stopConference();
				mConferenceOverState = 2;
			}
		}
	}

	protected boolean checkPermission() {
		return getActivity() != null && PermissionUtil.check(getActivity(),
				new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
			grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 1 matches checkPermission. Capture is started here because the onResume call found
		// the manager still null.
		if (requestCode == 1) {
			if (PermissionUtil.onRequestPermissionsResult(getActivity(), permissions, grantResults, true)) {
				initRTCManager();
				mRTCStreamingManager.startCapture();
			}
		}
	}

	@Override
	public void onStartRtcSucc() {
		// The conference became ready while the screen was paused, so it is left straight away.
		if (mIsFragmentPaused) {
			stopConference();
		}
	}

	@Override
	protected void onStartRtcFail(int errorCode) {
		ToastUtil.showMessage("无法成功开启连麦，错误码： " + errorCode);
	}

	@Override
	public void onStopRtc() {
		// Marks the conference as ended so a later onRtcReady does not join again.
		mConferenceOverState = 1;
	}

	@Override
	protected void onClickRtcEnd() {
		super.onClickRtcEnd();
		// Ending co-hosting also closes the host activity.
		getActivity().finish();
	}

	@Override
	protected void onRtcReady() {
		if (!checkPermission()) {
			return;
		}
		// Joins only if the conference has never ended; after state 1 or 2, readiness does not
		// rejoin.
		if (mConferenceOverState == 0) {
			startConference();
		}
	}

	@Override
	public int getRootLayoutId() {
		return R.layout.video_conference_vice_anchor;
	}

	private RTCRemoteWindowEventListener mRTCRemoteWindowEventListener = new RTCRemoteWindowEventListener() {
		@Override
		public void onRemoteWindowAttached(RTCVideoWindow remote, String uid) {
			Log.d(TAG, "onRemoteWindowAttached: " + uid);
		}

		@Override
		public void onRemoteWindowDetached(RTCVideoWindow remote, String uid) {
			Log.d(TAG, "onRemoteWindowDetached: " + uid);
			// The anchor's window going away ends the conference
			if (StringUtil.equals(uid, mAnchorId)) {
				// The conference is stopped before the finish prompt appears, so the user is
				// already out when it shows.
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
