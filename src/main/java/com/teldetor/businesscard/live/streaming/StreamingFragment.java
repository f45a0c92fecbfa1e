/*
 * Pushes a live camera or audio stream and manages RTC co-host ("连麦") sessions on top of it,
 * leaving the layout, permission check and streaming-manager setup to subclasses.
 * onActivityCreated reads the arguments, loads the CircleBean from FinalDb to derive the RTC and
 * doc permissions, then calls initStreamingManager, which must create mCameraStreamingManager
 * before anything else touches it. The start button posts MSG_START_STREAMING to mHandler. SDK
 * callbacks then move mStreamState between READY, CONNECTING, STREAMING, PAUSE and PAUSE_BREVITY,
 * which drives the timer and the UI. Co-host requests arrive as system-notify broadcasts and pass
 * through mPetitioners, then mWaitingUsers (with a 20 second timeout), then mCurrentUsers.
 */
package com.teldetor.businesscard.live.streaming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.common.utils.video.CamParaUtil;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.streaming.bean.RtcMsgBean;
import com.teldetor.businesscard.live.streaming.bean.RtcUserInfo;
import com.teldetor.businesscard.live.streaming.provider.req.ReqAnchorRoom;
import com.teldetor.businesscard.live.streaming.provider.req.ReqRoomQueue;
import com.teldetor.businesscard.live.streaming.provider.req.ReqUploadRTCState;
import com.teldetor.businesscard.live.streaming.ui.AnchorConferenceListDialog;
import com.teldetor.businesscard.live.streaming.ui.widget.StreamingStatusView;
import com.teldetor.businesscard.live.utils.LiveAuthUtil;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCUserEventListener;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含摄像头视频推流功能
 */
@Deprecated
public abstract class StreamingFragment extends BaseFragment
{
    /**
     * Broadcast when the SDK first reports STREAMING after a start, guarded by mStartTiming, with
     * mModel attached as "extra_model".
     */
    public static final String ACTION_LIVE_START = "com.teldetor.live.start";
    
    protected static final String TAG = "StreamingFragment";
    public static final int PERMISSION_REQUEST_CODE_STREAMING_AV = 1;
    
    /** 推流相关消息 **/
    protected static final int MSG_START_STREAMING = 0;
    protected static final int MSG_STOP_STREAMING = 1;
    protected static final int MSG_CHANGE_STATE = 2;
    protected static final int MSG_UPDATE_STREAMING_STATE = 3;
    
    protected  static final int MSG_START_CONFERENCE = 44;
    protected  static final int MSG_STOP_CONFERENCE = 45;
    protected static final int MSG_RTC_TIMEOUT_TIMING = 250;
    
    //推流状态
    protected static final int READY = 1;
    protected static final int CONNECTING = 2;
    protected static final int STREAMING = 3;
    protected static final int PAUSE = 4;
    /** 短暂暂停状态，在这个状态后调用 {@link #connecting(boolean)} 方法将会重新开启推流 **/
    protected static final int PAUSE_BREVITY = 5;
    protected static final int MSG_PAUSE_BREVITY = 5;

    /** 直播状态...注意UI的改动 **/
    protected int mStreamState;
    /**
     * Bound to the main looper, so every case runs on the UI thread except the body of
     * MSG_START_STREAMING, which moves the SDK start call onto a new thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_START_STREAMING:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // After a successful start, the picture ("doc") mode is toggled only
                            // when the current mode differs from the wanted one. From READY it
                            // toggles when shouldSwitchToDoc is true. From PAUSE, mIsStopInPic
                            // tells which mode the stream stopped in; for example, wanting camera
                            // (false) while it stopped in picture mode (true) toggles once.
                            if (mCameraStreamingManager.startStreaming()) {
                                if (mStreamState == READY) {
                                    if (shouldSwitchToDoc()) {
                                        Log.i("PicStreaming", "shouldSwitchToDoc true ！！！ ");
                                        if (!mCameraStreamingManager.togglePictureStreaming()) {
                                            onDocStreamingFailed();
                                        }
                                    }
                                } else if (mStreamState == PAUSE) {
                                    if (!shouldSwitchToDoc()) {
                                        Log.i("PicStreaming", "shouldSwitchToDoc false ！！！ ");
                                        if (mIsStopInPic) {
                                            Log.i("PicStreaming", "stopInPic true ！！！ ");
                                            if (!mCameraStreamingManager.togglePictureStreaming()) {
                                                onDocStreamingFailed();
                                            }
                                        }
                                    } else {
                                        Log.i("PicStreaming", "shouldSwitchToDoc true ！！！ ");
                                        if (!mIsStopInPic) {
                                            Log.i("PicStreaming", "stopInPic false ！！！ ");
                                            if (!mCameraStreamingManager.togglePictureStreaming()) {
                                                onDocStreamingFailed();
                                            }
                                        }
                                    }
                                }

                                // The SDK listener may already have set STREAMING from its own
                                // thread before this line runs, so the state is downgraded to
                                // CONNECTING only when it has not.
                                if (mStreamState != STREAMING) mStreamState = CONNECTING;
                            } else
                                Log.i("PicStreaming", "startStreaming failed ！！！ ");
                        }
                    }).start();

                    break;
                // A full stop shows the start button again with the time and stop controls hidden.
                // It leaves the state at PAUSE, which onBackPressed later uses to decide whether
                // to broadcast the replay result.
                case MSG_STOP_STREAMING:
                    Log.i("VideoStreaming", "stop streaming");
                    mCameraStreamingManager.stopStreaming();
                    showPlay(true);
                    mStreamState = PAUSE;
                    onStopStreaming();
                    break;
                case MSG_CHANGE_STATE:
                    // arg1 is the live id and arg2 the state value, as packed by streaming() and
                    // forwarded to the server.
                    NetHelper.changeLiveState(mGroupId, msg.arg1, msg.arg2);
                    break;
                case MSG_UPDATE_STREAMING_STATE:
                    mStatusView.updateStreamingState(mTotalAVBitrate, mAudioFps, mVideoFps);
                    break;
                case MSG_START_CONFERENCE:
                    startConference();
                    break;
                case MSG_STOP_CONFERENCE:
                    stopConference();
                    break;
                // The flag makes the next STREAMING callback skip re-sending the live state, and
                // the loading view is shown instead of the play button because a brief pause is
                // expected to reconnect through connecting().
                case MSG_PAUSE_BREVITY:
                    mIsPauseBrevity = true;
                    mCameraStreamingManager.stopStreaming();
                    Log.i("VideoStreaming", "stop brevity");
                    showLoading();
                    break;
                // Posted by onAgree 20 seconds after approval, carrying the approved RtcUserInfo.
                // It acts only if the user is still waiting, meaning they never joined. A join
                // removes this message, and pauseStreaming or connecting(true) clear all pending
                // messages, timeouts included.
                case MSG_RTC_TIMEOUT_TIMING:
                	ToastUtil.showMessage("连麦超时！");
                	RtcUserInfo info = (RtcUserInfo) msg.obj;
                	RtcUserInfo rtcUserInfo = getMatchUser(mWaitingUsers, info.userid);
                	if (rtcUserInfo != null) {
                		onJoinTimeOut();
                		ReqUploadRTCState request = new ReqUploadRTCState();
                		uploadRTCState(301, rtcUserInfo.userid, new NetCallbackWrapper(request).setToastEnabled(false));
                		mWaitingUsers.remove(rtcUserInfo);
                	}
                    break;
                default:
                    onHandleMessage(msg);
                    break;
            }
        }
    };
    /**
     * Created by the subclass in initStreamingManager; almost every streaming and conference path
     * dereferences it.
     */
    protected RTCMediaStreamingManager mCameraStreamingManager;
    /**
     * Set in onActivityCreated only when the live account is enabled; it gates the conference
     * layout in showStreaming and the "开启" confirm in onClick.
     */
    protected boolean mHasRTCAuth; //视频语音连麦权限
    protected boolean mHasDocAuth; //图片讲解权限
    /**
     * Set on the first STREAMING callback. onBackPressed treats CONNECTING or READY as still live
     * only once this is true.
     */
    protected boolean mIsStreamingExist; //是否已成功推流
    protected FinalDb mFinalDb;
    protected LiveBean mModel;
    protected CircleBean mCircleBean;
    protected ClockTask mClockTask;
    private StreamingStatusView mStatusView;
    private String mGroupId;
    private String mFollowerId;
    protected int mLiveSource; // 直播来源
    private ConfirmDialog mExitDialog;
    private OnStateChangedListener mOnStateChangedListener;
    private ConfirmDialog mErrorDialog;
    
