package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.TaskUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.contacts.utils.ContactsBriefHelper;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.ui.player.PlayerAuthView;
import com.teldetor.businesscard.group.utils.GroupJoinHelper;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.player.IZMMediaPlayer;
import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.service.AudioPlayerService;
import com.teldetor.businesscard.live.provider.impl.LiveTrialDaoImpl;
import com.teldetor.businesscard.live.streaming.AudioStreamingFragment;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.live.streaming.bean.RtcMsgBean;
import com.teldetor.businesscard.live.streaming.bean.RtcUserInfo;
import com.teldetor.businesscard.live.streaming.provider.req.ReqUploadRTCState;
import com.teldetor.businesscard.live.streaming.ui.AudioViceFragment;
import com.teldetor.businesscard.live.streaming.ui.ViceConferenceDialog;
import com.teldetor.businesscard.live.streaming.ui.VideoViceActivity;
import com.teldetor.businesscard.live.streaming.ui.widget.RTCAudioHeaderView;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Hosts a circle's detail screen together with its live player, audio co-hosting (RTC) header, and
 * document view. Player events arrive both directly and through the audio service listener below.
 */
public class GroupDetail extends BaseActivity implements View.OnClickListener, PlayerCallback.OnCompleteListener, PlayerCallback.OnInfoListener, PlayerCallback.OnErrorListener, PlayerCallback.OnPrepareListener, Callback<Object>, PlayerCallback.TimeUpdateListener, PlayerCallback.OnSeekCompleteListener, PPTView {
    public static final String HTTP_TAG = GroupDetail.class.getSimpleName();

    private static final int HEADER_TAB_HEIGHT = DensityUtil.dp2px(40f);  //header 中 3 个tab的高
    private static final int BANNER_HEIGHT = DensityUtil.dp2px(57f);

    private static final int LIVE_TYPES_HEIGHT = DensityUtil.dp2px(35f);      //直播类型高
    private static final int AUDIO_RTC_BAR_HEIGHT = App.app.getResources().getDimensionPixelSize(R.dimen.live_audio_rtc_bar_height);      //语音连麦表头栏高

    public String followerId;
    public CircleBean model;
    private String mAnchorId;
    private int mRoomId;

    private TextView mTvActionBarTitle;
    private Button mBtnBack;
    private Button mBtnShare;
    private Button mBtnManage;
    private View mActionBar;

    private View mLayoutLive;   //直播视频的父布局

    private FrameLayout mLayoutRtcAudioVice;   //语音连麦的父布局
    private AudioViceFragment mAudioViceFragment;
    private AudioStreamingFragment mAudioStreamingFragment;
    private ViceConferenceDialog mViceConferenceDialog;
    private String mViceToken;

    private LoadingDialog mCheckUpdateDialog;
    private AlertDialog mDialogPayAndVip;

    private boolean mOnPause = false;

    /**
     * The live area is 16:9 of the screen width. For example, 1080 px wide gives 1080 * 9 / 16 =
     * 607 px after integer division.
     */
    private int mLiveScreenHeight = Mobile.SCREEN_WIDTH * 9 / 16;

    private GroupJoinHelper mGroupJoinHelper = new GroupJoinHelper(this);

    public List<RtcMsgBean> mMsgList = new ArrayList<>();
    private PlayerAuthView mPlayerAuthView;

    private View mLayoutUploadVideo;
    private RTCAudioHeaderView mRtcAudioHeaderView;
    private boolean mHasRtcBar = false;

    private AudioPlayerService.AudioPlayerController mAudioPlayerController;//音频播放器控制器

