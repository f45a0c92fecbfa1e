package com.teldetor.businesscard.group.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.teldetor.base.net.HttpClient;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.utils.ChatInfoUtil;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.utils.GroupJoinHelper;
import com.teldetor.businesscard.group.widget.GroupHeaderView;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.doc.presenter.impl.DocUploadPresenterImpl;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.player.ZMVideoPlayer;
import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.consts.PlayerState;
import com.teldetor.businesscard.live.player.service.AudioPlayerService;
import com.teldetor.businesscard.live.provider.req.ReqLiveDetail;
import com.teldetor.businesscard.live.streaming.AudioStreamingFragment;
import com.teldetor.businesscard.live.streaming.VideoStreamingFragment;
import com.teldetor.businesscard.live.streaming.ui.AudioViceFragment;
import com.teldetor.businesscard.live.ui.LiveList;
import com.teldetor.businesscard.live.widget.LiveReplayCreatedDialog;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniVideoUploadDaoImpl;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.RedPacketDialog;
import com.teldetor.businesscard.widget.RedPacketRanView;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * Group detail screen that hosts the live player, the streaming fragments, the audio player
 * service binding, red packet views and first-run tips. It receives player, document and generic
 * callbacks itself.
 */
public class GroupDetail extends BaseActivity
        implements View.OnClickListener, PlayerCallback.OnCompleteListener, PlayerCallback.OnInfoListener,
        PlayerCallback.OnErrorListener, PlayerCallback.OnPrepareListener,
        com.teldetor.businesscard.common.callback.Callback<Object>,
        PlayerCallback.TimeUpdateListener, PlayerCallback.OnSeekCompleteListener, PPTView {

    public static final String HTTP_TAG;

    public CircleBean model;

    /**
     * Static, so it outlives this instance and is reset in onDestroy.
     */
    public static boolean isLiveaing;

    private long mCurrentLiveType = 0;
    private int mAudioLastTrialLiveId;// 上一次试听的直播id
    private FinalDb db;
    private DocUploadPresenterImpl mDocUploadPresenter;
    public String followerId;
    private ChatInfoUtil mChatInfoUtil;
    private BaseGroupFragment[] mFragments;

    /**
     * Counts of zero or below show as "1". Nothing happens before mTvMemberNum is bound.
     */
    public void setGroupMemberNum(int num) {
        if (mTvMemberNum != null) {
            if (num > 0) {
                mTvMemberNum.setText(String.valueOf(num));
            } else {
                mTvMemberNum.setText("1");
            }
        }
    }
    /**
     * Only an already cached circle gets userType 2. The model is saved under model.id whether or
     * not a cached row existed, and only then is the chatting account set.
     */
    private void joinGroupSuccess(){
        CircleBean circleOld = App.getAppLike().getDB().findById(model.getId(), CircleBean.class);
        if(circleOld!=null){
            circleOld.userType = 2;
            db.update(circleOld);
        }
        DBUtil.saveOrUpdate(model.id, model.toModelQZ());
        // 设置会话Id
        setChattingAccount();
    }

    /**
     * Height of the live intro strip: 45dp plus one pixel, e.g. 136px at density 3.
     */
    private final int mLiveIntroHeight = DensityUtil.dp2px(45) + 1;
    /**
     * 16:9 player height from the screen width. Integer division truncates, e.g. 1080 gives 607.
     */
    private int mLiveScreenHeight = Mobile.SCREEN_WIDTH * 9 / 16;

    private int mDefaultHeaderHeight;

    private boolean mShowCircleInvite;
    private int mActionBarHeight;


    /**
     * 重置直播状态头部
     */
    private void resetLiveHeader() {
        // Preview shows only the player, while playing or replay adds the intro strip. Both
        // subtract the action bar and lock scrolling, e.g. 1080 wide, bar 144, density 3: preview
        // 463, playing 599.
        if (LiveBean.isPreview(model.liveState)) {
            resetHeaderHeight(mLiveScreenHeight - mActionBarHeight);
            setScrollEnable(false);
        } else if (LiveBean.isPlaying(model.liveState) || LiveBean.isReplay(model.liveState)) {
            resetHeaderHeight(mLiveScreenHeight + mLiveIntroHeight - mActionBarHeight);
            setScrollEnable(false);
        } else {
            resetHeaderHeight(mDefaultHeaderHeight);
            setScrollEnable(true);
        }
    }

    /**
     * When true, onDestroy stops the audio service. Back paths that leave audio running clear it
     * so onDestroy only unbinds.
     */
    private boolean mStopServiceWhenDestroy = true;

    private String mId;

    private ConfirmDialog mReplayCreateDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpClient.cancelByTag(HTTP_TAG);
        if (null != mChatInfoUtil) {
            mChatInfoUtil.cancel();
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // Static flag, so it must be reset here or a later instance would still see it set.
        isLiveaing = false;
        if (mStopServiceWhenDestroy)
            stopAudioService();
        else
            unbindAudioService();
        if (mVideoPlayer != null) {
            // Stop and release are guarded so a player failure does not skip the handler and
            // presenter cleanup below.
            try {
                mVideoPlayer.stop();
                mVideoPlayer.release();
                mVideoPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null token removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
        mConferenceState = 0;
        mDocUploadPresenter.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 18784:
            case 18785:
            case 18783:
            case 1903:
            case 1901:
            case 1900:
            case 1902:
            case 10806:
                // These request codes all belong to the fragment at index 1 and are forwarded only
                // when it exists.
                if (mFragments != null && mFragments[1] != null)
                    mFragments[1].onActivityResult(requestCode, resultCode,
                            data);
                break;
            case 104:
                if (resultCode == 1) {
                    // extra_type 0 counts as a join and shows the success tip, and any other value
                    // updates with false.
                    if (data.getExtras().getInt("extra_type") == 0) {
                        joinGroupUpdata(true);
                        GroupJoinHelper.showJoinSuccess(this);
                    } else {
                        joinGroupUpdata(false);
                    }
                }
                break;
            case 105:
                if (resultCode == 2) {
                    new ToastDialog(this).showSuccess("申请成功\n等待管理员审核");
                }
                break;
            case 103:
                if (resultCode == 6) {
                    finish();
                }
                break;
            case 109:
            case 10015:
                if (resultCode == RESULT_OK) {
                    ArrayList<TypeBean> list = data.getParcelableArrayListExtra("mTypes");
                    if (ListUtil.isNotEmpty(list) && mTypes != null) {
                        mTypes.clear();
                        mTypes.addAll(list);
                        // The list is non-empty here, so index 0 exists. If the current type is
                        // gone, selection falls back to the first entry with id 0 and "全部".
                        if (!hasCheckExist(mTypes, mCurrentLiveType)) {
                            mTypes.get(0).isCheck = true;
                            setCurrentLiveType(0, 0, "全部");
                        }
                        buildTypeBanner();
                    }
                }
                break;
            case 1001:
                if (data != null) {
                    // The audio streaming fragment sees the result first. The returned images are
                    // then shown and uploaded under the returned id.
                    if (mAudioStreamingFragment != null)
                        mAudioStreamingFragment.onActivityResult(requestCode, resultCode, data);
                    String follerId = data.getStringExtra("extra_id");
                    ArrayList images = data.getParcelableArrayListExtra("extra_list");
                    showDoc(images, follerId);
                    mDocUploadPresenter.updateNetData(images, follerId);
                }
                break;
        }
    }

    /**
     * Marks the first match as checked and returns true; a second-level match also checks its
     * parent. Only two levels are searched, other flags are left as they are, and a null or empty
     * list gives false.
     */
    public static boolean hasCheckExist(List<TypeBean> types, long currLiveType) {
        if (ListUtil.isNotEmpty(types))
            for (TypeBean bean : types) {
                if (currLiveType == bean.id) {
                    bean.isCheck = true;
                    return true;
                } else {
                    if (ListUtil.isNotEmpty(bean.datas)) {
                        for (TypeBean typeBean : bean.datas) {
                            if (currLiveType == typeBean.id) {
                                typeBean.isCheck = true;
                                bean.isCheck = true;
                                return true;
                            }
                        }
                    }
                }
            }
        return false;
    }

    /**
     * 更新直播状态，提示回放生成结果
     *
     * @param what 回放生成结果
     * @param liveBean 生成的回放
     */
    private void checkReplayCreate(int what, LiveBean liveBean) {
        // The refresh broadcast and dismissal of any open dialog happen for every result, before
        // it is inspected.
        sendBroadcast(new Intent("action_refresh_list"));
        if (mReplayCreateDialog != null && mReplayCreateDialog.isShowing()) {
            mReplayCreateDialog.dismiss();
        }
        // 16211 ends with no dialog. A bean with a blank url also shows nothing, and a null bean
        // or 16204 shows failure.
        if (what == 16211) {
            return;
        } else if (what == 16209) {// 生成中
            showReplayCreateDialog("生成回放需要一段时间，请稍等");
        } else {
            if (liveBean != null && what != 16204) {
                if (StringUtil.isNotBlank(liveBean.url)) {
                    // The replay gets state 4 plus the circle's id, name and share url before it
                    // reaches the dialog.
                    liveBean.liveState = 4;
                    liveBean.bizId = model.id;
                    liveBean.bizName = model.name;
                    liveBean.shareUrl = model.shareUrl;
                    try {
                        // showAllowingStateLoss still shows the dialog after state has been saved,
                        // and the try keeps any show failure from escaping.
                        if (!isFinishing()) {
                            LiveReplayCreatedDialog.newInstance(liveBean, followerId)
                                    .setCallback(new com.teldetor.businesscard.common.callback.Callback<Void>() {
                                        @Override
                                        public void execute(Void object) {
                                            // On confirm the replay becomes the model's live, is
                                            // selected in the list fragment, and the live area is
                                            // rebuilt.
                                            model.setLive(liveBean);
                                            if (mFragments[0] != null) {
                                                ((LiveList) mFragments[0]).notifySelectedChanged(model.getLive().id);
                                            }
                                            initLive(false);
                                        }
                                    }).showAllowingStateLoss(getSupportFragmentManager(), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                showReplayCreateDialog("回放生成失败");
            }
        }
    }

    private void showReplayCreateDialog(String msg) {
        // A single dialog is reused, and later calls only change its title.
        if (mReplayCreateDialog == null) {
            mReplayCreateDialog = new ConfirmDialog(this).setTitle(msg).setSingleButtonListener(null);
        } else {
            mReplayCreateDialog.setTitle(msg);
        }
        mReplayCreateDialog.show();
    }

    private Bundle mNewIntentBundle;
    private BroadcastReceiver mReceiver;

    /**
     * 获取直播间
     */

    private void getLiveDetail(int liveId, String circleId, ReqLiveDetail ReqLIveDetail, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The id is sent only when positive, otherwise the server gets the circleId alone.
        if (liveId > 0) {
            params.put("id", liveId + "");
        }
        params.put("circleId", circleId);
        NetAsynTask.connectByGet("https://m.cardapp.example/api/circle/live", params, callback, ReqLIveDetail, HTTP_TAG);
    }


    private void redPacketSuccess() {
        // price is only read when isShow is true. Posting to the decor view defers the dialog to a
        // later pass of the main loop.
        boolean isShow = getIntent().getBooleanExtra("red_packet_success", false);
        String price = getIntent().getStringExtra("price");
        if (isShow) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    RedPacketDialog dialog = new RedPacketDialog(GroupDetail.this);
                    dialog.showMoney(price);
                    dialog.show();
                }
            });
        }
    }

    private RelativeLayout mLayoutRedPacket;

    private void showLayoutRedPacket() {
        // The views are looked up once, but visibility follows the wallet preference on every
        // call.
        if (mLayoutRedPacket == null) {
            mLayoutRedPacket = (RelativeLayout) $r(R.id.red_packet_layout);
            ImageView imageRedPacket = (ImageView) $(R.id.red_packet);
            imageRedPacket.setImageResource(R.drawable.red_packet);
        }
        if (PreferencesUtils.getBoolean(mCon, "mycenter_wallet", false)) {
            mLayoutRedPacket.setVisibility(View.VISIBLE);
        } else {
            mLayoutRedPacket.setVisibility(View.GONE);
        }
    }

    private void startRain() {
        RedPacketRanView redPacketRanView = (RedPacketRanView) $(R.id.ImgRain);
        redPacketRanView.startAnim();
    }

    private BadgeView mBadgeMinivideo;
    private View mLayoutUploadVideo;
    MiniVideoUploadDaoImpl mMiniVideoUploadDao;
    private boolean mUploadShown;

    /**
     * 更新上传中的数量
     */
    private void checkUploadNum() {
        if (mMiniVideoUploadDao == null) {
            mMiniVideoUploadDao = new MiniVideoUploadDaoImpl();
        }

        // Any upload of this circle in the listed states shows the badge with that count.
        int uploading = mMiniVideoUploadDao.countByState(mId, 13, 14, 12, 10, 11, 16);

        if (uploading > 0) {
            mLayoutUploadVideo.setVisibility(View.VISIBLE);
            mBadgeMinivideo.show(uploading);
            mUploadShown = true;
        } else {
            mLayoutUploadVideo.setVisibility(View.GONE);
            mUploadShown = false;
        }
    }

    private void updateBangData(String zmSource) {
        Map<String, String> params = new HashMap<>();
        params.put("bizType", "0");
        params.put("parentId", zmSource);
        params.put("circleId", mId);
        // No callback or parser is passed, so the result is ignored.
        NetAsynTask.connectByGet("https://bang.cardapp.example/api/statistic/element/", params, null, null, HTTP_TAG);
    }

    private ImageView mImageInvite;
    private RelativeLayout mLayoutPreviewPaySuccess;
    private Button mBtnPreviewTCPay;
    private TextView mTvMemberNum;
    private List<TypeBean> mTypes;
    private GroupHeaderView mLayoutHeader;
    private long mAudioLastTrialLeftTime = -1;

    public void showInputPanel(boolean show) {
        // While the input panel is up the red packet and invite buttons are hidden, and they are
        // restored when it closes. Each is only touched when its own flag allows it.
        if (PreferencesUtils.getBoolean(this, "mycenter_wallet", false) && mLayoutRedPacket != null) {
            if (show)
                mLayoutRedPacket.setVisibility(View.GONE);
            else
                mLayoutRedPacket.setVisibility(View.VISIBLE);
        }
        if (mShowCircleInvite) {
            if (mImageInvite != null) {
                if (show)
                    mImageInvite.setVisibility(View.GONE);
                else
                    mImageInvite.setVisibility(View.VISIBLE);
            }
        }
    }

    private VideoStreamingFragment mVideoStreamingFragment;
    private AudioStreamingFragment mAudioStreamingFragment;
    private AudioViceFragment mAudioViceFragment;
    private AudioPlayerService.AudioPlayerController mAudioPlayerController;
    private ZMVideoPlayer mVideoPlayer;

    private void setChattingAccount() {
        if (model != null) {
            SessionHelper.setChattingAccount(model.tid + "", 1);
        }
    }

    private void doLivePay(int payType) {
        Map<String, String> params = new HashMap<>();
        params.put("liveName", model.liveTitle);
        params.put("liveId", model.liveId + "");
        params.put("followerId", followerId);
        params.put("circleId", model.id);
        // type 1 is added only while the live is playing and liveAuth is not 4.
        if (model.liveAuth != 4 && LiveBean.isPlaying(model.liveState)) {
            params.put("type", "1");
        }

        Pay.PayParams payParams = new Pay.PayParams();
        payParams.url = "https://m.cardapp.example/api/w/live/view/order/";
        payParams.paramsMap = params;
        payParams.payType = payType;
        payParams.groupId = model.id;
        payParams.activity = mCon;
        Pay.goPay(payParams);
    }

    private void hidePreviewLayout() {
        if (mBtnPreviewTCPay != null) {
            mBtnPreviewTCPay.setVisibility(View.GONE);
            mLayoutPreviewPaySuccess.setVisibility(View.GONE);
        }
    }

    public void showLiveManageTips() {
        boolean hasShown = PreferencesUtils.getBoolean(
                "zm_config", getApplicationContext(), "tips_live_manage", false);
        // The flag is written before inflating, so the tip shows at most once and the ViewStub is
        // inflated only once.
        if (!hasShown) {
            PreferencesUtils.putBoolean("zm_config", getApplicationContext(), "tips_live_manage", true);
            ViewStub stub = (ViewStub) $(R.id.stub_tips_live_manage);
            View tipsView = stub.inflate();
            tipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                }
            });
        }
    }

    public void showGroupTips(boolean showLiveManageTip) {
        boolean hasShown = PreferencesUtils.getBoolean(
                "zm_config", getApplicationContext(), "tips_group_detail", false);
        if (!hasShown) {
            // The flag is stored even when the header has no manage view, so that tip is never
            // retried.
            PreferencesUtils.putBoolean("zm_config", getApplicationContext(),
                    "tips_group_detail", true);
            View view = mLayoutHeader.findViewById(R.id.layout_group_manage);
            if (view != null) {
                ViewStub stub = (ViewStub) $(R.id.stub_tips_group_detail);
                View tipsView = stub.inflate();
                View manageView = tipsView.findViewById(R.id.layout_group_manage);
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) manageView.getLayoutParams();
                // The overlay copy lines up with the real view, e.g. screen 1080 and view right
                // edge 1040 give a right margin of 40.
                layoutParams.rightMargin = Mobile.SCREEN_WIDTH - view.getRight();
                layoutParams.topMargin = view.getTop();
                manageView.setLayoutParams(layoutParams);
                tipsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                        // The live manage tip waits until this overlay is dismissed, and the early
                        // return stops it showing twice.
                        if (showLiveManageTip){
                            showLiveManageTips();
                        }
                    }
                });
                return;
            }
        }
        if (showLiveManageTip) {
            showLiveManageTips();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // 相机与录音回调
            case 1:
                // A denial shows tips and stops. A grant is forwarded to the video streaming
                // fragment first, else to the audio one.
                if (!PermissionUtil.verifyPermissions(grantResults)) {
                    PermissionUtil.showTips(this, permissions);
                    return;
                }

                if (mVideoStreamingFragment != null && mVideoStreamingFragment.isAdded()) {
                    mVideoStreamingFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } else if (mAudioStreamingFragment != null && mAudioStreamingFragment.isAdded()) {
                    mAudioStreamingFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;

            case 145:
            case 146:
            case 147:
            case 148: {
                if (!PermissionUtil.verifyPermissions(grantResults)) {
                    PermissionUtil.showTips(this, permissions);
                    return;
                }

                // 145 and 146 restart streaming from the bundle kept from the new intent. 147 and
                // 148 fetch the RTC room only when the model allows it.
                switch (requestCode) {

                    case 145: {
                        if (null != mNewIntentBundle) {
                            startVideoStreaming(mNewIntentBundle);
                        }
                    }
                    break;

                    case 146: {
                        if (null != mNewIntentBundle) {
                            startAudioStreaming(mNewIntentBundle);
                        }
                    }
                    break;

                    default: {
                        if (hasRtcAuth(model)) {
                            getRTCRoomDetail();
                        }
                    }
                    break;
                }
            }
            break;
        }
    }

    public int mConferenceState = 0;// 1：正在申请连线

    @Override
    public void onBackPressed() {
        // Back handling runs in priority order, and each step consumes the press: cover fragment,
        // pending connection, vice fragment, active streaming, then switchToWindow(1).
        if (getSupportFragmentManager().findFragmentByTag("coverfragment") != null) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        if (mConferenceState == 1) {
            new ConfirmDialog(this).setTitle("您正在申请和主播连线，离开后申请连线将被取消，确定离开？")
                    .setTwoButtonListener("离开", new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog, View v) {
                            dialog.dismiss();
                            uploadRTCLeavingState();
                        }
                    }, "不离开", null).show();

            return;
        }
        if (null != mAudioViceFragment) {
            // 连麦Fragment处理返回键
            mAudioViceFragment.onBackPressed();
            return;
        }
        if (mCurrentStreaming == 2 && mAudioStreamingFragment != null) {
            mAudioStreamingFragment.onBackPressed();
        } else if (mCurrentStreaming == 1 && mVideoStreamingFragment != null) {
            mVideoStreamingFragment.onBackPressed();
        } else if (!switchToWindow(1)) {
            if (null != model) {
                if (null != mAudioPlayerController) {
                    MediaBean current = mAudioPlayerController.getPlaying();
                    // 在此详情页播放的音频
                    if (null != current && mId.equals(current.liveBean.bizId)) {

                        PlayerState state = mAudioPlayerController.getState();
                        if (state.isPlaying() || state.isBuffering()) {
                        /*
                            当播放音频时，询问是否最小化
                         */
                            showStopAudioDialog(current);
                        } else {
                            finish();
                        }
                    } else {
                        // Audio from elsewhere, or no controller, keeps the service alive by only
                        // unbinding in onDestroy.
                        mStopServiceWhenDestroy = false;
                        finish();
                    }
                } else {
                    mStopServiceWhenDestroy = false;
                    finish();
                }

            } else {
                mStopServiceWhenDestroy = false;
                finish();
            }
        }
    }

    private long mTrialLeftTime;
    private int mCurrentStreaming = 0;

    private void showStopAudioDialog(final MediaBean current) {
        new ConfirmDialog(this).setTitle("是否继续收听音频直播？")
                .setTwoButtonListener("不收听", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        // The service is stopped before finishing.
                        stopAudioService();
                        dialog.dismiss();
                        finish();
                    }
                }, "后台收听", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        Intent intent = new Intent("com.teldetor.media.audio.bind");
                        intent.putExtra("extra_model", current);
                        // Without a controller or a playing item, the broadcast goes out with no
                        // trialLeftTime.
                        if (mAudioPlayerController != null && mAudioPlayerController.getPlaying() != null)
                            if (model.liveId == mAudioPlayerController.getPlaying().liveBean.id) {
                                // For the same live this sends the remaining trial time, or -1
                                // outside a trial.
                                if (isInTrial)
                                    intent.putExtra("trialLeftTime", mTrialLeftTime);
                                else {
                                    intent.putExtra("trialLeftTime", -1);
                                }
                            } else {
                                // For another live it must match the last trial live. Otherwise it
                                // finishes with no broadcast, and the flag stays true, so the
                                // service stops.
                                if (mAudioLastTrialLiveId != 0 && mAudioPlayerController.getPlaying().liveBean.id == mAudioLastTrialLiveId)
                                    intent.putExtra("trialLeftTime", mAudioLastTrialLeftTime);
                                else {
                                    dialog.dismiss();
                                    finish();
                                    return;
                                }
                            }

                        sendBroadcast(intent);
                        // Cleared so onDestroy only unbinds and the bound player keeps going.
                        mStopServiceWhenDestroy = false;
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    private boolean isInTrial = false;

}
