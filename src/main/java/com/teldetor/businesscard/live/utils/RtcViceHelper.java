/*
 * Drives a viewer's request to go on mic with a live host. It fetches the co-streaming room for
 * the current live item, shows the request dialog, and tracks whether a request is pending in
 * mConferenceState. A broadcast receiver registered in the constructor listens for system
 * notifications. Agree or refuse messages for the same room pass a de-duplication check, then
 * either show a refusal notice or start a video session in a separate activity or an audio session
 * in a fragment placed over the player. Leaving or destroying the page while a request is pending
 * uploads a leave state, and onLiveDetailDestroy unregisters the receiver.
 */
package com.teldetor.businesscard.live.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.TaskUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.live.consts.LiveConsts;
import com.teldetor.businesscard.live_v2.bean.RtcMsgBean;
import com.teldetor.businesscard.live_v2.bean.RtcStateBean;
import com.teldetor.businesscard.live_v2.listener.OnRtcRequestListener;
import com.teldetor.businesscard.live_v2.provider.IStreamingProvider;
import com.teldetor.businesscard.live_v2.provider.impl.StreamingProviderImpl;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.live_v2.widget.AudioViceFragment;
import com.teldetor.businesscard.live_v2.widget.ViceConferenceDialog;
import com.teldetor.businesscard.live_v2.widget.VideoViceActivity;
import com.teldetor.businesscard.player_v2.IZMPlayerFragment;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RtcViceHelper {
    private static final String TAG = "RtcViceHelper";
    /**
     * Height of a 16:9 area spanning the screen width; for example, a width of 1080 gives 9720 /
     * 16 = 607 after integer division.
     */
    private static final int HEIGHT_LAYOUT_RTC = Mobile.SCREEN_WIDTH * 9 / 16;
    /**
     * Extra height added to the audio session container, and to the tabs' top margin, while the
     * audio fragment's header is shown.
     */
    private static final int HEIGHT_RTC_BAR = DensityUtil.dp2px(50.0F);
    /**
     * Within this class it becomes 1 only in the dialog's request-success callback. It returns to
     * 0 on fetch failure, cancel, live completion, a switch to another live id, and after an agree
     * or refuse message is handled.
     */
    public int mConferenceState = 0;//0：未申请或取消申请；1：申请中
    private LivePlayerHelper mPlayerHelper;
    private FragmentActivity mActivity;
    private ViceConferenceDialog mViceConferenceDialog;
    /**
     * Passed to the audio fragment only when it is created, so it must be set before an audio
     * session starts to take effect.
     */
    private boolean mFitsSystemWindows = false;

    //音频连麦
    private int mRoomId;
    private String mAnchorLogo;
    /**
     * Taken from the request-success response and handed to both the audio fragment and the video
     * activity when the host agrees.
     */
    private String mViceToken;
    private String mAnchorId;
    private String mAnchorName;
    /**
     * Whether audio playback was running when the session started, so onShowRtcEnd can hand the
     * media back in the same playing state.
     */
    private boolean isPlayingAudio = false;
    private IStreamingProvider mStreamingProvider;
    private FrameLayout mLayoutAudioRtc;
    private View mLayoutTabs;
    private AudioViceFragment mAudioViceFragment;
    /**
     * While true, an incoming agree or refuse message only clears the pending state and opens
     * nothing.
     */
    private boolean mIsActivityPause;
    private RtcMsgReceiver mRtcMsgReceiver;

    public RtcViceHelper(LivePlayerHelper livePlayerHelper) {
        mPlayerHelper = livePlayerHelper;
        mActivity = livePlayerHelper.getActivity();
        mStreamingProvider = new StreamingProviderImpl();
        // Registers on the activity right away, so the activity must already be available from the
        // player helper.
        registRtcReceiver();
    }

    //获取连麦房间
    public void getRTCRoomAndShow(final int connectMode, final MediaBean mediaBean) {
        mStreamingProvider = new StreamingProviderImpl();
        // Looks the room up by group id and live item id; the dialog-backed observer shows
        // progress on the current player view.
        mStreamingProvider
                .getViceRtcRoom(mPlayerHelper.getGroup().id, mediaBean.liveBean.id)
                .bind(this)
                .subscribe(new DialogObserver<MapResult>((BaseView) mPlayerHelper.getCurrentPlayer()) {
                    @Override
                    public void onSuccess(MapResult result) {
                        super.onSuccess(result);
                        if (!mPlayerHelper.checkIsCurrentFragment(mediaBean.liveBean.id)) {//说明用户已经切换成别的播放了
                            return;
                        }
                        // Room and anchor data saved here feed the request dialog, the room-id
                        // filter on incoming messages and the session start.
                        mRoomId = result.getInt("roomId");
                        mAnchorLogo = result.getString("logo");
                        mAnchorId = result.getString("creator");
                        mAnchorName = result.getString("name");
                        showRtcRequestDialog(connectMode);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // Clears the pending flag and shows no dialog.
                        mConferenceState = 0;
                    }
                });
    }

    // 展示连麦申请弹窗
    private void showRtcRequestDialog(int connectMode) {
        // The first flag is true only when connectMode is 1024, and the second only when the live
        // item's screen model is 2. Both are passed to the dialog with the current state and the
        // room and anchor data.
        mViceConferenceDialog = ViceConferenceDialog.newInstance(
                connectMode == 1024,
                mPlayerHelper.getMediaBean().liveBean.getVideoScreenModel() == 2,
                mConferenceState,
                mRoomId,
                mPlayerHelper.getMediaBean().liveBean.id,
                mPlayerHelper.getMediaBean().liveBean.bizId,
                mAnchorId,
                mAnchorLogo, mAnchorName);
        mViceConferenceDialog.setOnRtcRequestListener(new OnRtcRequestListener() {
            @Override public void onRequestConferenceSucc(RtcStateBean date) {
                // 1. 申请成功后 修改mConferenceState =1
                mConferenceState = 1;
                // Kept so the session can be started with this token once the host agrees.
                mViceToken = date.uToken;
            }

            @Override public void onCancelConferenceSucc(RtcStateBean dat) {
                mConferenceState = 0;
            }
        });
        // Allowing state loss lets the dialog show even if the activity's state has already been
        // saved.
        mViceConferenceDialog.showAllowingStateLoss(mActivity.getSupportFragmentManager(), null);
    }

    /**
     *  连麦中退出提示
     */
    public void showRtcLeaving() {
        // Only the leave button has a listener. It dismisses the dialog and uploads the leave
        // state, which finishes the activity in onFinish; the other button passes no listener.
        new ConfirmDialog(mActivity).setTitle("您正在申请和主播连线，离开后申请连线将被取消，确定离开？")
                .setTwoButtonListener("离开", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();
                        uploadRTCLeaving();
                    }
                }, "不离开", null)
                .show();
    }

    public void showRtcOnlyForMember() {
        // The left button passes no listener; the right one asks the player's event listener to
        // join the group.
        new ConfirmDialog(mActivity)
                .setTitle("加入社群才能申请连线")
                .setTwoButtonListener("取消", null, "加入社群", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();
                        mPlayerHelper.getEventListener().joinGroup();
                    }
                }).show();
    }

    /**
     *  上传RTC退出消息
     */
    private void uploadRTCLeaving() {
        if (mStreamingProvider != null) {
            Log.d(TAG, "uploadRTCLeaving() called");

            // Sends state code 102 with the current user id, bound to the activity, and closes the
            // activity once the call finishes.
            mStreamingProvider.uploadRtcState(mPlayerHelper.getGroup().id, mPlayerHelper.getMediaBean().liveBean.id, mRoomId,
                    102, UserUtil.getId())
                    .bind(mActivity)
                    .subscribe(new DialogObserver<Result<RtcStateBean>>((BaseView) mActivity) {
                        @Override
                        public void onFinish() {
                            mActivity.finish();
                        }
                    });
        }
    }

    public boolean isRtcInRequest() {
        return mConferenceState == 1;
    }

    public boolean isInAudioRtc() {
        // Checking isAdded means a fragment that was created but later removed does not count as
        // an active session.
        return mAudioViceFragment != null && mAudioViceFragment.isAdded();
    }

    public void onAudioViceBackPressed() {
        // Uses mAudioViceFragment directly, so callers should first confirm isInAudioRtc().
        mAudioViceFragment.onBackPressed();
    }

    public void onActivityPause() {
        mIsActivityPause = true;
    }

    public void onActivityResume() {
        mIsActivityPause = false;
    }

    /**
     *  直播详情销毁时，取消进行中的连麦申请并注销广播
     */
    public void onLiveDetailDestroy() {
        if (mStreamingProvider != null) {
            if (mConferenceState == 1) {//说明这会可能在连麦
                // Subscribes through getActual() with an empty observer, so the leave state is
                // sent while the page closes and the result is ignored.
                mStreamingProvider.uploadRtcState(mPlayerHelper.getGroup().id, mPlayerHelper.getMediaBean().liveBean.id, mRoomId,
                        102, UserUtil.getId())
                        .getActual()
                        .subscribe(ResponseObserver.emptyObserver());
            }
            // Runs inside the provider check; the provider is assigned in the constructor.
            unregisterRtcReceiver();
        }
    }

    public void onPlayerLiveComplete(IZMPlayerFragment currentPlayer) {
        if (isRtcInRequest()) {
            mConferenceState = 0;
        }
        if (mViceConferenceDialog != null && mViceConferenceDialog.isVisible()) {
            mViceConferenceDialog.dismiss();
        }
        // Hides the top button tagged "rtc" on the player whose live stream ended.
        currentPlayer.setTopBtnVisibleByTag("rtc", false);
    }

    // 检测权限
    public boolean checkRtcPermission(boolean isHorizontal) {
        // Landscape needs the video co-streaming permission; portrait needs only the audio one.
        if (isHorizontal) {
            return StreamingUtils.checkAVPermission(mActivity, LiveConsts.PERMISSION_VIDEO_RTC);
        } else {
            return StreamingUtils.checkAVPermission(mActivity, LiveConsts.PERMISSION_AUDIO_RTC);
        }
    }

    public void reset(MediaBean media, MediaBean newMedia) {
        // A pending request is dropped only when the new media has a different live id; reloading
        // the same live keeps it.
        if (isRtcInRequest() && newMedia.liveBean.id != media.liveBean.id) {
            mConferenceState = 0;
        }
    }

    public void setFitsSystemWindows(boolean fitsSystemWindows) {
        mFitsSystemWindows = fitsSystemWindows;
    }

    /**
     *  连麦消息接收广播
     */
    class RtcMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only system-notify broadcasts are parsed; any other action is ignored.
            if (StringUtil.equals(action, IMBuilder.SYSTEM_NOTIFY)) {
                try {
                    int msgType = intent.getIntExtra("extra_type", 0);
                    String json = intent.getStringExtra("extra_json");
                    // A null or malformed JSON payload throws here, and the catch below drops the
                    // message.
                    JSONObject message = new JSONObject(json);
                    Log.d(TAG, "onReceive() called with: msgType = [" + msgType + "], json = [" + json + "]");
                    if (msgType == BizTypes.Live.RTC_AGREE || msgType == BizTypes.Live.RTC_REFUSE) {
                        RtcMsgBean rtcMsgBean = new RtcMsgBean();
                        rtcMsgBean.msgType = msgType;
                        // optInt yields 0 for a missing field, which needIgnoreMsg then rejects.
                        rtcMsgBean.queueId = message.optInt("queueId");
                        rtcMsgBean.roomId = message.optInt("roomId");
                        rtcMsgBean.cTime = message.optLong("cTime");
                        // Messages for any room other than the one fetched last are dropped before
                        // de-duplication.
                        if (mRoomId != rtcMsgBean.roomId) {
                            Log.e("连麦操作","房间id不同返回");
                            return;
                        }
                        if (!needIgnoreMsg(rtcMsgBean)) {
                            onReceiveRTCMsg(rtcMsgBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断是否需要忽略消息
     */
    private boolean needIgnoreMsg(RtcMsgBean rtcMsgBean) {

        Log.e("连麦操作","needIgnoreMsg: 进入消息去重");
        // A zero queue id or message type means the fields were missing, so the message is ignored
        // and not recorded.
        if (rtcMsgBean.queueId == 0 || rtcMsgBean.msgType == 0){
            return true;
        }
        // Looks for the first recorded entry with the same queue id. If history holds (queue 5,
        // agree), a new (5, agree) removes that entry and is ignored, while (5, refuse) is
        // appended and handled. A queue id not seen before is appended and handled.
        for (int i = 0; i < mMsgList.size(); i++) {
            RtcMsgBean rtcMsg = mMsgList.get(i);
            int msgType = rtcMsg.msgType;
            int classId = rtcMsg.queueId;
            if (rtcMsgBean.queueId == classId) {
                if (rtcMsgBean.msgType == msgType) {
                    mMsgList.remove(i);
                    return true;//已经有该队列该消息类型，说明这条消息已经接收过或处理过
                } else {
                    mMsgList.add(rtcMsgBean);//新增连麦操作消息
                    return false;
                }
            }
        }
        mMsgList.add(rtcMsgBean);
        return false;
    }

    /**
     * History of handled messages. It grows with each new queue and type pair and shrinks only
     * when a repeat removes its match, so a third identical message would be handled again.
     */
    public List<RtcMsgBean> mMsgList = new ArrayList<>();

    // 收到消息处理后，跳转
    private void onReceiveRTCMsg(RtcMsgBean rtcMsgBean) {

        Log.e("连麦操作","收到消息处理后，跳转");
        // The message is already recorded in history at this point, so it will not be replayed
        // after resume.
        if (mIsActivityPause) {
            mConferenceState = 0;
            return;
        }

        // The request dialog is closed for either outcome, even when no request is pending.
        if (mViceConferenceDialog != null && mViceConferenceDialog.isVisible()) {
            mViceConferenceDialog.dismiss();
        }

        if (rtcMsgBean.msgType == BizTypes.Live.RTC_REFUSE) {
            // The refusal notice shows only while a request is pending, so a refusal arriving
            // after a cancel only closes the dialog.
            if (mConferenceState == 1) {
                new ConfirmDialog(mActivity).setTitle("主播拒绝和你连麦").show();
                mConferenceState = 0;
            }
        } else {
            if (mConferenceState == 1) {
                // Live type 1 opens the video activity and type 2 the audio fragment. Any other
                // type starts nothing but still stops audio and clears the state.
                if (mPlayerHelper.getMediaBean().liveBean.liveType == 1) {
                    startVideoRtc();
                } else if (mPlayerHelper.getMediaBean().liveBean.liveType == 2) {
                    startAudioRtc();
                }

                //音频直播切换到连麦时，停止音频播放
                if (mPlayerHelper.mAudioFragment != null) {
                    // Reads the play state before stopping the service, because stopping it would
                    // make isPlaying report false.
                    isPlayingAudio = mPlayerHelper.mAudioFragment.getAudioPlayerController().isPlaying();
                    mPlayerHelper.mAudioFragment.stopAudioService();
                }

                mConferenceState = 0;
            }
        }
    }

    //----------------------------------------　 音频连麦　----------------------------------------
    private void startAudioRtc() {
        // The container is looked up once and cached, while the tabs view is looked up again on
        // each start.
        if (mLayoutAudioRtc == null) {
            mLayoutAudioRtc = (FrameLayout) mActivity.findViewById(R.id.layout_audio_rtc);
        }
        mLayoutTabs = mActivity.findViewById(R.id.layout_tabs);
        mLayoutAudioRtc.setVisibility(View.VISIBLE);
        IZMPlayerFragment currentPlayer = mPlayerHelper.getCurrentPlayer();
        if (currentPlayer != null) {
            // Pauses the current player so its stream does not play over the session.
            currentPlayer.pausePlayer();
        }
        mAudioViceFragment = AudioViceFragment.newInstance(
                mPlayerHelper.getMediaBean().liveBean.bizId,//圈子id
                mPlayerHelper.getMediaBean().liveBean,
                mRoomId,
                mViceToken,
                mAnchorId,
                mPlayerHelper.getFollowerId());
        // Listeners are attached right around adding the fragment so that ending the session and
        // header changes are handled from the start.
        mAudioViceFragment.setAudioRtcOptionListener(mAudioRtcOptionListener);
        TaskUtil.addFragment(mActivity.getSupportFragmentManager(), mAudioViceFragment, R.id.layout_audio_rtc);
        mAudioViceFragment.setAudioRtcHeaderViewListener(new AudioViceFragment.AudioRtcHeaderViewListener() {
            @Override
            public void onHeaderViewShow() {
                resetHeightForAudioRtc(true);
            }

            @Override
            public void onHeaderViewHide() {
                resetHeightForAudioRtc(false);
            }
        });
        mAudioViceFragment.setFitsSystemWindows(mFitsSystemWindows);
    }

    /**
     * Ending a session removes the fragment, hides the container, and gives the current media back
     * to the audio fragment with the saved play state.
     */
    private AudioViceFragment.AudioRtcOptionListener mAudioRtcOptionListener = new AudioViceFragment.AudioRtcOptionListener() {
        @Override
        public void onShowRtcEnd() {
            TaskUtil.removeFragment(mActivity.getSupportFragmentManager(), mAudioViceFragment);
            mLayoutAudioRtc.setVisibility(View.GONE);
            mPlayerHelper.mAudioFragment.setMediaBean(mPlayerHelper.getMediaBean(), isPlayingAudio);
        }
    };

    /**
     * With a screen width of 1080 and a bar of 150 px, showing the header sets the container to
     * 607 + 150 = 757 and adds 150 to the tabs' top margin. Hiding it sets the container back to
     * 607 and resets the margin to 0 rather than subtracting.
     */
    private void resetHeightForAudioRtc(boolean isShowHead) {
        if (isShowHead) {
            mLayoutAudioRtc.getLayoutParams().height = HEIGHT_LAYOUT_RTC + HEIGHT_RTC_BAR;
            ((ConstraintLayout.LayoutParams) mLayoutTabs.getLayoutParams()).topMargin += HEIGHT_RTC_BAR;
        } else {
            mLayoutAudioRtc.getLayoutParams().height = HEIGHT_LAYOUT_RTC;
            ((ConstraintLayout.LayoutParams) mLayoutTabs.getLayoutParams()).topMargin = 0;
        }
    }

    //----------------------------------------　 视频连麦　----------------------------------------
    private void startVideoRtc() {
        // Passes everything the video session needs: follower id, room id, live model, token,
        // circle id and anchor id.
        mActivity.startActivity(new Intent(mActivity, VideoViceActivity.class)
                .putExtra("followerId", mPlayerHelper.getFollowerId())
                .putExtra("roomId", mRoomId)
                .putExtra("extra_model", mPlayerHelper.getMediaBean().liveBean)
                .putExtra("token", mViceToken)
                .putExtra("circleId", mPlayerHelper.getMediaBean().liveBean.bizId)
                .putExtra("anchorId", mAnchorId));
    }

    //---------------------------------------　##连麦操作　----------------------------------------
    /**
     * 注册RTC连麦邀请消息
     */
    private void registRtcReceiver() {
        IntentFilter filter = new IntentFilter();
        // Listens only for system-notify broadcasts; RtcMsgReceiver filters them by type and room.
        filter.addAction(IMBuilder.SYSTEM_NOTIFY);
        mRtcMsgReceiver = new RtcMsgReceiver();
        mActivity.registerReceiver(mRtcMsgReceiver, filter);
    }

    /**
     *  注销RTC消息广播
     */
    public void unregisterRtcReceiver() {
        // Pairs with the registration done in the constructor, on the same activity.
        if (mRtcMsgReceiver != null && mActivity != null) {
            mActivity.unregisterReceiver(mRtcMsgReceiver);
        }
    }
}