    /**
     * Bridges audio service events into the same PlayerCallback methods the video player uses,
     * passing null as the player. The numbers given to onInfo mark buffering start, rendering
     * start and buffering end.
     */
    private AudioPlayerService.AudioPlayerListener mAudioPlayerListener = new AudioPlayerService.AudioPlayerListener() {
        @Override
        public void onChange(MediaBean mediaBean) {

        }

        @Override
        public void onBufferingStart() {

            GroupDetail.this.onInfo(null, 701, 0);
        }

        @Override
        public void onAudioRenderingStart() {
            GroupDetail.this.onInfo(null, 10002, 0);
        }

        @Override
        public void onBufferingEnd() {
            GroupDetail.this.onInfo(null, 702, 0);
        }

        @Override
        public void onError(int what) {
            GroupDetail.this.onError(null, what);
        }

        @Override
        public void onPrepared() {

            GroupDetail.this.onPrepared(null);

        }

        @Override
        public void onCompletion() {

            // The underlying player is passed when it can be reached, otherwise null, so
            // onComplete must accept a null player.
            if (mAudioPlayerController != null) {
                IZMMediaPlayer player = mAudioPlayerController.getAudioPlayer();
                if (player != null) {
                    GroupDetail.this.onComplete(player.getActualMediaPlayer());
                } else {
                    GroupDetail.this.onComplete(null);
                }
            } else {
                GroupDetail.this.onComplete(null);
            }
        }

        @Override
        public void onPlaying() {

            GroupDetail.this.onPlayerPlaying();
        }

        @Override
        public void onPause() {
            // A pause in the audio service is reported as onPlayerPrepare(true).
            GroupDetail.this.onPlayerPrepare(true);
        }

        @Override
        public void onTimeUpdating(long time) {
            GroupDetail.this.onTimeUpdating(time);
        }

        @Override
        public void onTimeUpdateStop(long time) {

            GroupDetail.this.onTimeUpdateStop(time);
        }

        @Override
        public void onSeekComplete() {
            GroupDetail.this.onSeekComplete(null);
        }
    };

    private boolean mUploadShown; //是否展示上传视频的button

    private boolean mOnNewIntent = false;
    private boolean mGroupNotExisted = false;
    private int mCurrentStreaming = 0;
    private LiveTrialDaoImpl trialDao = new LiveTrialDaoImpl();
    private long mAudioLastTrialLeftTime = -1L;
    private boolean isInTrial = false;

