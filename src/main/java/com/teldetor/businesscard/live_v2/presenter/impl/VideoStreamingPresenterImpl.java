/*
 * Drives camera live streaming on top of an RTCMediaStreamingManager. resetStreamingManager builds
 * the camera, microphone, watermark and profile settings, registers three SDK callbacks and
 * prepares the manager. SDK state changes are mapped to ZMStreamingState and passed to the
 * registered StreamingStateListeners on the UI thread. The inner listener reacts to those changes
 * by reading zoom limits, recording that the stream went live, or pausing on error. Start, pause,
 * zoom and quality-report requests go through a StreamingHandler as messages 0, 1, 11 and 31.
 * resetStreamingManager (or initStreamingManager) must run before any method that uses
 * mCameraStreamingManager or mProfile.
 */
package com.teldetor.businesscard.live_v2.presenter.impl;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.businesscard.live_v2.consts.ZMStreamingState;
import com.teldetor.businesscard.live_v2.listener.StreamingSDKEventListener;
import com.teldetor.businesscard.live_v2.listener.StreamingStateListener;
import com.teldetor.businesscard.live_v2.presenter.IVideoStreamingPresenter;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.live_v2.view.IVideoStreamingView;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.WatermarkSetting;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 说明：直播视频推流
 */
public class VideoStreamingPresenterImpl extends BaseStreamingPresenterImpl
    implements IVideoStreamingPresenter {

  private static final String TAG = "VideoStreamingPresenter";
  /**
   * Delay before a queued zoom message runs. Only one zoom message is queued at a time, so zoom
   * changes reach the SDK at most about once per 33 ms, roughly 30 times a second.
   */
  private static final int ZOOM_MINIMUM_WAIT_MILLIS = 33;
  /**
   * Created in resetStreamingManager and null until then; isSDKInitialized reports this, and
   * several methods check it before use.
   */
  protected RTCMediaStreamingManager mCameraStreamingManager;
  protected boolean mIsFaceBeautyEnable = true; // 是否开启美颜
  private IVideoStreamingView mVideoStreamingView;
  /**
   * Set by resetStreamingManager, changePortrait and refreshState. It picks the preview size, the
   * encoding orientation and the video size passed to changeLiveState.
   */
  private boolean mIsPortrait; // 是否为竖屏
  private WatermarkSetting mWatermarkSetting;
  private CameraStreamingSetting mCameraStreamingSetting;
  private StreamingProfile mProfile;
  private MicrophoneStreamingSetting mMicrophoneSetting;
  /**
   * Built with the no-argument Handler constructor, so its messages run on the looper of the
   * thread that created the presenter.
   */
  private Handler mVideoStreamingHandler;
  /**
   * Set only by finishStreaming. It decides whether a later SHUTDOWN state becomes FINISHED or
   * PAUSE.
   */
  private boolean mIsFinish;
  /**
   * Copies the SDK's status figures into fields, then posts message 31 so the quality listener is
   * called from the handler rather than from inside this callback.
   */
  private StreamStatusCallback innerStatusCallback = new StreamStatusCallback() {

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
      // Integer division by 1024 scales the reported bitrate down, e.g. 2,097,152 becomes 2048.
      mTotalAVBitrate = streamStatus.totalAVBitrate / 1024; //上行带宽
      mAudioFps = streamStatus.audioFps; // 音频帧率（fps）
      mVideoFps = streamStatus.videoFps; // 视频帧率（fps）
      mVideoStreamingHandler.sendEmptyMessage(31);
    }
  };
  /**
   * Added to the presenter's own listener list in the constructor, so it gets the same UI-thread
   * notifications as outside listeners.
   */
  private StreamingStateListener mInnerStateListener = new StreamingStateListener.Simple() {
    @Override
    public void onReady() {
      // Zoom limits are read only once the SDK reports READY. Until then mMaxZoom is 0 and
      // mIsZoomSupport is false, so setZoom does nothing.
      initZoom();
    }

    @Override
    public void onStreaming() {
      // Records that the stream has gone live before live state 4 is reported with the current
      // video size.
      mStreamExist = true;
      changeLiveState(4,
          StreamingUtils.getVideoSize(mIsPortrait));
    }

    @Override
    public void onStreamingError() {
      // The SDK error states UNKNOWN, IOERROR and DISCONNECTED all end here: a stop is requested
      // and live state 2 is reported through pauseStreaming.
      pauseStreaming();
    }
  };
  /**
   * Maps SDK StreamingState values to ZMStreamingState, starts or pauses the time counter and
   * notifies listeners through runOnUiThread. It returns early when there is no activity, because
   * that call needs one.
   */
  private StreamingStateChangedListener innerStateChangeListener = new StreamingStateChangedListener() {

    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
      if (getViewActivity() == null) {
        return;
      }
      switch (streamingState) {
        case UNKNOWN:
        case IOERROR:
        case DISCONNECTED:
          Log.i(TAG, "onStateChanged: ERROR");
          setStreamingState(ZMStreamingState.ERROR);
          Log.i(TAG, "setStreamingState: ERROR");
          mTimeCounter.pause();
          getViewActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              for (StreamingStateListener listener : mStreamingStateListeners) {
                listener.onStreamingError();
              }
            }
          });
          break;
        case READY:
          setStreamingState(ZMStreamingState.READY);
          Log.i(TAG, "onStateChanged: READY");
          Log.i(TAG, "setStreamingState: READY");
          getViewActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              for (StreamingStateListener listener : mStreamingStateListeners) {
                listener.onReady();
              }
            }
          });
          break;
        case CONNECTING:
          setStreamingState(ZMStreamingState.CONNECTING);
          Log.i(TAG, "setStreamingState: CONNECTING");
          getViewActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              for (StreamingStateListener listener : mStreamingStateListeners) {
                listener.onConnecting();
              }
            }
          });
          break;
        case STREAMING:
          Log.i(TAG, "onStateChanged: STREAMING  getState = " + getStreamingState());
          // Without this return, the timer would restart and every listener would get onStreaming
          // a second time.
          if (getStreamingState() == ZMStreamingState.STREAMING) {
            return; //已经STREAMING，重复进入导致的。
          }
          setStreamingState(ZMStreamingState.STREAMING);
          mTimeCounter.start();
          Log.i(TAG, "setStreamingState: STREAMING");
          getViewActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              for (StreamingStateListener listener : mStreamingStateListeners) {
                listener.onStreaming();
              }
            }
          });
          break;
        case SHUTDOWN:
          // SHUTDOWN notifies no listeners. Whether it counts as finished depends only on whether
          // finishStreaming ran before it.
          if (mIsFinish) {
            setStreamingState(ZMStreamingState.FINISHED);
            Log.i(TAG, "setStreamingState: FINISH");
          } else {
            setStreamingState(ZMStreamingState.PAUSE);
            Log.i(TAG, "setStreamingState: PAUSE");
          }
          mTimeCounter.pause();
          break;
        default:
          break;
      }
    }
  };
  private int mCurrentZoom;
  private int mMaxZoom;
  private boolean mIsZoomSupport;
  private int mCurrentCameraFacingId;
  /**
   * Both failure hooks only log the error code and return false, so they report the failure as not
   * handled here.
   */
  public StreamingSessionListener innerSessionListener = new StreamingSessionListener() {

    @Override
    public boolean onRecordAudioFailedHandled(int i) {
      Log.i(TAG, "onRecordAudioFailedHandled err: " + i);
      return false;
    }

    @Override
    public boolean onRestartStreamingHandled(int i) {
      Log.i(TAG, "onRestartStreamingHandled err: " + i);
      return false;
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
      if (list != null) {
        for (Camera.Size size : list) {
          Log.i("CameraPreviewSize",
              "width == " + size.width + "     height == " + size.height);
        }
      }
      // Asks for a preview near 720x1280 in portrait and 1280x720 in landscape; width and height
      // swap with orientation.
      return StreamingUtils
          .getPreviewSize(mIsPortrait, list, mIsPortrait ? 720 : 1280,
              !mIsPortrait ? 720 : 1280);
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
      // Returns -1 instead of an index into list, so none of the offered fps ranges is picked
      // here.
      return -1;
    }
  };
  private int mAudioFps;
  private int mVideoFps;
  private int mTotalAVBitrate;

  /**
   * Registers mInnerStateListener so that zoom setup, stream tracking and error pausing follow the
   * SDK's state changes.
   */
  public VideoStreamingPresenterImpl(IVideoStreamingView videoStreamingView) {
    super(videoStreamingView);
    mVideoStreamingView = videoStreamingView;
    mVideoStreamingHandler = new StreamingHandler(this);
    addOnStreamingStateListener(mInnerStateListener);
  }

  @Override
  public boolean resetStreamingManager(boolean isPortrait) {
    mIsPortrait = isPortrait;
    if (ListUtil.isNotEmpty(mSdkEventListeners)) {
      for (StreamingSDKEventListener streamingSDKEventListener : mSdkEventListeners) {
        streamingSDKEventListener.onPreInit();
      }
    }
    String watermarkPath = mConfigBean.watermarkPath;
    mWatermarkSetting = StreamingUtils
        .buildWatermarkSetting(getViewActivity(), watermarkPath);
    mCameraStreamingSetting = StreamingUtils.buildCameraStreamingSetting(true);
    CameraStreamingSetting.CAMERA_FACING_ID defaultCameraFacingId = StreamingUtils.getDefaultCameraFacingId();
    // The ordinal is kept so that switchCamera can step through cameras by number.
    mCurrentCameraFacingId = defaultCameraFacingId.ordinal();
    mCameraStreamingSetting.setCameraFacingId(defaultCameraFacingId);
    // Asks for software video and audio codecs and draws the preview on the view's surface.
    mCameraStreamingManager = new RTCMediaStreamingManager(
        getViewActivity().getApplicationContext(),
        mVideoStreamingView.getSurfaceView(), AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
    mCameraStreamingManager.setDebugLoggingEnabled(false);
    mProfile = StreamingUtils
        .buildVideoStreamingProfile(StreamingUtils.getStreamingJson(mConfigBean.streamJson),
            mIsPortrait);
    mMicrophoneSetting = StreamingUtils.buildMicrophoneStreamingSetting();
    mCameraStreamingManager.setStreamStatusCallback(innerStatusCallback);
    mCameraStreamingManager.setStreamingStateListener(innerStateChangeListener);
    mCameraStreamingManager.setStreamingSessionListener(innerSessionListener);
    doRtcConfig();
    mCameraStreamingManager
        .prepare(mCameraStreamingSetting, mMicrophoneSetting, mWatermarkSetting, mProfile);
    if (ListUtil.isNotEmpty(mSdkEventListeners)) {
      for (StreamingSDKEventListener streamingSDKEventListener : mSdkEventListeners) {
        streamingSDKEventListener.onInitFinish();
      }
    }
    return true;
  }

  private void doRtcConfig() {
    if (ListUtil.isNotEmpty(mSdkEventListeners)) {
      for (StreamingSDKEventListener streamingSDKEventListener : mSdkEventListeners) {
        streamingSDKEventListener.onPostConfig(mIsPortrait);
      }
    }
  }

  @Override
  public void changePortrait(boolean isPortrait) {
    mIsPortrait = isPortrait;
    refreshState(isPortrait);
  }

  /**
   * Flips the encoding orientation and swaps STREAMING_SIZE's x and y for portrait. For example,
   * an x of 1280 and a y of 720 would ask for 720 wide and 1280 high. It then pushes the changed
   * profile to the manager and tells the manager the activity rotated.
   */
  public void refreshState(boolean isPortrait) {
    mIsPortrait = isPortrait;
    mProfile.setEncodingOrientation(
        isPortrait ? StreamingProfile.ENCODING_ORIENTATION.PORT
            : StreamingProfile.ENCODING_ORIENTATION.LAND);
    mProfile.setPreferredVideoEncodingSize(
        isPortrait ? StreamingUtils.STREAMING_SIZE.y : StreamingUtils.STREAMING_SIZE.x,
        isPortrait ? StreamingUtils.STREAMING_SIZE.x : StreamingUtils.STREAMING_SIZE.y);
    doRtcConfig();
    mCameraStreamingManager.setStreamingProfile(mProfile);
    refreshOritationState();
  }

  @Override
  public void refreshOritationState() {
    mCameraStreamingManager.notifyActivityOrientationChanged();
  }

  @Override
  public boolean initStreamingManager() {
    // Starts in landscape, because isPortrait is false.
    return resetStreamingManager(false);
  }

  @Override
  public void releaseStreamingManager() {
    // Safe to call before the manager exists, but the field keeps its reference after destroy.
    if (mCameraStreamingManager != null) {
      mCameraStreamingManager.destroy();
    }
  }

  private void initZoom() {
    mMaxZoom = mCameraStreamingManager.getMaxZoom();
    mIsZoomSupport = mCameraStreamingManager.isZoomSupported();
  }

  @Override
  public boolean isSDKInitialized() {
    return mCameraStreamingManager != null;
  }

  @Override
  public RTCMediaStreamingManager getStreamingManager() {
    return mCameraStreamingManager;
  }

  @Override
  public void startFocus(int x, int y) {
    mCameraStreamingManager.doSingleTapUp(x, y);
  }

  @Override
  public boolean setZoom(float ratio) {
    // Zoom applies only while streaming and after initZoom found support. ratio scales mMaxZoom
    // and is then clamped: with a maximum of 60, ratio 0.5 gives 30, ratio 1.4 gives 84 clamped to
    // 60, and a negative ratio gives 0.
    if (getStreamingState() == ZMStreamingState.STREAMING && mIsZoomSupport) {
      mCurrentZoom = (int) (mMaxZoom * ratio);
      mCurrentZoom = Math.min(mCurrentZoom, mMaxZoom);
      mCurrentZoom = Math.max(0, mCurrentZoom);
      // 11: 缩放消息，限制最短间隔
      if (!mVideoStreamingHandler.hasMessages(11)) {
        // If a zoom message is already waiting, the new value is still stored in mCurrentZoom and
        // the pending message applies it when it runs, but the method returns false.
        mVideoStreamingHandler
            .sendMessageDelayed(mVideoStreamingHandler.obtainMessage(11),
                ZOOM_MINIMUM_WAIT_MILLIS);
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean switchCamera() {
    // Cycles the index; with 2 cameras, 0 becomes 1 and 1 wraps to 0. The index is then matched
    // against the enum ordinals, and any other value selects CAMERA_FACING_3RD.
    mCurrentCameraFacingId = (mCurrentCameraFacingId + 1) % CameraStreamingSetting
        .getNumberOfCameras();
    CameraStreamingSetting.CAMERA_FACING_ID facingId;
    if (mCurrentCameraFacingId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
      facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    } else if (mCurrentCameraFacingId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
      facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
    } else {
      facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
    }
    boolean b = mCameraStreamingManager.switchCamera(facingId);
    Log.i("switch camera facing succ?", String.valueOf(b));
    return b;
  }

  @Override
  public void toggleFaceBeauty() {
    // The flag flips only when a manager exists, so the stored state matches the filter last sent
    // to the SDK.
    if (mCameraStreamingManager != null) {
      mIsFaceBeautyEnable = !mIsFaceBeautyEnable;
      mCameraStreamingManager.setVideoFilterType(
          mIsFaceBeautyEnable ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY
              : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
    }
  }

  @Override
  public boolean isFaceBeautyEnable() {
    return mIsFaceBeautyEnable;
  }

  public Handler getHandler() {
    return mVideoStreamingHandler;
  }

  @Override
  public boolean startCapture() {
    if (mCameraStreamingManager != null) {
      return mCameraStreamingManager.startCapture();
    }
    return false;
  }

  @Override
  public boolean stopCapture() {
    if (mCameraStreamingManager != null) {
      mCameraStreamingManager.stopCapture();
    }
    return true;
  }

  @Override
  public void startStreaming() {
    // Queues the start request; the handler's case 0 calls startStreaming on a new thread. The
    // state becomes CONNECTING at once, without waiting for the SDK to report it.
    mVideoStreamingHandler.sendMessage(mVideoStreamingHandler.obtainMessage(0));
    setStreamingState(ZMStreamingState.CONNECTING);
    android.util.Log.i(TAG, "setStreamingState: CONNECTING");
    getViewActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        for (StreamingStateListener listener : mStreamingStateListeners) {
          listener.onConnecting();
        }
      }
    });
  }

  @Override
  public boolean pauseStreaming() {
    pauseStreamingInternal();
    changeLiveState(2,
        StreamingUtils.getVideoSize(mIsPortrait));
    return true;
  }

  private void pauseStreamingInternal() {
    // The stop runs later through message 1, but listeners get onPauseStreaming right away on the
    // calling thread, before the stop has happened.
    mVideoStreamingHandler.sendMessage(mVideoStreamingHandler.obtainMessage(1));
    for (StreamingStateListener streamingStateListener : mStreamingStateListeners) {
      streamingStateListener.onPauseStreaming();
    }
  }

  @Override
  public boolean finishStreaming() {
    // A stream that went live is stopped and reported with state 3. Otherwise nothing is stopped,
    // state 16 is reported and listeners get onCloseStreaming. mIsFinish is set in both cases, so
    // a later SHUTDOWN maps to FINISHED.
    if (isStreamingExist()) {
      pauseStreamingInternal();
      changeLiveState(3,
          StreamingUtils.getVideoSize(mIsPortrait));
    } else {
      changeLiveState(16,
          StreamingUtils.getVideoSize(mIsPortrait));
      for (StreamingStateListener streamingStateListener : mStreamingStateListeners) {
        streamingStateListener.onCloseStreaming();
      }
    }
    mIsFinish = true;
    return true;
  }

  /**
   * Holds the presenter through a WeakReference, so queued messages do not keep it reachable.
   * Messages handled after it has been collected are dropped.
   */
  static class StreamingHandler extends Handler {

    WeakReference<VideoStreamingPresenterImpl> mRefVideoPresenter;

    StreamingHandler(VideoStreamingPresenterImpl videoStreamingPresenter) {
      mRefVideoPresenter = new WeakReference<>(videoStreamingPresenter);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      final VideoStreamingPresenterImpl presenter = mRefVideoPresenter.get();
      if (presenter == null) {
        return;
      }
      switch (msg.what) {
        case 0: // 开始推流
          Log.i(TAG, "handleMessage: MSG_START_STREAMING");
          // startStreaming runs on a new thread, not the handler's looper, and each SDK event
          // listener is called with its result from that thread.
          new Thread(new Runnable() {
            @Override
            public void run() {
              boolean startStreaming = presenter.mCameraStreamingManager.startStreaming();
              if (ListUtil.isNotEmpty(presenter.mSdkEventListeners)) {
                for (StreamingSDKEventListener streamingSDKEventListener : presenter.mSdkEventListeners) {
                  streamingSDKEventListener.onStartStreamingInvoked(startStreaming);
                }
              }
            }
          }).start();
          break;
        case 1: // 暂停推流
          boolean stopStreaming = presenter.mCameraStreamingManager.stopStreaming();
          // The stop event for the live entry's id is sent only when stopStreaming returns true.
          if (stopStreaming) {
            StreamingUtils.sendEventOnStopSucc(presenter.mConfigBean.liveBean.id);
          }
          Log.i(TAG, "handleMessage: MSG_PAUSE_STREAMING");
          break;
        case 11: // 缩放
          presenter.mCameraStreamingManager.setZoomValue(presenter.mCurrentZoom);
          break;
        case 31: // 推流质量回调
          // Reads the figures last stored by innerStatusCallback; nothing happens when no quality
          // listener is set.
          if (presenter.mQualityListener != null) {
            presenter.mQualityListener
                .onQualityCallback(presenter.mTotalAVBitrate, presenter.mAudioFps,
                    presenter.mVideoFps);
          }
          break;
        default:
          break;
      }
    }
  }
}