    //连麦
    protected RelativeLayout mLayoutConference;//连麦层
    protected BadgeView mBadgeConference;//连麦申请人数
    private AnchorConferenceListDialog mDialogFragment;
    /**
     * Stays 0 until getRoomData gets a valid room; it is sent as-is with RTC state uploads.
     */
    public int mRoomId = 0;
    private int mUserType;//用户类型：0为圈主
    /**
     * Starts true so that a conference that finishes connecting before onResume is stopped right
     * away in the start callback.
     */
    public boolean mIsFragmentPaused = true ;
    private RTCStartConferenceCallback mRTCStartConferenceCallback;
    public boolean mIsConferenceStarted = false;
    protected int mMaxZoom = 0;
    /**
     * Set by MSG_PAUSE_BREVITY and consumed by the next streaming() call.
     */
    private boolean mIsPauseBrevity = false;
    /**
     * History of RTC request and cancel messages, kept by needIgnoreMsg and counted by
     * onReceiveRTCMsg to decide when to hide the badge.
     */
    public List<RtcMsgBean> mMsgList = new ArrayList<>();
	public String mAnchorToken;
	protected List<RtcUserInfo> mPetitioners = new ArrayList<RtcUserInfo>();//申请人信息
	protected List<RtcUserInfo> mWaitingUsers = new ArrayList<RtcUserInfo>();//等待上麦用户集合
	protected List<RtcUserInfo> mCurrentUsers = new ArrayList<RtcUserInfo>();//连麦用户
	/**
	 * Read only in the PAUSE branch of MSG_START_STREAMING to tell which mode the stream stopped
	 * in.
	 */
	protected boolean mIsStopInPic = true;
	/**
	 * Static, so it reflects whichever instance last resumed or paused.
	 */
	public static boolean RUNNING = false;
	private LoadingDialog mRTCJoinDialog;

	/**
	 * Keys must match those read in onActivityCreated. The appDocAuth text is stored under
	 * "extra_json" and later parsed as a JSON object for initStreamingManager.
	 */
	public static Bundle buildBundle(String groupId, int userType, String followerId, LiveBean model, String appDocAuth, int liveSource)
	{
		Bundle bundle = new Bundle();
		bundle.putString("groupId", groupId);
		bundle.putString("extra_follower", followerId);
		bundle.putParcelable("extra_model", model);
		bundle.putInt("userType", userType);
		bundle.putString("extra_json", appDocAuth);
		bundle.putInt("liveSource", liveSource);
		return bundle;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
    	// The status view mode follows isCameraEnable, and the conference layer stays hidden until
    	// showStreaming decides on it.
    	mRoot = inflater.inflate(getLayoutId(), container, false);
    	mBtnStart = $r(mRoot, R.id.streaming_start);
    	mTextTips = (TextView) $(mRoot, R.id.streaming_tips);
    	mLoading = $(mRoot, R.id.loading);
    	mTextTitle = (TextView) $(mRoot, R.id.streaming_title);
    	mTextTime = (TextView) $(mRoot, R.id.streaming_time);
    	mBtnStop = $r(mRoot, R.id.streaming_stop);
    	mBtnClose = $r(mRoot, R.id.streaming_close);
    	mStatusView = (StreamingStatusView) $(mRoot, R.id.streaming_status_view);
    	mStatusView.setShowMode(isCameraEnable() ? StreamingStatusView.SHOW_MODE_VIDEO : StreamingStatusView.SHOW_MODE_AUDIO);
    	$c(mRoot, R.id.streaming_share, R.id.streaming_push);
		mLayoutConference = (RelativeLayout) $r(mRoot, R.id.layout_conference);
		mLayoutConference.setVisibility(View.GONE);
		mBadgeConference = (BadgeView) $(mRoot, R.id.badge_conference);
    	return mRoot;
    }

