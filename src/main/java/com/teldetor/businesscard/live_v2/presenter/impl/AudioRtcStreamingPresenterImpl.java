/*
 * Runs the anchor's side of audio co-hosting on top of an audio streaming presenter. When the SDK
 * reports its configuration, the presenter takes the streaming manager and attaches conference
 * options and listeners. System-notify broadcasts about join requests and cancellations pass a
 * duplicate filter, then update a badge counter and the petitioner list. A user moves from
 * petitioners to waiting when the anchor agrees, which starts a 20-second join timeout, and then
 * to current users when the SDK reports the join; the SDK kicks out any joiner who is not waiting.
 * Each step is reported to the server through uploadRTCState, and pausing or ending the stream
 * tears the session down.
 */
package com.teldetor.businesscard.live_v2.presenter.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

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
import com.teldetor.businesscard.live_v2.presenter.IAudioStreamingPresenter;
import com.teldetor.businesscard.live_v2.presenter.IRtcStreamingPresenter;
import com.teldetor.businesscard.live_v2.provider.IStreamingProvider;
import com.teldetor.businesscard.live_v2.utils.RtcUtils;
import com.teldetor.businesscard.live_v2.view.IAudioRtcStreamingView;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCUserEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shares its three user lists, the room fields and the started flag with several callbacks: SDK
 * listeners, network observers, the broadcast receiver and the handler.
 */
public class AudioRtcStreamingPresenterImpl implements IRtcStreamingPresenter {

    /**
     * Stays null until onPostConfig runs, so starting, stopping or kicking before the SDK has been
     * configured would dereference null.
     */
    private RTCMediaStreamingManager mSdkManager;
    private IAudioRtcStreamingView mRtcView;

    /**
     * Copied from the room data in getRoomDataAndJoin and stays 0 until then; every server call
     * for queue and state sends it.
     */
    public int mRoomId;

    /**
     * The room's admin token from the same response, passed to the SDK as the conference token.
     */
    public String mAnchorToken;

    private IStreamingProvider mStreamingProvider;

    private Handler mHandler;

    /**
     * Users asking to join, replaced wholesale by getRoomQueue; each index matches the row the
     * view removes with removeWaitingUser.
     */
    protected List<RtcUserInfo> mPetitioners = new ArrayList<>();

    /**
     * Users the anchor accepted who have not joined yet; each one has a pending timeout message on
     * mHandler.
     */
    protected List<RtcUserInfo> mWaitingUsers = new ArrayList<>();

    /**
     * Clones of waiting entries, made once the SDK reports the user inside the conference.
     */
    protected List<RtcUserInfo> mCurrentUsers = new ArrayList<>();

    private BroadcastReceiver mRtcMsgReceiver;

    /**
     * Counts start failures that led to a retry; because the check is <= 2, the values 0, 1 and 2
     * each retry, so three retries happen before the failure is shown.
     */
    private int openRTCtimes = 0;

    /**
     * Room capacity from the room data, read by isEnoughVice.
     */
    public int mAudioUserMax;

    /**
     * Optional outside listener; its success and failure calls are posted to the activity's UI
     * thread.
     */
    private RTCStartConferenceCallback mRTCStartConferenceCallback;

    /**
     * Registered with the streaming presenter in the constructor, so it receives the SDK's
     * post-config event.
     */
    private StreamingSDKEventListener mRtcSdkEventListener = new StreamingSDKEventListener.Simple() {
        @Override
        public void onPostConfig(boolean success) {
            //初始化
            mSdkManager = mAudioStreamingPresenter.getStreamingManager();
            // Audio conference options must be set before startConference is called on this
            // manager.
            RTCConferenceOptions option = RtcUtils.buildAudioRTCConferenceOptions();
            mSdkManager.setConferenceOptions(option);

            // Both listeners are attached here and nowhere else, so join, leave and state events
            // are only seen after configuration.
            mSdkManager.setConferenceStateListener(mRTCStreamingStateChangedListener);
            mSdkManager.setUserEventListener(mRTCUserEventListener);
        }
    };
    private IAudioStreamingPresenter mAudioStreamingPresenter;

