/*
 * Runs the host side of a co-hosting video call on an RTC streaming manager that it takes from a
 * host streaming presenter. The constructor hooks into that presenter's SDK and streaming-state
 * events. onPostConfig then wires the manager to window A and to the conference, window and user
 * listeners. getRoomDataAndJoin fetches a room id and token and starts the conference off the UI
 * thread. Applicants move from mPetitioners to mWaitingUsers when the host agrees, with a
 * 20-second join timeout, and then to mCurrentUsers when they join. Each step is reported to the
 * server, and IM broadcast notifications drive the request badge.
 */
package com.teldetor.businesscard.live_v2.presenter.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.live.streaming.bean.RtcMsgBean;
import com.teldetor.businesscard.live_v2.bean.RtcRoomInfo;
import com.teldetor.businesscard.live_v2.bean.RtcStateBean;
import com.teldetor.businesscard.live_v2.bean.RtcUserInfo;
import com.teldetor.businesscard.live_v2.bean.StreamingConfigBean;
import com.teldetor.businesscard.live_v2.consts.RTCConsts;
import com.teldetor.businesscard.live_v2.listener.StreamingSDKEventListener;
import com.teldetor.businesscard.live_v2.listener.StreamingStateListener;
import com.teldetor.businesscard.live_v2.presenter.IRtcStreamingPresenter;
import com.teldetor.businesscard.live_v2.presenter.IVideoStreamingPresenter;
import com.teldetor.businesscard.live_v2.provider.IStreamingProvider;
import com.teldetor.businesscard.live_v2.utils.RtcUtils;
import com.teldetor.businesscard.live_v2.view.IVideoRtcStreamingView;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCRemoteWindowEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCSurfaceView;
import com.qiniu.pili.droid.rtcstreaming.RTCUserEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoRtcStreamingPresenterImpl implements IRtcStreamingPresenter {

    private static final String TAG = "VideoRtcStreamingPresen";
    /**
     * Upper bound on simultaneous co-hosts checked by isToMaxNum against the size of
     * mCurrentUsers, so one joined user already counts as full.
     */
    public static final int CURRENT_MAX_NUM = 1;

    private IVideoRtcStreamingView mRtcView;
    private IVideoStreamingPresenter mVideoStreamingPresenter;//推流主持人
    private Handler mVideoRtcStreamingHandler;
    private IStreamingProvider mStreamingProvider;

    /**
     * Chooses which of the two window A geometries paramAconfig applies; defaults to portrait
     * until the constructor or onPostConfig sets it.
     */
    private boolean isPortrait = true;

    private RTCStartConferenceCallback mRTCStartConferenceCallback;//开房间的回调
    private int openRTCtimes = 0;//开房间次数
    /**
     * Cleared when the relay finishes or streaming pauses.
     */
    private boolean isStreaming = true;

    public VideoRtcStreamingPresenterImpl(IVideoRtcStreamingView rtcView, IVideoStreamingPresenter presenter, boolean portrait) {
        this.mRtcView = rtcView;
        this.mVideoStreamingPresenter = presenter;
        this.isPortrait = portrait;

        // The handler is created before the listeners are registered, because the user-join
        // callback and sendTimeOut post to and cancel on it.
        mVideoRtcStreamingHandler = new VideoRtcStreamingHandler(this);
        mStreamingProvider = mVideoStreamingPresenter.getStreamingProvider();

        mVideoStreamingPresenter.addSDKEventListener(mRtcSdkEventListener);
        mVideoStreamingPresenter.addOnStreamingStateListener(mStreamingStateListener);

        // The receiver is only built here; this class does not register it, and getReceiver hands
        // it out for that.
        initRtcMsgReceiver();
    }

    public void setVideoStreamingPresenter(IVideoStreamingPresenter mVideoStreamingPresenter) {
        // Only swaps the reference: the listeners and mStreamingProvider taken from the previous
        // presenter in the constructor stay as they were.
        this.mVideoStreamingPresenter = mVideoStreamingPresenter;
    }

    public void setPortrait(boolean portrait) {
        // Reapplies window A's geometry at once, which also creates the window from the view if it
        // does not exist yet.
        isPortrait = portrait;
        paramAconfig();
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    private RTCVideoWindow windowA;

    /**
     * Builds window A lazily, once, from the view's layout and surface, then repositions it on
     * every call. Portrait passes the points (0.65, 0.52) and (0.32, 0.32) to
     * RtcUtils.configRemoteAbsWindow, and landscape passes (0.58, 0.45) and the larger (0.4, 0.4).
     */
    private void paramAconfig() {
        if (windowA == null) {
            RTCSurfaceView rtcSurfaceView = mRtcView.getRtcWindowASurfaceView();
            FrameLayout rtcWindowALayout = mRtcView.getRtcWindowALayout();
            windowA = new RTCVideoWindow(rtcWindowALayout, rtcSurfaceView);
        }
        if (isPortrait) {
            PointF startPointF = new PointF(0.65f, 0.52f);
            RtcUtils.configRemoteAbsWindow(windowA, isPortrait, startPointF, new PointF(0.32f, 0.32f));
        } else {
            PointF startPointF = new PointF(0.58f, 0.45f);
            RtcUtils.configRemoteAbsWindow(windowA, isPortrait, startPointF, new PointF(0.4f, 0.4f));
        }
    }

    /**
     * Linear scan comparing userid through StringUtil.equals; returns the first match, or null
     * when no entry matches or the list is empty.
     */
    private RtcUserInfo getMatchUser(List<RtcUserInfo> datas, String id) {
        for (RtcUserInfo tmpInfo : datas) {
            if (StringUtil.equals(tmpInfo.userid, id))
                return tmpInfo;
        }
        return null;
    }

    //-------------------------------------------------------------------------------------------------------------------------
    protected List<RtcUserInfo> mPetitioners = new ArrayList<>();//观众申请者
    /**
     * Users the host has agreed to who have not yet joined the conference; each one has a pending
     * timeout message keyed by the same instance.
     */
    protected List<RtcUserInfo> mWaitingUsers = new ArrayList<>();//等待连麦者
    /**
     * Users who have joined the conference; isToMaxNum compares this list's size, not currentNum,
     * against CURRENT_MAX_NUM.
     */
    protected List<RtcUserInfo> mCurrentUsers = new ArrayList<>();//当前连麦者

    /**
     * Incremented on each agreement, decremented by downNum and reset to zero when the session is
     * closed.
     */
    private int currentNum;//当前已有连麦数

    /**
     * Used only as the message what code; the 20-second delay itself is set in sendTimeOut.
     */
    protected static final int MSG_RTC_TIMEOUT_TIMING = 250;//主持人同意后，等待用户上麦的倒计时

    protected RTCUserEventListener mRTCUserEventListener = new RTCUserEventListener() {
        @Override
        public void onUserJoinConference(String userId) {//有人进入房间
            // Only users the host has agreed to are admitted; anyone joining without being in
            // mWaitingUsers is kicked out straight away.
            RtcUserInfo info = getMatchUser(mWaitingUsers, userId);
            if (info == null)
                RtcUtils.kickoutUser(mSdkManager, userId);
            else {
                RtcUserInfo copyInfo = info.clone();//复制一份
                mCurrentUsers.add(copyInfo);
                mWaitingUsers.remove(info);
                // removeMessages matches obj by identity, and info is the same instance
                // onAnchorAgreeUser put both in the waiting list and in the timeout message, so
                // only this user's countdown is cancelled.
                mVideoRtcStreamingHandler.removeMessages(MSG_RTC_TIMEOUT_TIMING, info);//取消上麦超时倒计时
                uploadRTCState(RTCConsts.StateOper.VICE_JOIN, userId, null);
                int joinSize = ListUtil.getSize(mSdkManager.getParticipants());
                mRtcView.onUserJoin(copyInfo.userid, joinSize);//刷新小窗口列表
            }
        }

        @Override
        public void onUserLeaveConference(String userId) {//观众退出房间
            boolean find = false;
            // Removing inside a for-each is only allowed here because break follows at once;
            // continuing the loop after remove would throw ConcurrentModificationException.
            for (RtcUserInfo tmpInfo : mCurrentUsers) {
                if (StringUtil.equals(tmpInfo.userid, userId)) {
                    find = true;
                    mCurrentUsers.remove(tmpInfo);
                    uploadRTCState(RTCConsts.StateOper.VICE_STOP, tmpInfo.userid, null);
                    int leaveSize = ListUtil.getSize(mSdkManager.getParticipants());
                    mRtcView.onUserLeave(tmpInfo.userid, leaveSize);
                    break;
                }
            }
            // A leaver who was never in the current list, for example one who was still waiting,
            // lowers the agreed-user counter instead.
            if (!find)
                downNum();
        }
    };

    /**
     * 当前连麦数减一
     */
    public void downNum() {
        // Floors at zero, so extra leave events cannot make the counter negative.
        if (currentNum > 0) {
            currentNum--;
        }
    }

    /**
     * 上传rtc状态
     *
     * @param type      状态类型
     * @param userID    用户id
     * @param onUpLoad  上传结果回调，可为空
     */
    public void uploadRTCState(int type, String userID, ResponseObserver<Result<RtcStateBean>> onUpLoad) {
        // Room id comes from mRoomId, which is 0 until getRoomDataAndJoin has stored server data;
        // the upload is bound to the view's lifecycle.
        StreamingConfigBean bean = mVideoStreamingPresenter.getStreamingConfigBean();
        mStreamingProvider.uploadRtcState(bean.bizId, bean.liveBean.id,
                mRoomId, type, userID).bind(mRtcView).subscribe(new ResponseObserver<Result<RtcStateBean>>() {
            @Override
            public void onSuccess(Result<RtcStateBean> response) {
                // Each callback is forwarded only when a caller observer was given, so passing
                // null makes the upload fire-and-forget.
                if (onUpLoad != null)
                    onUpLoad.onSuccess(response);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (onUpLoad != null)
                    onUpLoad.onFailure(errorCode, message);
            }

            @Override
            public void onFinish() {
                if (onUpLoad != null)
                    onUpLoad.onFinish();
            }
        });
    }

    /**
     * 关闭连麦，上传关闭
     */
    protected void closeRtcAndUploadState(int type) {
        // Order: tell the view, report the close with an empty user id, kick each current user,
        // drop all queues and timers, stop the conference, then zero the counter.
        mRtcView.onCloseRtc();
        uploadRTCState(type, "", null);
        if (mCurrentUsers != null) {
            // Iterates over a copy, so mCurrentUsers can change while users are being kicked out.
            for (RtcUserInfo tmpInfo : new ArrayList<>(mCurrentUsers)) {
                RtcUtils.kickoutUser(mSdkManager, tmpInfo.userid);
            }
            mCurrentUsers.clear();
        }
        mPetitioners.clear();
        mWaitingUsers.clear();
        // Without an obj argument this cancels every pending join timeout, so none fire after the
        // session is closed.
        mVideoRtcStreamingHandler.removeMessages(MSG_RTC_TIMEOUT_TIMING);
        stopConference();
        currentNum = 0;
    }

    /**
     * 上传踢出状态，上传成功后仍在连麦队列中才踢出
     *
     * @param userInfo 用户信息
     * @param onUpLoad 踢出成功的回调，可为空
     */
    public void uploadAndKickout(final RtcUserInfo userInfo, final ResponseObserver<Result<RtcStateBean>> onUpLoad) {
        // The kick happens only after the server accepts the state, and only if the user is still
        // in mCurrentUsers at that moment.
        uploadRTCState(RTCConsts.StateOper.ANCHOR_KICK, userInfo.userid, new ResponseObserver<Result<RtcStateBean>>() {
            @Override
            public void onSuccess(Result<RtcStateBean> response) {
                RtcUserInfo fromCurrent = getMatchUser(mCurrentUsers, userInfo.userid);
                if (fromCurrent != null) {//在连麦队列中才踢出
                    RtcUtils.kickoutUser(mSdkManager, userInfo.userid);
                    // Only onSuccess reaches the caller; the inner observer does not forward
                    // failure or finish.
                    if (onUpLoad != null)
                        onUpLoad.onSuccess(response);
                }
            }
        });
    }

    /**
     * Returns the live list rather than a copy, so callers see and share later changes.
     */
    public List<RtcUserInfo> getPetitioners() {
        return mPetitioners;
    }

    public List<RtcUserInfo> getCurrentUsers() {
        return mCurrentUsers;
    }

    /**
     * 同意用户的申请
     *
     * @param userInfo 用户信息
     */
    public void onAnchorAgreeUser(RtcUserInfo userInfo) {
        // The same userInfo instance goes into mWaitingUsers and into the timeout message, which
        // is what lets the join callback and the timeout handler both find it.
        mWaitingUsers.add(userInfo);
        RtcUserInfo fromPetitioner = getMatchUser(mPetitioners, userInfo.userid);
        if (fromPetitioner != null)
            mPetitioners.remove(fromPetitioner);
        sendTimeOut(userInfo);
        currentNum++;

    }

    /**
     * 主持人接受此用户连麦后，开始上麦超时倒计时
     *
     * @param object 用户信息
     */
    private void sendTimeOut(RtcUserInfo object) {
        Message message = mVideoRtcStreamingHandler.obtainMessage(MSG_RTC_TIMEOUT_TIMING);
        message.obj = object;
        // 20000 ms gives the agreed user 20 seconds to join before the handler drops them from the
        // waiting list.
        mVideoRtcStreamingHandler.sendMessageDelayed(message, 20000L);
    }

    public void onAnchorAgreeException(int result) {
    }

    /**
     * 主持人拒绝此用户上麦申请
     *
     * @param userInfo  用户信息
     */
    public void onAnchorRefuseUser(RtcUserInfo userInfo) {
    }

    public void onAnchorStopRtc() {
        // Ends the session with the same state type as a finished relay.
        closeRtcAndUploadState(RTCConsts.StateOper.ANCHOR_STOP_STREAMING);
    }

    /**
     * Static with a weak reference, so a queued 20-second message does not keep the presenter
     * alive; messages run on the looper of the thread that built the handler.
     */
    static class VideoRtcStreamingHandler extends Handler {
        WeakReference<VideoRtcStreamingPresenterImpl> mRefVideoRtc;

        VideoRtcStreamingHandler(VideoRtcStreamingPresenterImpl videoRtc) {
            mRefVideoRtc = new WeakReference<>(videoRtc);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mRefVideoRtc == null)
                return;

            VideoRtcStreamingPresenterImpl videoRtcStreamingPresenter = mRefVideoRtc.get();
            if (videoRtcStreamingPresenter == null)
                return;

            if (msg.what == MSG_RTC_TIMEOUT_TIMING) {//超时后移除waiting 提示同意的人
                RtcUserInfo userInfo = (RtcUserInfo) msg.obj;
                RtcUserInfo fromPetitioner = videoRtcStreamingPresenter.getMatchUser(videoRtcStreamingPresenter.mWaitingUsers, userInfo.userid);
                // A user already removed from waiting, by joining or by a session close, is left
                // alone; only users still waiting are told off, reported as timed out and removed.
                if (fromPetitioner != null) {//超时还没有流上来的，移出等待队列
                    videoRtcStreamingPresenter.mRtcView.onUserJoinTimeOut();
                    videoRtcStreamingPresenter.uploadRTCState(RTCConsts.StateOper.VICE_TIMEOUT, fromPetitioner.userid, null);
                    videoRtcStreamingPresenter.mWaitingUsers.remove(fromPetitioner);
                }
            }
        }
    }

    private StreamingSDKEventListener mRtcSdkEventListener = new StreamingSDKEventListener.Simple() {

        @Override
        public void onPostConfig(boolean portrait) {
            // setPortrait already creates window A, so the later paramAconfig call only
            // repositions it; the manager must be fetched before options and listeners can be set
            // on it.
            setPortrait(portrait);
            mSdkManager = mVideoStreamingPresenter.getStreamingManager();

            mOptions = RtcUtils.buildVideoRTCConferenceOptions(true, portrait);
            mSdkManager.setConferenceOptions(mOptions);

            paramAconfig();
            // Window A has to exist before it is added, which the paramAconfig call just above
            // ensures.
            mSdkManager.addRemoteWindow(windowA);
            mRTCVideoWindowA = windowA;
            mSdkManager.setConferenceStateListener(mRTCStreamingStateChangedListener);
            mSdkManager.setRemoteWindowEventListener(mRTCRemoteWindowEventListener);
            mSdkManager.setUserEventListener(mRTCUserEventListener);
        }
    };

    /**
     * Room id, user cap and host token are filled in from server data by getRoomDataAndJoin.
     */
    public int mRoomId;
    public int mVideoUserMax;
    public String mAnchorToken;
    /**
     * Null until onPostConfig runs, so starting a conference before the SDK is configured has no
     * manager to call.
     */
    private RTCMediaStreamingManager mSdkManager;
    private RTCConferenceOptions mOptions;
    private RTCVideoWindow mRTCVideoWindowA;

    private StreamingStateListener mStreamingStateListener = new StreamingStateListener.Simple() {
        @Override
        public void onFinishCreateRelay(int streamId) {//关闭直播 需要主动断开连麦
            // The conference is torn down only when one was actually started; the flag is cleared
            // in either case.
            if (mIsConferenceStarted)
                closeRtcAndUploadState(RTCConsts.StateOper.ANCHOR_STOP_STREAMING);
            isStreaming = false;
        }

        @Override
        public void onPauseStreaming() {
            // Same teardown as a finished relay but reported with the pause state type.
            if (mIsConferenceStarted)
                closeRtcAndUploadState(RTCConsts.StateOper.ANCHOR_PAUSE_STREAMING);
            isStreaming = false;
        }
    };
    private RTCRemoteWindowEventListener mRTCRemoteWindowEventListener = new RTCRemoteWindowEventListener() {

        @Override
        public void onRemoteWindowAttached(RTCVideoWindow rtcVideoWindow, String fromUserId) {
            Log.d("VideoRtcStreamingPresen", "onRemoteWindowAttached()  called with: window = ["
                    + rtcVideoWindow + "], remoteUserId = [" + fromUserId + "]");
            // Forwards the window to the view so it can show the remote user's video.
            mRtcView.onRemoteWindowAttached(rtcVideoWindow, fromUserId);
        }

        @Override
        public void onRemoteWindowDetached(RTCVideoWindow rtcVideoWindow, String fromUserId) {
            mRtcView.onRemoteWindowDetached(rtcVideoWindow, fromUserId);
            Log.d("VideoRtcStreamingPresen", "onRemoteWindowDetached() called with: window = ["
                    + rtcVideoWindow + "], remoteUserId = [" + fromUserId + "]");
        }

        @Override
        public void onFirstRemoteFrameArrived(String fromUserId) {
            Log.d("VideoRtcStreamingPresen", "onFirstRemoteFrameArrived() called with: s = [" + fromUserId + "]");
        }
    };
    /**
     * 当前会话状态回调函数
     */
    public RTCConferenceStateChangedListener mRTCStreamingStateChangedListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int i) {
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

    /**
     * Set true only on a successful start and false on failure or stop; it gates startConference,
     * stopConference and the streaming-state teardown.
     */
    public boolean mIsConferenceStarted = false;

    /**
     * 从后台拿到房间号和token
     */
    public void getRoomDataAndJoin() {
        StreamingConfigBean bean = mVideoStreamingPresenter.getStreamingConfigBean();
        // Both the first attempt and each retry after a failed start come through here, so a fresh
        // room id and token are fetched each time.
        mStreamingProvider.getAnchorRoomData(bean.bizId, bean.liveBean.id)
                .bind(mRtcView).subscribe(new ToastObserver<Result<RtcRoomInfo>>() {
            @Override
            public void onSuccess(Result<RtcRoomInfo> response) {
                RtcRoomInfo roomInfo = response.data;
                // A response without data starts nothing; onFinish still dismisses the dialog.
                if (roomInfo != null) {
                    mRoomId = roomInfo.roomId;
                    mAnchorToken = roomInfo.adminToken;
                    mVideoUserMax = roomInfo.videoUserMax;
                    startConference();
                    com.teldetor.base.util.Log.i(String.valueOf(roomInfo));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mRtcView.dismissStartRtcDialog();
            }
        });
    }

    /**
     * Recent request/cancel messages kept by needIgnoreMsg to drop repeats by queueId and type.
     */
    public List<RtcMsgBean> mMsgList = new ArrayList<>();

    public boolean isToMaxNum() {
        // The local deliberately counts mCurrentUsers and shadows the currentNum field, which
        // plays no part here.
        int currentNum = ListUtil.getSize(mCurrentUsers);
        return currentNum >= CURRENT_MAX_NUM;
    }

    @Override
    public boolean isEnoughVice() {
        return isToMaxNum();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    public void setRTCStartConferenceCallback(RTCStartConferenceCallback RTCStartConferenceCallback) {
        mRTCStartConferenceCallback = RTCStartConferenceCallback;
    }

    /**
     * 开启房间
     */
    private boolean startConference() {
        // When already started, this only dismisses the dialog; otherwise the start runs on
        // AsyncTask's shared serial executor. It returns true either way.
        if (mIsConferenceStarted)
            mRtcView.dismissStartRtcDialog();
        else {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    startConferenceInternal();
                }
            });
        }
        return true;
    }

    private boolean startConferenceInternal() {
        // mRoomId + "" turns an int into text such as "0", which is never blank, so in practice
        // only a blank token returns early.
        if (StringUtil.isBlank(mRoomId + "") || StringUtil.isBlank(mAnchorToken)) {
            return false;
        }
        mSdkManager.startConference(UserUtil.getId(), "" + mRoomId, mAnchorToken, new RTCStartConferenceCallback() {
            @Override
            public void onStartConferenceSuccess() {
                if (mRTCStartConferenceCallback != null)
                    mRtcView.getViewActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRTCStartConferenceCallback.onStartConferenceSuccess();

                        }
                    });
                ToastUtil.showMessage("开启房间成功");
                mRtcView.dismissStartRtcDialog();
                mIsConferenceStarted = true;
                // A start that completes while the fragment is paused is stopped straight away, so
                // no conference runs in the background.
                if (mRtcView.isFragmentPaused())//开启时，后台状态
                    stopConference();
            }

            @Override
            public void onStartConferenceFailed(final int errorCode) {
                int temp_max_times = 2;
                // Counts failures: with openRTCtimes at 0, 1 and 2 the room data is fetched again,
                // so the fourth failure (counter 3) is the first to be reported.
                if (openRTCtimes <= temp_max_times) {
                    openRTCtimes++;
                    getRoomDataAndJoin();
                    return;
                }
                ToastUtil.showMessage("开启房间失败 code == " + errorCode);
                mRtcView.dismissStartRtcDialog();
                if (mRTCStartConferenceCallback != null) {

                    // If the fragment is no longer attached, the failure callback is skipped and
                    // the started flag below is not reset.
                    if (!mRtcView.getFragment().isAdded()) return;

                    mRtcView.getViewActivity().runOnUiThread(new Runnable() {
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
     * 停止房间
     */
    public boolean stopConference() {
        // Idempotent: returns true without touching the manager when no conference is running.
        if (!mIsConferenceStarted)
            return true;
        mSdkManager.stopConference();
        mIsConferenceStarted = false;
        return true;
    }

    /**
     * The observer must be non-null, because onSuccess calls it unconditionally.
     */
    public void getRoomQueue(final ResponseObserver<Result<List<RtcUserInfo>>> observer) {
        StreamingConfigBean bean = mVideoStreamingPresenter.getStreamingConfigBean();
        mStreamingProvider.getRoomQueue(bean.bizId, bean.liveBean.id, mRoomId)
                .bind(mRtcView)
                .subscribe(new DialogObserver<Result<List<RtcUserInfo>>>(mRtcView.getFragment()) {
                    @Override
                    public void onSuccess(Result<List<RtcUserInfo>> response) {
                        List<RtcUserInfo> data = response.data;
                        // A null or empty queue clears the petitioners, and the observer is
                        // still told of success.
                        mPetitioners.clear();
                        if (ListUtil.isNotEmpty(data)) {
                            mPetitioners.addAll(data);
                        }
                        observer.onSuccess(response);
                    }
                });
    }

    /**
     * ---------------------------------------------------------------------------------------------------------
     * RTC的消息处理，用户申请、取消等
     */

    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Pending-request count for the badge: up on each request, down on each cancel and reset only
     * by clearCount. It has no floor, so it can go below zero.
     */
    int msgNum;

    private void initRtcMsgReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    {
                        String action = intent.getAction();
                        // Only IM system notifications are handled; other actions fall through
                        // untouched.
                        if (IMBuilder.SYSTEM_NOTIFY.equals(action)) {
                            // A missing type extra reads as 0, which matches neither handled case,
                            // and needIgnoreMsg would also reject it.
                            final int type = intent.getIntExtra("extra_type", 0);
                            String message = intent.getStringExtra("extra_json");
                            if (StringUtil.isBlank(message))
                                return;

                            JSONObject json = new JSONObject(message);
                            switch (type) {//透传消息 申请和取消
                                case BizTypes.Live.RTC_REQUEST:
                                case BizTypes.Live.RTC_CANCEL:
                                    RtcMsgBean msgBean = new RtcMsgBean();
                                    msgBean.msgType = type;
                                    // optInt and optLong return 0 for missing keys, so a message
                                    // without queueId is dropped by needIgnoreMsg.
                                    msgBean.queueId = json.optInt("queueId");
                                    msgBean.roomId = json.optInt("roomId");
                                    msgBean.cTime = json.optLong("cTime");

                                    if (needIgnoreMsg(msgBean))
                                        return;
                                    onReceiveRTCMsg(msgBean);
                                    break;
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure here, such as malformed JSON in extra_json, is caught and
                    // logged, so one bad broadcast cannot crash the receiver.
                    e.printStackTrace();
                }
            }
        };
    }

    public BroadcastReceiver getReceiver() {
        return mBroadcastReceiver;
    }

    /**
     * 判断消息是否要忽略
     *
     * @param msgBean 收到的消息
     * @return true 忽略
     */
    private boolean needIgnoreMsg(RtcMsgBean msgBean) {
        // Zero stands for a missing field, so such messages are always ignored and never stored.
        if (msgBean.queueId == 0 || msgBean.msgType == 0)
            return true;
        //同一queueId、同类型的消息已存在就删掉并忽略，否则加进去
        for (int i = 0; i < mMsgList.size(); i++) {
            RtcMsgBean tempBean = mMsgList.get(i);
            int type = tempBean.msgType;
            int queueId = tempBean.queueId;
            if (msgBean.queueId == queueId) {
                // Only the first entry with this queueId is examined. A repeat of the same type
                // removes it, so a third identical message is accepted again: REQUEST q=5 is
                // accepted, a second REQUEST q=5 is ignored, and a third is accepted. A different
                // type, such as CANCEL q=5, is appended and accepted.
                if (msgBean.msgType == type) {
                    mMsgList.remove(i);
                    return true;
                }
                mMsgList.add(msgBean);
                return false;
            }
        }
        mMsgList.add(msgBean);
        return false;
    }

    protected void onReceiveRTCMsg(RtcMsgBean msgBean) {
        switch (msgBean.msgType) {
            case BizTypes.Live.RTC_REQUEST:
                // The badge is shown on every accepted request, even when it is already visible.
                mRtcView.showBadge();
                msgNum++;
                Log.d(TAG, "申请连麦：" + msgNum);
                break;

            case BizTypes.Live.RTC_CANCEL:
                // Example: two requests and one cancel leave msgNum at 1, so the badge stays; a
                // second cancel brings it to 0 and hides it.
                msgNum--;
                Log.d(TAG, "取消连麦：" + msgNum);
                int queueId = 0;
                for (int i = 0;i < mMsgList.size(); i++){
                    RtcMsgBean msgBeans = mMsgList.get(i);
                    if (msgBeans.msgType == BizTypes.Live.RTC_REQUEST){
                        queueId = msgBeans.queueId;

                        if (msgBean.queueId == queueId){
                        }
                    }
                }
                if (msgNum <= 0) {
                    mRtcView.hideBadge();
                }
                //更新连麦view
                List<RtcUserInfo> userInfos = mPetitioners;
                // Drops the applicant with the cancelled queueId. The view is told the index
                // before the list is changed, so both refer to the same entry.
                for (int i = 0;i < userInfos.size();i++){
                    RtcUserInfo info = userInfos.get(i);
                    if (msgBean.queueId == info.queueId) {
                        mRtcView.removeWaitingUser(i);
                        mPetitioners.remove(i);
                        // The badge is also hidden once no applicants remain, whatever msgNum
                        // says.
                        if (ListUtil.getSize(mPetitioners) <= 0) {
                            mRtcView.hideBadge();
                        }
                    }
                }
                break;
        }
    }
    public void clearCount(){
        // Only resets the counter; it does not hide the badge.
        msgNum = 0;
        Log.d("VideoRtcStreamingPresen","clearCount() called" + msgNum);
    }
}