	private TextView mTextTitle;
	private TextView mTextTime;
	private View mBtnClose;
	private View mLoading;
	private View mBtnStop;
	protected TextView mTextTips;
	protected View mBtnStart;
	protected View mRoot;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments and the CircleBean are read before initStreamingManager and initViews, so
        // subclasses can rely on mGroupId, mModel and the permission flags there.
        mFinalDb = App.getAppLike().getDB();
        JSONObject json = null;
        try {
            // If the text is not valid JSON, the exception is only printed and
            // initStreamingManager receives null.
            json = new JSONObject(getArguments().getString("extra_json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
		mGroupId = getArguments().getString("groupId");
		mModel = getArguments().getParcelable("extra_model");
		mUserType = getArguments().getInt("userType", 2);
		mFollowerId = getArguments().getString("extra_follower");
		mLiveSource = getArguments().getInt("liveSource", 0);
		// When the group is not in the local DB, both permission flags stay false and
		// uploadRTCState or the share button would have no CircleBean to read.
		mCircleBean = mFinalDb.findById(mGroupId, CircleBean.class);
		if (mCircleBean != null) {
			// The RTC permission is checked against the video or the audio flag depending on
			// isCameraEnable, and only for enabled live accounts; doc permission is checked
			// regardless of account state.
			if (GroupManager.isLiveAccountEnabled(mCircleBean.liveNumberState)) {
			    if (isCameraEnable())
				    mHasRTCAuth = GroupManager.hasVideoRtcAuth(mCircleBean.rtcAuth);
			    else
                    mHasRTCAuth = GroupManager.hasAudioRtcAuth(mCircleBean.rtcAuth);
			}
			mHasDocAuth = GroupManager.hasDocAuth(mCircleBean.appDocAuth);
		}
		// mModel must be present in the arguments, since its title is read here and its id is used
		// throughout.
		mTextTitle.setText(mModel.title);
		initStreamingManager(json);
		initViews();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IMBuilder.SYSTEM_NOTIFY);
		// Registered here and unregistered in onDestroy; it feeds liveExpire and the RTC request
		// and cancel handling.
		getActivity().registerReceiver(mReceiver, filter);
		
		//监听来电事件，暂停直播
		RxBus.getDefault().toEvent()
			.bindLifecycle(this)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Consumer<Event>() {
				@Override
				public void accept(Event event) throws Exception {
					// An incoming call stops the push fully and asks the server for a replay, the
					// same as the "暂停直播" choice in stopStreaming.
					if (StringUtil.equals(event.code, "com.teldetor.ringring_or_call")){
						pauseStreaming(false);
						pauseAndCreateReplay();
					}
				}
			});
    }

	protected void initViews() {
        //nothing
    }

	@Override
	public void onResume() {
		super.onResume();
		RUNNING = true;
		mIsFragmentPaused = false;
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//当前页面保持常亮
	}

	@Override
	public void onPause() {
		super.onPause();
		RUNNING = false;
		mIsFragmentPaused = true;
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//清除保持常亮
	}

	/**
	 * Besides releasing the manager, this deinitialises the RTC SDK globally and cancels
	 * mTimerClock. A cancelled Timer cannot schedule again, so the fragment cannot resume timing
	 * after this.
	 */
	@Override
    public void onDestroy() {
        super.onDestroy();
        if (mCameraStreamingManager != null)
            mCameraStreamingManager.destroy();
        RTCMediaStreamingManager.deinit();
        getActivity().unregisterReceiver(mReceiver);

        if (mTimerClock != null)
        	mTimerClock.cancel();
    }

    /**
     * 初始化推流管理器
     */
    protected abstract void initStreamingManager(JSONObject json);

    protected abstract boolean checkPermission();

    /////////////
    /* 主界面  */
    ///////////
    protected void showPlay(boolean hideTimeAndStop) {

        mBtnStart.setVisibility(View.VISIBLE);
        mTextTips.setVisibility(View.VISIBLE);

        mLoading.setVisibility(View.GONE);
        if (hideTimeAndStop) {
            mTextTime.setVisibility(View.GONE);
            mBtnStop.setVisibility(View.GONE);
        }
        mBtnClose.setVisibility(View.VISIBLE);
        mStatusView.hide();
        mLayoutConference.setVisibility(View.GONE);
    }

    protected void showLoading() {

        mBtnStart.setVisibility(View.GONE);
        mTextTips.setVisibility(View.GONE);

        mLoading.setVisibility(View.VISIBLE);
        mTextTime.setVisibility(View.GONE);

        mBtnStop.setVisibility(View.GONE);
        mBtnClose.setVisibility(View.GONE);
        mStatusView.hide();
    }

    protected void showStreaming() {
        mBtnStart.setVisibility(View.GONE);
        mTextTips.setVisibility(View.GONE);

        mLoading.setVisibility(View.GONE);
        mTextTime.setVisibility(View.VISIBLE);

        mBtnStop.setVisibility(View.VISIBLE);
        mBtnClose.setVisibility(View.GONE);
        mStatusView.show();
        // The conference entry is shown only with RTC permission and when mLiveSource is not 9.
        if (mHasRTCAuth && mLiveSource != 9) {
			mLayoutConference.setVisibility(View.VISIBLE);
        } else {
			mLayoutConference.setVisibility(View.GONE);
		}
    }

    @Override
    protected abstract int getLayoutId();