    /**
     * The provider must be taken from the streaming presenter before any network call. The handler
     * is created on the constructing thread's looper. The receiver is only built here and is
     * registered by whoever calls getReceiver.
     */
    public AudioRtcStreamingPresenterImpl(IAudioRtcStreamingView view, IAudioStreamingPresenter streamingPresenter) {
        mRtcView = view;
        mAudioStreamingPresenter = streamingPresenter;
        mStreamingProvider = mAudioStreamingPresenter.getStreamingProvider();
        mHandler = new AudioRtcStreamingHandler(this);
        mAudioStreamingPresenter.addSDKEventListener(mRtcSdkEventListener);
        mAudioStreamingPresenter.addOnStreamingStateListener(mStreamingStateListener);
        initRtcMsgReceiver();
    }

    public BroadcastReceiver getReceiver() {
        return mRtcMsgReceiver;
    }

    /**
     * Static, holding only a weak reference, so delayed timeout messages do not keep the presenter
     * alive; once it is collected, messages are dropped.
     */
    static class AudioRtcStreamingHandler extends Handler {
        WeakReference<AudioRtcStreamingPresenterImpl> mRefVideoRtc;

        AudioRtcStreamingHandler(AudioRtcStreamingPresenterImpl audioRtcStreamingPresenter) {
            mRefVideoRtc = new WeakReference<>(audioRtcStreamingPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mRefVideoRtc == null) {
                return;
            }
            AudioRtcStreamingPresenterImpl audioRtcStreamingPresenter = mRefVideoRtc.get();
            if (audioRtcStreamingPresenter == null) {
                return;
            }
            // A timeout acts only if the user is still in the waiting list; onUserJoinConference
            // removes both the entry and its message when the join arrives first.
            switch (msg.what) {
                case MSG_RTC_TIMEOUT_TIMING:
                    RtcUserInfo msgUserInfo = (RtcUserInfo) msg.obj;
                    RtcUserInfo userInfo = audioRtcStreamingPresenter.getMatchUser(audioRtcStreamingPresenter.mWaitingUsers, msgUserInfo.userid);
                    if (userInfo == null) {
                        return;
                    }
                    // Order matters: the view and the server learn of the timeout before the entry
                    // is removed, and userInfo is the list instance found by userid.
                    audioRtcStreamingPresenter.mRtcView.onUserJoinTimeOut();
                    audioRtcStreamingPresenter.uploadRTCState(RTCConsts.StateOper.VICE_TIMEOUT, userInfo.userid, null);
                    audioRtcStreamingPresenter.mWaitingUsers.remove(userInfo);
                    break;
            }
        }
    }

    /**
     * Deduplicates notify messages by queueId against mMsgList and returns true to drop one. Only
     * the first stored entry with the same queueId is checked. Example: the list holds REQUEST q7
     * and a second REQUEST q7 arrives, so the stored entry is removed and the new one dropped,
     * leaving the list empty. If a CANCEL q7 arrives instead, it is appended and processed.
     */
    private boolean needIgnoreMsg(RtcMsgBean msgBean) {
        // A zero queueId or type means the JSON lacked the field, since optInt returns 0 by
        // default; such messages are always dropped.
        if (msgBean.queueId == 0 || msgBean.msgType == 0) {
            return true;
        }
        int size = mMsgList.size();
        for (int i = 0; i < size; i++) {
            RtcMsgBean rtcMsgBean = mMsgList.get(i);
            int msgType = rtcMsgBean.msgType;
            int queueId = rtcMsgBean.queueId;
            if (msgBean.queueId != queueId) {
                continue;
            }
            if (msgBean.msgType != msgType) {
                mMsgList.add(msgBean);
                return false;
            }
            //消息重复,直接清除
            mMsgList.remove(i);
            return true;
        }
        //把没处理的消息存下来
        mMsgList.add(msgBean);
        return false;
    }