    private View.OnClickListener mAuthPayListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The chooser is closed first so it does not stay over the payment or VIP page.
            if (mDialogPayAndVip != null && mDialogPayAndVip.isShowing()) {
                mDialogPayAndVip.dismiss();
            }
            doLivePay(2);
        }
    };

    private View.OnClickListener mAuthPwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            verifyPwd();
            Utils.hideSoftInput(GroupDetail.this, mPlayerAuthView);
        }
    };

    private View.OnClickListener mAuthVipListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mDialogPayAndVip != null && mDialogPayAndVip.isShowing()) {
                mDialogPayAndVip.dismiss();
            }
            // The format receives the circle id first and the current user id second.
            String url = String.format(Urls.Vip.VIP_BUY_URL, model.id, UserUtil.getId());
            GroupJoinHelper.groupVIP(GroupDetail.this, url, model.liveId, model.id);
        }
    };

    private View.OnClickListener mUpdateListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Set before checkUpgrade(false) starts, so the flag is already true when the check
            // reports back.
            shouldShowUpdate = true;
            BuglyUtils.checkUpgrade(false);
            if (mCheckUpdateDialog == null) {
                mCheckUpdateDialog = new LoadingDialog(GroupDetail.this).setMessage("请稍后...");
            }
            mCheckUpdateDialog.show();
            //检查更新超时后关闭加载框
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCheckUpdateDialog != null) {
                        mCheckUpdateDialog.dismiss();
                    }
                }
            }, 15000L);
        }
    };

    private boolean shouldShowUpdate = false;

    private View.OnClickListener mAuthMobileListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showCheckMobileDialog(model.id, model.liveId);
        }
    };

    private View.OnClickListener mGroupJoinListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GroupJoinHelper.GroupBundle groupBundle = mGroupJoinHelper.getGroupBundle(model, followerId);
            mGroupJoinHelper.doSort(groupBundle);
            mGroupJoinHelper.setCallback(callback);
        }
    };

    //购买或加入会员的选择框
    private View.OnClickListener mShowVipAndPayListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(GroupDetail.this);
            View dialogView = LayoutInflater.from(GroupDetail.this).inflate(R.layout.layout_dialog_vip_and_pay, null);
            builder.setView(dialogView);
            TextView tvPay = (TextView) dialogView.findViewById(R.id.tv_pay);
            TextView tvVip = (TextView) dialogView.findViewById(R.id.tv_vip);
            tvPay.setText("\uffe5" + model.chargePrice + getString(R.string.buy));
            tvVip.setText("\uffe5" + model.vipPrice + getString(R.string.join_vip));
            tvPay.setOnClickListener(mAuthPayListener);
            tvVip.setOnClickListener(mAuthVipListener);
            mDialogPayAndVip = builder.create();
            mDialogPayAndVip.show();
        }
    };

    public int mConferenceState = 0;
    private int mReconnectTime = 0;
    private boolean mStopServiceWhenDestroy = true;
    private long mCurrentLiveType = 0L;

    private StreamingUtils.OnRequestListener mOnRequestListener = new StreamingUtils.OnRequestListener() {
        @Override
        public void onRequestConferenceSucc(ReqUploadRTCState state) {
            // mConferenceState is 1 while a co-host request is pending and 0 otherwise. The token
            // saved here is what the video or audio co-host screen receives on acceptance.
            mConferenceState = 1;
            mViceToken = state.uToken;
        }

        @Override
        public void onCancelConferenceSucc(ReqUploadRTCState state) {
            mConferenceState = 0;
        }
    };

    private List<ImageBean> mDocsData = new ArrayList<>();


    /**
     * @param alpha 0~255  透明度
     * @param dark  true 黑色  false 白色
     */
    private void bindActionBar(int alpha, boolean dark) {
        // mutate() keeps the alpha change from reaching other views that share this drawable's
        // state.
        Drawable drawable = mActionBar.getBackground();
        drawable.mutate().setAlpha(alpha);
        // The title shows only on the dark bar; dark selects gray or black icons, and false
        // selects white ones.
        ViewUtil.show(dark, mTvActionBarTitle);

        if (model != null) {
            if (isGroupMember()) {
                mBtnManage.setBackgroundResource(dark ? R.drawable.btn_group_manage_gray : R.drawable.btn_group_manage_white);
                // The upload button is shown only to members, only when mUploadShown is true, and
                // only while the bar is not dark.
                if (mUploadShown) {
                    ViewUtil.show(!dark, mLayoutUploadVideo);
                }
            }

            mBtnBack.setBackgroundResource(dark ? R.drawable.btn_back_default : R.drawable.btn_back_white);
            mBtnShare.setBackgroundResource(dark ? R.drawable.btn_share_default : R.drawable.btn_share_white);
        }

    }



    private void joinGroupUpdata(boolean isSilent) {
        if (!isSilent) {
            new ToastDialog(this).showSuccess("加入社群成功");
        }
        // Only userType 3 runs the join handling. It is then set to 2, so a second call skips it.
        // The preview layout is hidden in every case.
        if (model.userType == 3) {
            joinGroupSuccess();
            model.userType = 2;
            afterJoinOrQuitGroup();
        }
        hidePreviewLayout();

    }

    /**
     * Asks the group provider whether the card may be shown for this circle, user, live and role;
     * the answer goes to callback.
     */
    public void getSfCard(String circlePkid, String userId, String liveId, String role, ResponseObserver<MapResult> callback) {
        GroupProviderImpl provider = new GroupProviderImpl();
        provider.getEnableShowSfCard(circlePkid, userId, liveId, role)
                .bind(this)
                .subscribe(callback);
    }

    //过滤掉重复消息
    private boolean needIgnoreMsg(RtcMsgBean rtcMsgBean) {
        // Messages whose queueId or msgType is 0 are always ignored. A message is checked only
        // against the first cached entry with the same queueId. If the type matches too, it counts
        // as a repeat and that entry is removed, so a third identical message passes again. A
        // different type, or an unknown queueId, is cached and passed.
        if (rtcMsgBean.queueId == 0 || rtcMsgBean.msgType == 0) {
            return true;
        } else {
            for (int i = 0; i < mMsgList.size(); i++) {
                RtcMsgBean cache = mMsgList.get(i);
                int msgType = cache.msgType;
                int queueId = cache.queueId;

                if (rtcMsgBean.queueId == queueId) {

                    if (rtcMsgBean.msgType == msgType) {
                        mMsgList.remove(i);
                        return true;
                    } else {
                        mMsgList.add(rtcMsgBean);
                        return false;
                    }
                }
            }
            mMsgList.add(rtcMsgBean);
            return false;
        }
    }

    //连麦消息
    private void onReceiveRTCMsg(RtcMsgBean rtcMsgBean) {

        // While paused, a co-host message is dropped and any pending request is reset to 0. An
        // acceptance that arrives later then no longer opens the co-host screen.
        if (mOnPause) {
            mConferenceState = 0;
            return;
        }

        if (mViceConferenceDialog != null && mViceConferenceDialog.isVisible()) {
            mViceConferenceDialog.dismiss();
        }
        int msgType = rtcMsgBean.msgType;
        // Type 1812 is handled as the anchor's refusal. Any other type while a request is pending
        // (state 1) is handled as acceptance. State returns to 0 in both cases, even when liveType
        // is neither 1 nor 2.
        if (msgType == 1812) {
            if (mConferenceState == 1) {
                new ConfirmDialog(this).setTitle("主播拒绝和你连麦").show();
                mConferenceState = 0;
            }
        } else {
            if (mConferenceState == 1) {
                //申请连麦中，收到主播同意，进入连麦
                if (model.liveType == 1) {
                    startActivity(new Intent(this, VideoViceActivity.class)
                                    .putExtra("followerId", followerId)
                                    .putExtra("roomId", mRoomId)
                                    .putExtra("extra_model", model.getLive())
                                    .putExtra("token", mViceToken)
                                    .putExtra("circleId", model.id)
                                    .putExtra("anchorId", mAnchorId)
                    );
                } else if (model.liveType == 2) {
                    startAudioRtc();
                }

                mConferenceState = 0;
            }
        }
    }


    /**
     * 主播接受连麦后，跳转到连麦页面
     */
    public void startAudioRtc() {
        // The container is looked up and sized only once, with the same height as the live area.
        if (mLayoutRtcAudioVice == null) {
            mLayoutRtcAudioVice = (FrameLayout) $(R.id.layout_audio_streaming);
            mLayoutRtcAudioVice.getLayoutParams().height = mLiveScreenHeight;
            mLayoutRtcAudioVice.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // The audio service is stopped before the co-host fragment is added, so live audio and the
        // co-host call never play together.
        stopAudioService();
        if (mLayoutLive != null) {
            mLayoutLive.setVisibility(View.GONE);
        }

        mLayoutRtcAudioVice.setVisibility(View.VISIBLE);
        mAudioViceFragment = AudioViceFragment.newInstance(model.id, model.getLive(), mRoomId, mViceToken, mAnchorId, followerId);
        mAudioViceFragment.setAudioRtcOptionListener(new AudioViceFragment.AudioRtcOptionListener() {
            @Override
            public void onShowRtcEnd() {
                // Ending the call restores the live layout and empties the header. Playback
                // restarts only if the live is still playing and is audio (type 2), and only then
                // is mAudioViceFragment cleared.
                TaskUtil.removeFragment(getSupportFragmentManager(), mAudioViceFragment);
                mLayoutRtcAudioVice.setVisibility(View.GONE);
                if (mLayoutLive != null) {
                    mLayoutLive.setVisibility(View.VISIBLE);
                }
                mHasRtcBar = false;
                mRtcAudioHeaderView.removeAll();
                ViewUtil.hide(mRtcAudioHeaderView);

                if (LiveBean.isPlaying(model.liveState)) {
                    if (model.liveType == 2) {
                        initLive(true);
                        mAudioViceFragment = null;
                    }
                }

            }
        });
        // initRtcHeaders runs after mAudioViceFragment is assigned, because the non-anchor branch
        // returns early while it is null.
        TaskUtil.addFragment(getSupportFragmentManager(), mAudioViceFragment, R.id.layout_audio_streaming);
        initRtcHeaders();
    }

    /**
     * 初始化连麦成员表头
     */
    private void initRtcHeaders() {
        // The header view is found once; later calls clear it instead of looking it up again.
        if (mRtcAudioHeaderView == null) {
            mRtcAudioHeaderView = (RTCAudioHeaderView) $(R.id.layout_rtc_headers);

        } else {
            mRtcAudioHeaderView.removeAll();
        }

        // Without an anchor id, no option, user or listener is set up, and the header stays empty.
        if (mAnchorId == null) {
            return;
        }

        mRtcAudioHeaderView.setAnchor(mAnchorId);
        mRtcAudioHeaderView.setOption(new RTCAudioHeaderView.HeaderOption() {

            @Override
            public void kickoutUser(RtcUserInfo rtcUserInfo) { //踢人
                if (mAudioStreamingFragment != null) {

                    // A user is removed from the header only after doKickout reports back, and
                    // only when the streaming fragment allows the kick.
                    if (mAudioStreamingFragment.canKickoutUser(rtcUserInfo.userid)) {
                        mAudioStreamingFragment.doKickout(rtcUserInfo, new Callback<RtcUserInfo>() {
                            @Override
                            public void execute(RtcUserInfo rtcUserInfo1) {
                                mRtcAudioHeaderView.removeHeader(rtcUserInfo.userid);
                            }
                        });
                    } else {
                        new ConfirmDialog(GroupDetail.this).setTitle("正在连线中，暂不能结束连线").show();
                    }

                }
            }
        });

        // The current user is added first, built from the locally stored profile.
        RtcUserInfo userInfo = new RtcUserInfo();
        userInfo.userid = UserUtil.getId();
        userInfo.name = UserUtil.getUser().name;
        userInfo.headimg = UserUtil.getUser().headimg;
        userInfo.zhiwei = UserUtil.getUser().zhiwei;
        userInfo.company = UserUtil.getUser().company;
        mRtcAudioHeaderView.addUser(userInfo);

        // The anchor listens on the streaming fragment. Other users listen on the vice fragment
        // and also load info for everyone already in the call except themselves.
        if (mRtcAudioHeaderView.isAnchor()) {
            if (mAudioStreamingFragment == null) return;
            mAudioStreamingFragment.setOnRtcUserListener(mRtcUserListener);
        } else {
            if (mAudioViceFragment == null) return;
            mAudioViceFragment.setOnRtcUserListener(mRtcUserListener);
            List<String> allRtcUsers = mAudioViceFragment.getAllUsersInRtc();
            allRtcUsers = removeSelf(allRtcUsers);
            getRtcUserInfo(allRtcUsers);
        }
    }

    //展示连麦成员表头
    private void showRtcBar(boolean show) {
        // The flag is updated before the streaming header is reset, and then the header's
        // visibility follows.
        mHasRtcBar = show;
        resetStreamingHeader();
        ViewUtil.show(show, mRtcAudioHeaderView);
    }

    /**
     * 过滤掉自己，自己不需要显示在连麦表头
     */
    private List<String> removeSelf(List<String> users) {
        // Removes only the first entry equal to the current user id. The loop breaks right after
        // remove(), so iteration never continues over the changed list and no
        // ConcurrentModificationException is thrown. The same list object is changed and returned.
        if (ListUtil.isNotEmpty(users)) {
            for (String userId : users) {
                if (StringUtil.equals(UserUtil.getId(), userId)) {
                    users.remove(userId);
                    break;
                }
            }
        }
        return users;
    }

    /**
     * 根据用户Id请求用户头像等信息
     */
    private void getRtcUserInfo(List<String> users) {
        if (ListUtil.isEmpty(users)) {
            return;
        }


        // Each id gets a leading comma and the first one is then dropped. For example, [a, b]
        // becomes ",a,b" and then "a,b". The empty check above keeps deleteCharAt(0) in range.
        StringBuilder sb = new StringBuilder();
        for (String user : users) {
            sb.append(",");
            sb.append(user);
        }
        sb.deleteCharAt(0);
        ContactsBriefHelper helper = new ContactsBriefHelper(this);
        final List<RtcUserInfo> rtcUserInfos = new ArrayList<>();

        helper.requestBrief(sb.toString(), new ResponseObserver<Result<Map<String, UserBean>>>() {
            @Override
            public void onSuccess(Result<Map<String, UserBean>> result) {
                Map<String, UserBean> data = result.data;
                // A null or empty result adds nobody to the header.
                if (data == null || data.isEmpty()) {
                    return;
                }
                Collection<UserBean> values = data.values();
                for (UserBean userBean : values) {
                    RtcUserInfo rtcUserInfo = RtcUserInfo.getRtcUserInfo(userBean, mRoomId);
                    rtcUserInfos.add(rtcUserInfo);
                    addRtcUsers(rtcUserInfos);
                }
            }
        });
    }

    //将连麦用户头像展示到连麦成员表头，用户可能批量进rtc
    private void addRtcUsers(List<RtcUserInfo> userInfos) {
        // Does nothing until the header view has been created.
        if (mRtcAudioHeaderView == null) return;
        if (ListUtil.isNotEmpty(userInfos)) {
            for (RtcUserInfo rtcUserInfo : userInfos) {
                mRtcAudioHeaderView.addUser(rtcUserInfo);
            }
        }
    }

}