    /**
     * Receives every message whose what value is not handled by mHandler's switch.
     */
    protected void onHandleMessage(Message msg) {
        // do nothing
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////  推流流程   ////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 建立推流连接,该方法仅可以用在网络连接 ok 之后
     */
    protected void connecting(boolean removeCallbacks) {
        if (removeCallbacks) mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_START_STREAMING), 50);
    }

    /**
     * 停止推流，两种状态 <br>
     * 1. 直接点击「停止直播」按钮<br>
     * 2. 暂停流推送，仍然在现实开始直播的界面
     */
    protected void pauseStreaming(boolean isBrevity) {
        mHandler.removeCallbacksAndMessages(null);
        if (isBrevity) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_PAUSE_BREVITY));
            mStreamState = PAUSE_BREVITY;
        }
        else mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_STOP_STREAMING), 50);
        // Only the task is cancelled and the hour, minute and second counters are kept, so a
        // resumed stream continues counting from its previous total.
        if (mTimerClock != null && mClockTask != null) {
            mClockTask.cancel();
            mStartTiming = false;
        }
    }

    protected boolean mStartTiming = false;

    /**
     * 开始计时
     */
    private void streaming() {
        if (getActivity() == null) return;
        if (mIsPauseBrevity) mIsPauseBrevity = false;
        else mHandler.sendMessage(mHandler.obtainMessage(MSG_CHANGE_STATE, mModel.id, 4));
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStreaming();
                if (mOnStateChangedListener != null) mOnStateChangedListener.onStreaming();
                if(mErrorDialog!=null&&mErrorDialog.isShowing()){
                	mErrorDialog.dismiss();
                }
            }
        });
        // A delay of 0 makes the first tick run immediately, so the display shows 00:00:01 as soon
        // as streaming begins.
        mClockTask = new ClockTask();
        mTimerClock.schedule(mClockTask, 0, 1000);
    }

    /**
     * Runs on the Timer thread and counts only while mStreamState is STREAMING. Carries roll over
     * from seconds to minutes to hours, e.g. 0:59:59 gives second 60 → minute 60, second 0 → hour
     * 1, minute 0, shown as 01:00:00.
     */
    protected class ClockTask extends TimerTask
    {
        @Override
        public void run() {
            Log.i("Thread == " + Thread.currentThread().getName());
            if (isSteaming()) {
                second++;
                if (second >= 60) {
                	minute++;
                    second = second % 60;
                }

                if (minute >= 60) {
                    hour++;
                    minute = minute % 60;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	mTextTime.setText(CamParaUtil.format(hour) + ":" +
                        		CamParaUtil.format(minute) + ":" +
                        		CamParaUtil.format(second));
                    }
                });
            }
        }
    }

    /**
     * Logs the accumulated duration and tells the host through OnStateChangedListener.onFinish.
     */
    protected void onStreamingFinished() {
        Log.d(getClass().getSimpleName(), "streaming stop. liveId: " + mModel.id + ", total time: " + hour + ":" + minute + ":" + second);
        if (mOnStateChangedListener != null) mOnStateChangedListener.onFinish();
    }

    protected void onStartClicked() {
        //nothing
    }

    /**
     * Returning true makes the start click stop after the permission check, with no loading view
     * and no connection.
     */
    protected boolean onStartClickBefore() {
        return false;
    }

    public boolean isSteaming() {
        return mStreamState == STREAMING;
    }

    public boolean isConnecting() {
        return mStreamState == CONNECTING;
    }

    public boolean isPauseBrevity() {
        return mStreamState == PAUSE_BREVITY;
    }

    private int second = 0;
    private int minute = 0;
    private int hour = 0;
    protected Timer mTimerClock = new Timer();
    private int mTotalAVBitrate;
    private int mAudioFps;
    private int mVideoFps;


    /// 回调
    public StreamingStateChangedListener mStreamingStateChangeListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState state, Object extra) {
            /** 注意：这里只用于计算计时和状态的改变，其他操作统一在 handler 中处理 **/
            switch (state) {
                case READY:
                    mStreamState = READY;
                    mMaxZoom = mCameraStreamingManager.getMaxZoom();
                    onStreamResumeReady();
                    break;
                case STREAMING:
                    // The SDK can report STREAMING more than once; without this guard a second
                    // ClockTask would be scheduled and the clock would advance twice per second.
                    // The early return also skips the log lines below.
                    if (mStartTiming)
                        return;
                    mStartTiming = true;
                    mStreamState = STREAMING;
                    mIsStreamingExist = true;
                    streaming();
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(new Intent(ACTION_LIVE_START).putExtra("extra_model", mModel));
                    }
                    break;
                case IOERROR:
				case UNKNOWN:
				case DISCONNECTED:
				    // Any error or disconnect stops the push fully, then asks the user whether to
				    // continue.
				    pauseStreaming(false);
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
                                showStreamingError();
							}
						});
					}
                    break;
            }
            Log.i(TAG, "onStateChanged state:" + state + ", extra " + extra);
            Log.i(TAG, "VideoStreaming stateChanged : " + state + ", extra " + extra);
        }
    };

    /**
	 * 处理直播过程中无网络问题
	 */
	protected void showStreamingError() {
		if (mErrorDialog == null) {
			mErrorDialog = new ConfirmDialog(getActivity()).setTitle("由于网速不好，直播已经停止，是否继续直播？")
													   .setCancelable(false)
													   .setTwoButtonListener("结束直播", new ConfirmDialog.OnConfirmDialogClickListener(){
														@Override
														public void onClick(ConfirmDialog dialog, View v) {
															//结束直播
															pauseStreaming(false);
															stopAndCreateReplay();
															onStreamingFinished();
															dialog.dismiss();
														}
													}, "继续直播", new ConfirmDialog.OnConfirmDialogClickListener(){
														@Override
														public void onClick(ConfirmDialog dialog, View v) {
															connecting(true);
															dialog.dismiss();
														}
													});
		}
		mErrorDialog.show();
    }

    protected void onStopStreaming() {
        //nothing
    }

    protected void onStreamResumeReady() {
        //nothing
    }

    /**
     * Called off the main thread. The values are stored in fields and drawn by
     * MSG_UPDATE_STREAMING_STATE. The bitrate is divided by 1024 with integer truncation, e.g.
     * 1500000 becomes 1464.
     */
    public StreamStatusCallback mStreamStatusCallback = new StreamStatusCallback() {
        @Override
        public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
            mTotalAVBitrate = streamStatus.totalAVBitrate / 1024;
            mAudioFps = streamStatus.audioFps;
            mVideoFps = streamStatus.videoFps;
            Log.i(TAG, "totalAVBitrate: " + mTotalAVBitrate + ", audioFps: " + mAudioFps + ", videoFps: " + mVideoFps);
            mHandler.sendEmptyMessage(MSG_UPDATE_STREAMING_STATE);
        }
    };

	/////////////
	/*  连麦  */
	///////////

    /** 直播过期 */
    private void liveExpire(int type) {
        if (!isCheckLiveNumberState()) return;
    	ConfirmDialog dialog = new ConfirmDialog(getActivity());
    	if (mUserType != 0) {
    		dialog.setTitle("本群无法继续直播，如有疑问,请掌信联系群主。")
    			  .setSingleButtonListener(null)
    			  .setOnDismissListener(new DialogInterface.OnDismissListener(){
    				@Override
    				public void onDismiss(DialogInterface dialog) {
    					//停止直播
    					onStreamingFinished();
    				}
    			  }).show();
    	}else {	//根据直播类型不同
    		String buttonStr = "";
    		final String url;
    		if (type == 2) { //群未认证
    			buttonStr = "立即认证";
    			dialog.setTitle("你的社群未认证，如果需要继续录制直播，请认证社群。");
    			url = Constant.url_base + getResources().getString(R.string.group_auth, mGroupId);
    		}
    		else if (type == 3) { //暂停
    			dialog.setTitle("你的掌门号被暂停使用，无法继续直播，请查看掌门号详情。");
    			buttonStr = "查看详情";
    			url = LiveAuthUtil.getProductUrl(mGroupId);
    		}else if (type == 4){//到期
    			dialog.setTitle("你的掌门号已到期，无法继续直播，请查看掌门号详情。");
    			buttonStr = "查看详情";
    			url = LiveAuthUtil.getProductUrl(mGroupId);
    		}else return;
    		
    		dialog.setTwoButtonListener("结束直播", new ConfirmDialog.OnConfirmDialogClickListener() {
    			@Override
				public void onClick(ConfirmDialog dialog, View v) {
    				dialog.dismiss();
    				//停止直播
    				onStreamingFinished();
				}
			},
    		       buttonStr, new ConfirmDialog.OnConfirmDialogClickListener() {
				@Override
				public void onClick(ConfirmDialog dialog2, View v) {
					dialog2.dismiss();
					startActivity(new Intent(getActivity().getApplicationContext(), OutWeb.class).putExtra("extra_url", url)
							.putExtra("isshowshare", false));
				}
				}).setCancelable(false).show();
    	}
    	//停止推流
    	pauseStreaming(false);
    	stopAndCreateReplay();
    }

	public interface OnRtcUserListener {
		void onUserJoin(String userId, int number);
		void onUserLeave(String userId, int number);
	}

	/**
	 * Only SYSTEM_NOTIFY intents with a non-blank "extra_json" are handled, and a JSON or any
	 * other exception is printed and dropped.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent) {				
				try {
                    if (IMBuilder.SYSTEM_NOTIFY.equals(intent.getAction())) {	                        

                        int type = intent.getIntExtra("extra_type", 0);
                        String content = intent.getStringExtra("extra_json");
                        if (StringUtil.isBlank(content))
                            return;

						JSONObject jsonObject = new JSONObject(content);
						switch (type) {
							case 1105:{ //直播过期
								// A missing "state" reads as 0, which liveExpire treats as an
								// unknown type for owners.
								int state = jsonObject.optInt("state");
								if (state == 0) liveExpire(0);
								else liveExpire(state);
								break;
							}
							case BizTypes.Live.RTC_REQUEST:
							case BizTypes.Live.RTC_CANCEL: {
								// Missing fields default to 0, and a queueId of 0 makes
								// needIgnoreMsg reject the message.
								RtcMsgBean bean = new RtcMsgBean();
								bean.msgType = type;
								bean.queueId = jsonObject.optInt("queueId");
								bean.roomId = jsonObject.optInt("roomId");
								bean.cTime = jsonObject.optLong("cTime");
								if (!needIgnoreMsg(bean)) {
									onReceiveRTCMsg(bean);
								}
								break;
							}
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
		}
	};

	/**
	 * 判断接收到的连麦消息是否需要忽略
	 * @param bean 连麦消息
     */
	private boolean needIgnoreMsg(RtcMsgBean bean) {
		if (bean.queueId == 0 || bean.msgType == 0)
			return true;
		boolean shouldIgore = false;
		int eSize = mMsgList.size();
		for (int i = 0; i < eSize; i++) {
			RtcMsgBean msg = mMsgList.get(i);
			int sType = msg.msgType;
			int sQueueId = msg.queueId;
			if (bean.queueId == sQueueId) {
				if (bean.msgType == sType) {
					shouldIgore = true;
					mMsgList.remove(i);//丢弃同一队列中类型相同的重复消息
				} else {
					mMsgList.add(bean);
				}
				return shouldIgore;
			}
		}
		mMsgList.add(bean);
		return shouldIgore;
	}

	/**
	 * A request only raises the badge, since the list itself is fetched in getRoomQueueAndShow. A
	 * cancel recounts outstanding requests and removes the matching petitioner.
	 */
	protected void onReceiveRTCMsg(RtcMsgBean bean) {
		switch (bean.msgType) {
			case BizTypes.Live.RTC_REQUEST:
				mBadgeConference.show();
				break;
			case BizTypes.Live.RTC_CANCEL:
				// Counts REQUEST entries in mMsgList for other queues. Example: [REQ q1, REQ q2,
				// CANCEL q2] with a cancel for q2 gives 1, so the badge stays.
				int size = 0;
				for (int i = 0; i < mMsgList.size(); i++) {
					RtcMsgBean msg = mMsgList.get(i);
					int sType = msg.msgType;
					if (sType == BizTypes.Live.RTC_REQUEST) {
						size++;
						int sQueueId = msg.queueId;
						if (bean.queueId == sQueueId) {
							size--;
						}
					}
				}
				if (size <= 0) {
					mBadgeConference.hide();
				}
				for (int i = 0; i < mPetitioners.size(); i++) {
					RtcUserInfo userInfo = mPetitioners.get(i);
					int deleteQueueId = userInfo.queueId;
					if (bean.queueId == deleteQueueId) {
                        // While the list dialog is visible, removal goes through the dialog so its
                        // displayed list stays in step with the data.
                        if (mDialogFragment != null && mDialogFragment.isVisible()) {
                            mDialogFragment.removeWaitingPosition(i);
                        } else {
                            mPetitioners.remove(i);
                        }
						if (ListUtil.getSize(mPetitioners) <= 0) {
							mBadgeConference.hide();
						}
					}
				}
				break;
		}
	}

	/**
	 * 直播结束,上传rtc结束直播状态
	 */
	protected void uploadRTCStopStreaming() {
		ReqUploadRTCState requestStop = new ReqUploadRTCState();
		uploadRTCState(401, "", new NetCallbackWrapper(requestStop).setToastEnabled(false));
		if (mCurrentUsers != null) { //踢出已连麦用户
			List<RtcUserInfo> copy = new ArrayList<>(mCurrentUsers);
			for (RtcUserInfo user : copy) {
				kickoutUser(user.userid);
				mCurrentUsers.clear();
			}
		}
		if (mDialogFragment != null && mDialogFragment.isVisible()) {
			mDialogFragment.dismiss();
		}
		mPetitioners.clear();
		mBadgeConference.hide();
		//退出RTC连麦
		stopConference();
	}

	/**
	 * 直播暂停，上传rtc暂停直播状态
	 */
	protected void uploadRTCPauseStreaming() {
		ReqUploadRTCState requestStop = new ReqUploadRTCState();
		uploadRTCState(402, "", new NetCallbackWrapper(requestStop).setToastEnabled(false));
		for (RtcUserInfo user : new ArrayList<>(mCurrentUsers)) {
			kickoutUser(user.userid);
			mCurrentUsers.clear();
		}
		if (mDialogFragment != null && mDialogFragment.isVisible()) {
			mDialogFragment.dismiss();
		}
		mPetitioners.clear();
		mBadgeConference.hide();
		stopConference();
	}

	/**
	 * 上传连麦状态
	 */
    protected void uploadRTCState(int customSatus, String supportId, NetCallbackWrapper wrapper) {
    	StreamingUtils.uploadRTCState(mCircleBean.id, mRoomId, mModel.id, supportId, customSatus, wrapper);
	}

	/**
	 * 连麦房间用户达最大数
     */
	public boolean isRtcUserEnough() {
		if (isCameraEnable())
			return ListUtil.getSize(mCurrentUsers) >= mVideoUserMax;
		else
			return ListUtil.getSize(mCurrentUsers) >= mAudioUserMax;
    }

	public int mAudioUserMax;
	public int mVideoUserMax;

	public void setOnStateChangedListener(OnStateChangedListener callback) {
        this.mOnStateChangedListener = callback;
    }

    public void setRTCStartConferenceCallback(RTCStartConferenceCallback RTCStartConferenceCallback) {
        this.mRTCStartConferenceCallback = RTCStartConferenceCallback;
    }

	/**
	 * 推流状态回调
	 */
    public interface OnStateChangedListener {

        void onStreaming();

        void onFinish();
    }
    
    /**
	 * 处理连麦用户进出房间
	 */
	protected RTCUserEventListener mRTCUserEventListener = new RTCUserEventListener() {

		@Override
		public void onUserJoinConference(String userId) {
			// A user who was never approved, or whose 20 second wait already timed out and was
			// removed, is kicked as soon as they appear.
			RtcUserInfo rtcUserInfo = getMatchUser(mWaitingUsers, userId);
			if (rtcUserInfo == null) { //不在等待队列中，或者等待已超时
				kickoutUser(userId);
			} else {
                // The clone goes to mCurrentUsers, while the original object is the one the
                // timeout message carries. removeMessages matches the message object by identity,
                // so the original must be used there.
                RtcUserInfo clone = rtcUserInfo.clone();
				mCurrentUsers.add(clone);
                mWaitingUsers.remove(rtcUserInfo);
                ReqUploadRTCState requestJoined= new ReqUploadRTCState();
				mHandler.removeMessages(MSG_RTC_TIMEOUT_TIMING, rtcUserInfo);
				setUserCanBeKicked(clone);
                uploadRTCState(203, userId, new NetCallbackWrapper(requestJoined).setToastEnabled(false));
				if (mRtcUserListener != null) {
					// The count passed on is the SDK's participant list size, not mCurrentUsers.
					mRtcUserListener.onUserJoin(clone.userid, ListUtil.getSize(mCameraStreamingManager.getParticipants()));
				}
			}
		}

		@Override
		public void onUserLeaveConference(String userId) {
			Iterator<RtcUserInfo> iterator = mCurrentUsers.iterator();
			while (iterator.hasNext()) {
				RtcUserInfo temp = iterator.next();
				if (StringUtil.equals(temp.userid, userId)) {
					mCurrentUsers.remove(temp);
					ReqUploadRTCState request = new ReqUploadRTCState();
					uploadRTCState(103, temp.userid, new NetCallbackWrapper(request).setToastEnabled(false)); //上传自行下麦
					if (mRtcUserListener != null) {
						mRtcUserListener.onUserLeave(temp.userid, ListUtil.getSize(mCameraStreamingManager.getParticipants()));
					}
					// Returning right after removing through the list rather than the iterator
					// keeps the loop from calling next() on a modified list.
					return;
				}
			}
		}
	};

	private OnRtcUserListener mRtcUserListener;

    public void setOnRtcUserListener(OnRtcUserListener listener) {
        this.mRtcUserListener = listener;
    }

    protected void setUserCanBeKicked(final RtcUserInfo rtcUserInfo) {
        //nothing
    }

    protected void onFullscreenBack() {
        //nothing
    }

    /**
     * Attached to the conference list dialog and receives the anchor's decisions on queued
     * requests.
     */
    private StreamingUtils.OnAnchorActionListener mOnAnchorActionListener = new StreamingUtils.OnAnchorActionListener() {

		@Override
		public void onException(int code) {
			// For code 44301 only, the badge is hidden once no petitioners remain.
			if (code == 44301) {
				if (ListUtil.getSize(mPetitioners) <= 0) {
					mBadgeConference.hide();
				}
			}
		}

		@Override
		public void onAgree(final RtcUserInfo rtcUserInfo) {
			if (ListUtil.getSize(mPetitioners) <= 0) {
				mBadgeConference.setVisibility(View.GONE);
			}
			mWaitingUsers.add(rtcUserInfo);
			RtcUserInfo matchUser = getMatchUser(mPetitioners, rtcUserInfo.userid);
			if (matchUser != null) {
				mPetitioners.remove(matchUser);
			}
			onWaitingJoin();
            Message message = mHandler.obtainMessage(MSG_RTC_TIMEOUT_TIMING);
			message.obj = rtcUserInfo;
			mHandler.sendMessageDelayed(message, 20 * 1000);
		}

		@Override
		public void onRefuse(RtcUserInfo userInfo) {
			if (ListUtil.getSize(mPetitioners) <= 0) {
				mBadgeConference.setVisibility(View.GONE);
			}
		}


		@Override
		public void onStopRTC() {
			uploadRTCStopStreaming();
			stopConference();
		}
	};

    protected void onWaitingJoin() {
        //nothing
    }

    /**
     * Linear scan returning the first entry whose userid equals userId, or null.
     */
    private RtcUserInfo getMatchUser(List<RtcUserInfo> userINfos, String userId) {
		for (RtcUserInfo rtcUserInfo : userINfos) {
			if (StringUtil.equals(rtcUserInfo.userid, userId))
				return rtcUserInfo;
		}
        return null;
	}

    /**
     * Kicks the user only after the server accepts status 204 and only if they are still in
     * mCurrentUsers. The callback gets the entry from mCurrentUsers, not the object passed in.
     */
    public void doKickout(final RtcUserInfo userInfo, final com.teldetor.businesscard.common.callback.Callback<RtcUserInfo> callback) {
		new ConfirmDialog(getActivity())
				.setTitle("是否结束连线？")
				.setTwoButtonListener("结束", new ConfirmDialog.OnConfirmDialogClickListener() {

							@Override
							public void onClick(ConfirmDialog dialog, View v) {
								dialog.dismiss();
								ReqUploadRTCState request = new ReqUploadRTCState();
								uploadRTCState(204, userInfo.userid, new NetCallbackWrapper(request) {
									@Override
									public void onGetSucc() {
										super.onGetSucc();
										RtcUserInfo rtcUserInfo = getMatchUser(mCurrentUsers, userInfo.userid);
										if (rtcUserInfo != null) {
											kickoutUser(userInfo.userid);
											if (callback != null) {
												callback.execute(rtcUserInfo);
											}
										}
									}
								}.setToastEnabled(false));
							}
						}, "不结束", null).show();
	}

	/// 连麦控制方法
	protected boolean shouldSwitchToDoc() {
		return false;
	}

	protected void onDocStreamingFailed() {
		//nothing
	}

	/**
	 * Both overloads forward to the streaming manager, by numeric or by string user id.
	 */
	protected void kickoutUser(@IdRes int userId) {
		mCameraStreamingManager.kickoutUser(userId);
    }
    
    protected void kickoutUser(String userId) {
    	mCameraStreamingManager.kickoutUser(userId);
    }

    protected void onJoinTimeOut() {
    }
    
    protected void onJoinSucc() {
    	
    }

    /**
     * Returning false switches to audio mode: the status view mode, the audio RTC permission and
     * mAudioUserMax are used instead of the video ones.
     */
    protected boolean isCameraEnable() {
        return true;
    }

    protected boolean isCheckLiveNumberState() {
        return true;
    }

    protected void onPrepareCreateRelay() {
        //nothing
    }

    /**
     * Each conference state case is currently a no-op.
     */
    public RTCConferenceStateChangedListener mRTCStreamingStateChangedListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int extra) {
            switch (state) {
                case READY:

                    break;
                case VIDEO_PUBLISH_FAILED:
                    break;
                case AUDIO_PUBLISH_FAILED:
                    break;
                case VIDEO_PUBLISH_SUCCESS:
                    break;
                case AUDIO_PUBLISH_SUCCESS:
                    break;
                case USER_JOINED_AGAIN:
                    break;
                case USER_KICKOUT_BY_HOST:
                    break;
                case OPEN_CAMERA_FAIL:
                    break;
                case AUDIO_RECORDING_FAIL:
                    break;
            }
        }
    };

    /** 暂停直播并创建回放 **/
    private void pauseAndCreateReplay() {
        ReqResult reqResult = new ReqResult();
        NetHelper.changeLiveState(mGroupId, mModel.id, 2
                , new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                mCreateCode = (reqResult).code;
                if (mCreateCode == 0 && reqResult.result != null) {
                    try {
                        mModel.url = (new JSONObject(reqResult.result + "")).optString("playBackUrl");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onGetError();
                    }
                }
            }

            @Override
            public void onGetFaild() {
                onGetError();
            }

            @Override
            public void onGetError() {
                mCreateCode = 16204;
            }
        }, reqResult, null);
    }

    /**
     * Stays -1 until a replay request finishes; onBackPressed broadcasts the replay result only
     * when this is not -1.
     */
    private int mCreateCode = -1;

    /**
     * If already started, it only dismisses the join dialog. Otherwise the SDK call runs on
     * AsyncTask's executor, so it returns true before the conference is actually up.
     */
    public boolean startConference() {
        if (mIsConferenceStarted) {
            if (mRTCJoinDialog != null) {
                mRTCJoinDialog.dismiss();
            }
            return true;
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
				startConferenceInternal();
            }
        });
        return true;
    }
    /**
     * The SDK needs the user id, the room id as text and the anchor token; without a token nothing
     * starts and the join dialog stays until another path dismisses it.
     */
    private boolean startConferenceInternal() {
        /** 此处调用SDK，参数{userId}和{roomName}必填 **/
        if (StringUtil.isBlank("" + mRoomId) || StringUtil.isBlank(mAnchorToken)) {
            return false;
        }
        mCameraStreamingManager.startConference(UserUtil.getId(), "" + mRoomId, mAnchorToken, new RTCStartConferenceCallback() {
            @Override
            public void onStartConferenceSuccess() {
                if (mRTCStartConferenceCallback != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRTCStartConferenceCallback.onStartConferenceSuccess();
                        }
                    });
                }
                if (mRTCJoinDialog != null) {
                    mRTCJoinDialog.dismiss();
                }
                // The flag is set before the paused check, so stopConference sees it and actually
                // leaves the room when the fragment was paused during the connect.
                mIsConferenceStarted = true;
                if (mIsFragmentPaused) {
                    stopConference();
                }
            }

            @Override
            public void onStartConferenceFailed(final int errorCode) {
				ToastUtil.showMessage("开启连线失败 code == "+ errorCode);
                if (mRTCJoinDialog != null) {
                    mRTCJoinDialog.dismiss();
                }
                if (mRTCStartConferenceCallback != null) {
                    // The failure notice is skipped once the fragment is detached, since
                    // getActivity would no longer give a window to post to.
                    if (!isAdded()){
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRTCStartConferenceCallback.onStartConferenceFailed(errorCode);
                        }
                    });
                }
                mIsConferenceStarted = false;
            }

        });
        return true;
    }

    /**
     * A new dialog is built each time over the shared mPetitioners list, with
     * mOnAnchorActionListener wired in for agree, refuse and stop.
     */
    public void showConferenceList() {
        mDialogFragment = AnchorConferenceListDialog.newInstance(mRoomId, mModel.id, mCircleBean.id, mPetitioners);
        mDialogFragment.setOnAnchorActionListener(mOnAnchorActionListener);
        mDialogFragment.show(getFragmentManager(), null);
    }

    /**
     * Returns early if not started, so repeated calls are harmless.
     */
    public boolean stopConference() {
        if (!mIsConferenceStarted) {
        	return true;
		}
        mCameraStreamingManager.stopConference();
        mIsConferenceStarted = false;
        return true;
    }

    /**
     * 获取连麦房间信息并开启连线
     */
	@SuppressWarnings("all")
    public void getRoomData() {
            if (mRTCJoinDialog == null) {
                mRTCJoinDialog = new LoadingDialog(getActivity()).setMessage("正在开启连线，请稍后...");
            }
            mRTCJoinDialog.show();
            final ReqAnchorRoom request = new ReqAnchorRoom();
            StreamingUtils.getAnchorRoomData(mCircleBean.id, mModel.id, new NetCallbackWrapper(request) {
                @Override
                public void onGetSucc() {
                    if (request.roomId == 0 || StringUtil.isBlank(request.adminToken)) { //服务端返回roomId和token异常
                        mRTCJoinDialog.dismiss();
                        return;
                    }
                    mRoomId = request.roomId;
                    mAudioUserMax = request.audioUserMax;
                    mVideoUserMax = request.videoUserMax;
                    mAnchorToken = request.adminToken;
                    mHandler.sendEmptyMessage(MSG_START_CONFERENCE);
                }

                @Override
                public void onGetFaild() {
                    super.onGetFaild();
                    mRTCJoinDialog.dismiss();
                }

                @Override
                public void onGetError() {
                    super.onGetError();
                    mRTCJoinDialog.dismiss();
                }
            }.setToastEnabled(true));
        }

	/**
	 * While live (STREAMING, or CONNECTING/READY after a successful push) back shows the stop
	 * dialog. Otherwise it reports state 16, broadcasts the replay result if paused and a replay
	 * request finished, and finishes. The model is attached only when the code is 0.
	 */
	public void onBackPressed() {
		if (isSteaming() || ((mStreamState == CONNECTING || mStreamState == READY) && mIsStreamingExist)) {
			stopStreaming();
		} else {
			if (mModel != null) { //直播状态改为停止
				NetHelper.changeLiveState(mGroupId, mModel.id, 16);
			}
			if (mStreamState == PAUSE && mCreateCode != -1) { //暂停状态
				getActivity().sendBroadcast(new Intent("intent_filter_replay_created").putExtra("extra_number", mCreateCode)
						.putExtra("extra_model", mCreateCode == 0 ? mModel : null));
			}
			onStreamingFinished();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.streaming_start:
				// connecting(true) clears any pending stop or timeout messages before starting.
				if (checkPermission()) {
					if (onStartClickBefore())
						return;
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showLoading();
						}
					});
					connecting(true);
					onStartClicked();
				}
				break;
			case R.id.streaming_close:
				onBackPressed();
				break;
			case R.id.streaming_stop:
				stopStreaming();
				break;
			case R.id.streaming_share://分享
				mModel.bizName = mCircleBean.name;
				mModel.shareUrl = mCircleBean.shareUrl;
				mModel.liveState = 1;
				ShareUtil.shareLive(getActivity(), mModel, mFollowerId);
				break;
			case R.id.streaming_push://推送
				LiveManager.pushNotification(getActivity(), mGroupId, mModel.id);
				break;
			case R.id.layout_conference:
				// Without RTC permission the "开启" button returns without dismissing, so the
				// confirm dialog stays open.
				if (!mIsConferenceStarted) {//未开启连麦
					new ConfirmDialog(getActivity())
							.setTitle("确定开启连线？")
							.setTwoButtonListener("不开启", null, "开启", new ConfirmDialog.OnConfirmDialogClickListener() {
								@Override
								public void onClick(ConfirmDialog dialog, View v) {
									if (!mHasRTCAuth) {//权限判断
										return;
									}
									dialog.dismiss();
									getRoomData();
								}
							}).show();
				} else {//已开启连麦
					getRoomQueueAndShow();
				}
				break;
		}
	}

	/**
	 * A non-empty server queue replaces mPetitioners; an empty one keeps the old list but hides
	 * the badge. The list dialog opens in both cases.
	 */
	private void getRoomQueueAndShow() {
		LoadingDialog dialog = new LoadingDialog(getActivity()).show();
		final ReqRoomQueue reqRoomQueue = new ReqRoomQueue();
		StreamingUtils.getRoomQueue(mCircleBean.id, mModel.id, mRoomId, new NetCallbackWrapper(dialog, reqRoomQueue) {
			@Override
			public void onGetSucc() {
				super.onGetSucc();
				if (ListUtil.isNotEmpty(reqRoomQueue.users)) {
					mPetitioners.clear();
					mPetitioners.addAll(reqRoomQueue.users);
				} else {
					mBadgeConference.hide();
				}
				showConferenceList();
			}
		});
	}

	/**
	 * 弹出暂停或结束直播的确认框
	 */
	protected void stopStreaming() {
		if (mExitDialog == null) {
			mExitDialog = new ConfirmDialog(getActivity()).showClose(true)
					.setTitle("确定结束本次直播？")
					.setTwoButtonListener("暂停直播", new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog dialog, View v) {
							dialog.dismiss();
							pauseStreaming(false);
							if (mIsConferenceStarted) {
								uploadRTCPauseStreaming();
							}
							pauseAndCreateReplay();
						}
					}, "结束直播", new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog dialog, View v) {
							dialog.dismiss();
							pauseStreaming(false);
							if (mIsConferenceStarted) {
								uploadRTCStopStreaming();
							}
							stopAndCreateReplay();
							onStreamingFinished();
						}
					});
		}
		mExitDialog.show();
	}

	/**
	 * Skipped when the activity is gone or finishing. Otherwise the subclass hook runs before the
	 * "intent_filter_live_end" broadcast carrying mModel.
	 */
	private void stopAndCreateReplay() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			onPrepareCreateRelay();
			getActivity().sendBroadcast(new Intent("intent_filter_live_end").putExtra("extra_model", mModel));
		}
	}

	public boolean mIsFullscreen = false;
}