    /**
     * Handles only SYSTEM_NOTIFY intents and reads the type and JSON payload from extras. A blank
     * payload returns early, and parse errors are caught and printed, so a bad broadcast never
     * reaches onReceiveRTCMsg.
     */
    private void initRtcMsgReceiver() {
        mRtcMsgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (IMBuilder.SYSTEM_NOTIFY.equals(intent.getAction())) {
                        int type = intent.getIntExtra("extra_type", 0);
                        String content = intent.getStringExtra("extra_json");
                        if (StringUtil.isBlank(content)) {
                            return;
                        }
                        JSONObject json = new JSONObject(content);
                        switch (type) {
                            // REQUEST falls through into the CANCEL case, so both types build the
                            // same bean and differ only in msgType.
                            case BizTypes.Live.RTC_REQUEST:
                                //连麦队列消息
                            case BizTypes.Live.RTC_CANCEL:
                                //连麦断开消息消息
                                RtcMsgBean rtcMsgBean = new RtcMsgBean();
                                rtcMsgBean.msgType = type;
                                rtcMsgBean.queueId = json.optInt("queueId");
                                rtcMsgBean.roomId = json.optInt("roomId");
                                rtcMsgBean.cTime = json.optLong("cTime");
                                if (!needIgnoreMsg(rtcMsgBean)) {
                                    onReceiveRTCMsg(rtcMsgBean);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Badge counter: requests raise it and cancels lower it; it can go below zero, which still
     * hides the badge because the check is <= 0.
     */
    int msgNum;

    /**
     * Called only for messages that passed needIgnoreMsg, on the receiver's thread.
     */
    protected void onReceiveRTCMsg(RtcMsgBean rtcMsgBean) {
        switch (rtcMsgBean.msgType) {
            case BizTypes.Live.RTC_REQUEST:
                mRtcView.showBadge();
                msgNum++;
                break;
            case BizTypes.Live.RTC_CANCEL:
                msgNum--;
                int size = mMsgList.size();
                int i = 0;
                for (; i < size; i++) {
                    RtcMsgBean bean = mMsgList.get(i);
                    if (bean.msgType != BizTypes.Live.RTC_REQUEST) {
                        continue;
                    }
                    if (bean.queueId != rtcMsgBean.queueId) {
                        continue;
                    }
                }
                // The badge is hidden when the counter drops to zero or below, whatever the
                // petitioner list holds.
                if (msgNum <= 0) {
                    mRtcView.hideBadge();
                }
                // Matches petitioners by queueId, not user id; the view row is removed before the
                // list entry so both use the same index i.
                for (i = 0; i < mPetitioners.size(); i++) {
                    RtcUserInfo userInfo = mPetitioners.get(i);
                    if (rtcMsgBean.queueId != userInfo.queueId) {
                        continue;
                    }
                    mRtcView.removeWaitingUser(i);
                    mPetitioners.remove(i);
                    if (ListUtil.getSize(mPetitioners) <= 0) {
                        mRtcView.hideBadge();
                    }
                }
                break;
        }
    }

    /**
     * Resets only the badge counter; mMsgList and mPetitioners stay as they are.
     */
    public void clearCount() {
        msgNum = 0;
    }

    /**
     * History for needIgnoreMsg; each message that is not ignored is appended to it.
     */
    public List<RtcMsgBean> mMsgList = new ArrayList<>();

    /**
     * Handler what-code for the join timeout; closeRtcAndUploadState removes every pending message
     * with this code.
     */
    protected static final int MSG_RTC_TIMEOUT_TIMING = 250;

    public List<RtcUserInfo> getPetitioners() {
        return mPetitioners;
    }

    public List<RtcUserInfo> getCurrentUsers() {
        return mCurrentUsers;
    }


    /**
     * Moves an accepted user from petitioners, matched by userid, into waiting, and schedules a
     * timeout after 20 * 1000 = 20000 ms. msg.obj is the same instance added to mWaitingUsers, so
     * the join callback can cancel exactly this message by identity.
     */
    public void onAnchorAgreeUser(RtcUserInfo userInfo) {
        mWaitingUsers.add(userInfo);
        RtcUserInfo oldUser = getMatchUser(mPetitioners, userInfo.userid);
        if (oldUser != null) {
            mPetitioners.remove(oldUser);
        }
        Message msg = mHandler.obtainMessage(MSG_RTC_TIMEOUT_TIMING);
        msg.obj = userInfo;
        mHandler.sendMessageDelayed(msg, 20 * 1000);
    }

    /**
     * Closes the session with the anchor-stop state code; the pause and relay-finish paths use
     * their own codes.
     */
    public void onAnchorStopRtc() {
        closeRtcAndUploadState(RTCConsts.StateOper.ANCHOR_STOP_STREAMING);
    }


    public void setRTCStartConferenceCallback(RTCStartConferenceCallback callback) {
        mRTCStartConferenceCallback = callback;
    }

    //获取房间数据并开启连麦
    public void getRoomDataAndJoin() {
        // Also used for each retry after a failed start, so every attempt fetches a fresh room id
        // and token. Null data returns without starting; onFinish dismisses the start dialog
        // whether the call succeeded or failed.
        StreamingConfigBean configBean = mAudioStreamingPresenter.getStreamingConfigBean();
        mStreamingProvider.getAnchorRoomData(configBean.bizId, configBean.liveBean.id).bind(mRtcView)
                .subscribe(new ToastObserver<Result<RtcRoomInfo>>() {
                    @Override
                    public void onSuccess(Result<RtcRoomInfo> response) {
                        RtcRoomInfo rtcRoomInfo = response.data;
                        if (rtcRoomInfo == null) {
                            return;
                        }
                        mRoomId = rtcRoomInfo.roomId;
                        mAnchorToken = rtcRoomInfo.adminToken;
                        mAudioUserMax = rtcRoomInfo.audioUserMax;
                        startConference();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mRtcView.dismissStartRtcDialog();
                    }
                });
    }

    /**
     * If a conference is already running it only dismisses the dialog. Otherwise the SDK call runs
     * on AsyncTask's background executor and the result arrives through callbacks, so true means
     * only that the start was dispatched.
     */
    private boolean startConference() {
        if (mIsConferenceStarted) {
            mRtcView.dismissStartRtcDialog();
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

    private boolean startConferenceInternal() {
        // The start is skipped and returns false when the token is blank; startConference ignores
        // this return value, so nothing reports the skip.
        if (StringUtil.isBlank(mRoomId + "") || StringUtil.isBlank(mAnchorToken)) {
            return false;
        }

        // Joins as the logged-in user; the int room id becomes a string by concatenating it with
        // "".
        mSdkManager.startConference(UserUtil.getId(), mRoomId + "", mAnchorToken,
                new RTCStartConferenceCallback() {
                    @Override
                    //连麦成功
                    public void onStartConferenceSuccess() {
                        // SDK callbacks may arrive off the main thread, so the outside callback is
                        // posted to the UI thread.
                        if (mRTCStartConferenceCallback != null) {
                            mRtcView.getViewActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRTCStartConferenceCallback.onStartConferenceSuccess();
                                }
                            });
                        }
                        ToastUtil.showMessage("开启房间成功");
                        mRtcView.dismissStartRtcDialog();
                        // The flag must be set before the paused check, because stopConference
                        // returns at once when it is false.
                        mIsConferenceStarted = true;

                        // If the page paused while the start was in progress, the conference is
                        // stopped right away so none keeps running behind a hidden page.
                        if (mRtcView.isFragmentPaused()) {//页面已暂停时停止连麦
                            stopConference();
                        }
                    }

                    @Override
                    //连麦失败
                    public void onStartConferenceFailed(int errorCode) {
                        // Retries by calling getRoomDataAndJoin again rather than reusing the old
                        // token; the toast and failure callback come only after the counter passes
                        // 2.
                        if (openRTCtimes <= 2) {//失败时最多重试3次
                            openRTCtimes++;
                            getRoomDataAndJoin();
                            return;
                        }
                        ToastUtil.showMessage("开启房间失败 code == " + errorCode);
                        mRtcView.dismissStartRtcDialog();
                        if (mRTCStartConferenceCallback != null) {
                            // When the fragment is no longer added, this returns before the
                            // callback is posted and before the flag is reset below.
                            if (!mRtcView.getFragment().isAdded()) {
                                return;
                            }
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
     * Always false in this presenter, whatever the conference state.
     */
    @Override
    public boolean isStreaming() {
        return false;
    }

    /**
     * A no-op when nothing is running; otherwise stops the SDK conference and clears the flag, and
     * returns true in both cases.
     */
    public boolean stopConference() {
        if (!mIsConferenceStarted) {
            return true;
        }
        mSdkManager.stopConference();
        mIsConferenceStarted = false;
        return true;
    }

    /**
     * Loads the request queue for the current mRoomId with a dialog bound to the fragment; only
     * onSuccess is forwarded to the caller's observer.
     */
    public void getRoomQueue(final ResponseObserver<Result<List<RtcUserInfo>>> responseObserver) {
        StreamingConfigBean configBean = mAudioStreamingPresenter.getStreamingConfigBean();
        mStreamingProvider.getRoomQueue(configBean.bizId, configBean.liveBean.id, mRoomId)
                .bind(mRtcView).subscribe(new DialogObserver<Result<List<RtcUserInfo>>>(mRtcView.getFragment()) {
            @Override
            public void onSuccess(Result<List<RtcUserInfo>> response) {
                List<RtcUserInfo> rtcUserInfos = response.data;
                // An empty or null queue clears the earlier petitioners. The caller's observer is
                // notified in both cases.
                mPetitioners.clear();
                if (ListUtil.isNotEmpty(rtcUserInfos)) {
                    mPetitioners.addAll(rtcUserInfos);
                }
                responseObserver.onSuccess(response);
            }
        });
    }

    /**
     * Written by the SDK callbacks and by stopConference; read by startConference and the
     * streaming-state listener to decide whether teardown is needed.
     */
    public boolean mIsConferenceStarted = false;

    //关闭连麦和发出通知
    protected void closeRtcAndUploadState(int closeRtc) {
        mRtcView.onCloseRtc();
        uploadRTCState(closeRtc, "", null);
        if (mCurrentUsers != null) {
            // Iterates a copy so that changes to mCurrentUsers while users are kicked cannot
            // disturb the loop.
            List<RtcUserInfo> userInfos = new ArrayList<>(mCurrentUsers);
            for (RtcUserInfo userInfo : userInfos) {
                RtcUtils.kickoutUser(mSdkManager, userInfo.userid);
            }
            mCurrentUsers.clear();
        }
        mPetitioners.clear();
        mWaitingUsers.clear();
        mHandler.removeMessages(MSG_RTC_TIMEOUT_TIMING);
        stopConference();
    }

    /**
     * Accepts joins only from users in mWaitingUsers; any other userId, including one whose
     * timeout already fired, is kicked at once.
     */
    protected RTCUserEventListener mRTCUserEventListener = new RTCUserEventListener() {

        @Override
        public void onUserJoinConference(String userId) {
            RtcUserInfo userInfo = getMatchUser(mWaitingUsers, userId);
            if (userInfo == null) {
                RtcUtils.kickoutUser(mSdkManager, userId);
                return;
            }
            // A clone goes into mCurrentUsers, while the original instance is still used to remove
            // the timeout message, which the handler matches by identity.
            RtcUserInfo rtcUserInfo = userInfo.clone();
            mCurrentUsers.add(rtcUserInfo);
            mWaitingUsers.remove(userInfo);
            mHandler.removeMessages(MSG_RTC_TIMEOUT_TIMING, userInfo);
            uploadRTCState(RTCConsts.StateOper.VICE_JOIN, userId, null);
            // The view gets the participant count from the SDK, not the size of mCurrentUsers.
            mRtcView.onUserJoin(rtcUserInfo.userid, ListUtil.getSize(mSdkManager.getParticipants()));
        }

        @Override
        public void onUserLeaveConference(String userId) {
            // Removing inside the for-each is followed directly by break, so the iterator is never
            // advanced after the change; users not in the list cause no upload.
            for (RtcUserInfo userInfo : mCurrentUsers) {
                if (!StringUtil.equals(userInfo.userid, userId)) {
                    continue;
                }
                mCurrentUsers.remove(userInfo);
                uploadRTCState(RTCConsts.StateOper.VICE_STOP, userInfo.userid, null);
                mRtcView.onUserLeave(userInfo.userid, ListUtil.getSize(mSdkManager.getParticipants()));
                break;
            }
        }
    };

    /**
     * Reports the kick to the server first; the SDK kick and the caller's onSuccess happen only if
     * the user is still in mCurrentUsers when the response arrives. onFinish and onFailure are
     * always forwarded when an observer is given.
     */
    public void uploadAndKickout(final RtcUserInfo userInfo, final ResponseObserver<Result<RtcStateBean>> responseObserver) {
        uploadRTCState(RTCConsts.StateOper.ANCHOR_KICK, userInfo.userid, new ResponseObserver<Result<RtcStateBean>>() {
            @Override
            public void onSuccess(Result<RtcStateBean> response) {
                RtcUserInfo ruserInfo = getMatchUser(mCurrentUsers, userInfo.userid);
                if (ruserInfo != null) {
                    RtcUtils.kickoutUser(mSdkManager, userInfo.userid);
                    if (responseObserver != null) {
                        responseObserver.onSuccess(response);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (responseObserver != null) {
                    responseObserver.onFinish();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (responseObserver != null) {
                    responseObserver.onFailure(code, message);
                }
            }
        });
    }

    /**
     * Linear scan returning the first entry whose userid equals userId, or null; all add and
     * remove calls for the three lists use it to match users.
     */
    private RtcUserInfo getMatchUser(List<RtcUserInfo> userInfos, String userId) {
        for (RtcUserInfo userInfo : userInfos) {
            if (!StringUtil.equals(userInfo.userid, userId)) {
                continue;
            }
            return userInfo;
        }
        return null;
    }

    /**
     * Sends state codes for the current biz, live id and room; responseObserver may be null, and
     * then the upload runs with no callbacks.
     */
    public void uploadRTCState(int state, String userId, final ResponseObserver<Result<RtcStateBean>> responseObserver) {
        StreamingConfigBean configBean = mAudioStreamingPresenter.getStreamingConfigBean();
        mStreamingProvider.uploadRtcState(configBean.bizId, configBean.liveBean.id, mRoomId, state, userId).bind(mRtcView).subscribe(new
                                                                                                                                      ResponseObserver<Result<RtcStateBean>>() {

                                                                                                                                          @Override
                                                                                                                                          public void
                                                                                                                                          onSuccess
                                                                                                                                                  (Result<RtcStateBean>
                                                                                                                                                           responseBody) {
                                                                                                                                              if
                                                                                                                                                      (responseObserver !=
                                                                                                                                                               null) {
                                                                                                                                                  responseObserver
                                                                                                                                                          .onSuccess
                                                                                                                                                                  (responseBody);
                                                                                                                                              }
                                                                                                                                          }

                                                                                                                                          @Override
                                                                                                                                          public void
                                                                                                                                          onFailure(int
                                                                                                                                                            code,
                                                                                                                                                    String
                                                                                                                                                            message) {
                                                                                                                                              if
                                                                                                                                                      (responseObserver !=
                                                                                                                                                               null) {
                                                                                                                                                  responseObserver
                                                                                                                                                          .onFailure
                                                                                                                                                                  (code,
                                                                                                                                                                          message);
                                                                                                                                              }
                                                                                                                                          }

                                                                                                                                          @Override
                                                                                                                                          public void
                                                                                                                                          onFinish() {
                                                                                                                                              if
                                                                                                                                                      (responseObserver !=
                                                                                                                                                               null) {
                                                                                                                                                  responseObserver
                                                                                                                                                          .onFinish();
                                                                                                                                              }
                                                                                                                                          }
                                                                                                                                      });
    }

    @Override
    public boolean isEnoughVice() {
        // Example: with audioUserMax 3 and three current users this is true; before room data
        // loads audioUserMax is 0, so it is true even with no users.
        return ListUtil.getSize(mCurrentUsers) >= mAudioUserMax;
    }

    /**
     * Both events tear down only when a conference is running; a pause reports the pause code and
     * a finished relay reports the stop code, and arg1 is not used.
     */
    private StreamingStateListener mStreamingStateListener = new StreamingStateListener.Simple() {
        @Override
        public void onPauseStreaming() {
            if (mIsConferenceStarted) {
                closeRtcAndUploadState(RTCConsts.StateOper.ANCHOR_PAUSE_STREAMING);
            }
        }

        @Override
        public void onFinishCreateRelay(int arg1) {
            if (mIsConferenceStarted) {
                closeRtcAndUploadState(RTCConsts.StateOper.ANCHOR_STOP_STREAMING);
            }
        }
    };

    /**
     * Every listed state only breaks, so conference state changes trigger no action in this
     * presenter.
     */
    public RTCConferenceStateChangedListener mRTCStreamingStateChangedListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int extra) {
            switch (state) {
                //连麦准备
                case READY:
                    break;
                //连麦推流视频失败
                case VIDEO_PUBLISH_FAILED:
                    break;
                //连麦推流音频失败
                case AUDIO_PUBLISH_FAILED:
                    break;
                //连麦推流视频成功
                case VIDEO_PUBLISH_SUCCESS:
                    break;
                //连麦推流音频成功
                case AUDIO_PUBLISH_SUCCESS:
                    break;
                //重新加入连麦的状态
                case USER_JOINED_AGAIN:
                    break;
                //连麦者被踢出后的状态
                case USER_KICKOUT_BY_HOST:
                    break;
                //开启相机失败
                case OPEN_CAMERA_FAIL:
                    break;
                //开启音频失败
                case AUDIO_RECORDING_FAIL:
                    break;
            }
        }
    };


    public void onAnchorRefuseUser(RtcUserInfo rtcUserInfo) {

    }


    public void onAnchorAgreeException(int errorCode) {

    }

}
