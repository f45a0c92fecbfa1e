/*
 * Runs the anchor side of a video live stream with co-streaming (RTC) to remote users. It creates
 * a VideoRtcStreamingPresenterImpl with itself as the view. A conference action from the
 * drag-right panel either asks whether to open a room or, once the presenter reports the
 * conference started, fetches the waiting queue and shows the petitioner list dialog. Agree,
 * refuse, stop and error actions from that dialog go to the presenter, and the view methods here
 * let the presenter show or hide remote window A, the conference badge and the start dialog. The
 * presenter's broadcast receiver is registered in onActivityCreated and unregistered in onDestroy,
 * and window A's size follows the orientation.
 */
package com.teldetor.businesscard.live_v2.view.impl;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.live_v2.bean.RtcUserInfo;
import com.teldetor.businesscard.live_v2.consts.StreamingType;
import com.teldetor.businesscard.live_v2.listener.OnAnchorActionListener;
import com.teldetor.businesscard.live_v2.listener.StreamingViewEvent;
import com.teldetor.businesscard.live_v2.presenter.impl.VideoRtcStreamingPresenterImpl;
import com.teldetor.businesscard.live_v2.ui.StreamingDragRightFragment;
import com.teldetor.businesscard.live_v2.view.IVideoRtcStreamingView;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.businesscard.live_v2.widget.AnchorConferenceListDialog;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCSurfaceView;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;

import java.util.List;

public class VideoRtcStreamingFragment extends VideoStreamingFragment implements IVideoRtcStreamingView {

    @BindView(R.id.tv_join_hint_a)
    public TextView mTvJoinHintA;

    @BindView(R.id.layout_remote_window_a)
    public FrameLayout mLayoutUserA;

    @BindView(R.id.surface_remote_window_a)
    public RTCSurfaceView mSurfaceUserA;

    @BindView(R.id.tv_join_hint_b)
    public TextView mTvJoinHintB;

    @BindView(R.id.layout_remote_window_b)
    public FrameLayout mLayoutUserB;


    @BindView(R.id.surface_remote_window_b)
    public RTCSurfaceView mSurfaceUserB;
    @BindView(R.id.rtc_lay)
    LinearLayout rtcLay;
    /**
     * Kept so showOpenRoomDialog can skip building a second dialog while one is still showing.
     */
    ConfirmDialog confirmRtcDialog;
    private VideoRtcStreamingPresenterImpl mRtcPresenter;
    /**
     * These are lifecycle hooks from the base fragment. The conference entry on the drag panel is
     * hidden at init and on pause, and shown while streaming.
     */
    protected StreamingViewEvent mStreamingViewEvent = new StreamingViewEvent.Simple() {
        @Override
        public void afterInitView() {
            if (dragRightFragment.getmLayoutConference()!=null) {
                dragRightFragment.getmLayoutConference().setVisibility(View.GONE);
            }
            // Clearing the listener makes a tap on the join hint do nothing.
            mTvJoinHintA.setOnClickListener(null);
            configRemoteWindowSize();
        }

        @Override
        public void afterShowStreaming() {
            dragRightFragment.getmLayoutConference().setVisibility(View.VISIBLE);
        }

        @Override
        public void afterShowPause() {
            dragRightFragment.getmLayoutConference().setVisibility(View.GONE);
        }
    };

    /**
     * Callbacks from the conference list dialog. Each one delegates to the presenter and then
     * calls clearCount, and agree and refuse also hide the badge once no petitioners remain.
     */
    private OnAnchorActionListener mOnAnchorActionListener = new OnAnchorActionListener() {

        @Override
        public void onStopRTC() {
            mRtcPresenter.onAnchorStopRtc();
            mRtcPresenter.clearCount();
        }

        @Override
        public void onException(int code) {
            // Code 44301 hides the badge only when the petitioner list is also empty. Other codes
            // leave the badge as it is before the presenter handles the error.
            if (code == 44301&&ListUtil.getSize(mRtcPresenter.getPetitioners())<=0) {
                dragRightFragment.getmBadgeConference().hide();
            }
            mRtcPresenter.onAnchorAgreeException(code);
            mRtcPresenter.clearCount();
        }

        @Override
        public void onAgree(RtcUserInfo rtcUserInfo) {
            if (ListUtil.getSize(mRtcPresenter.getPetitioners())<=0) {
                dragRightFragment.getmBadgeConference().hide();
            }
            // Agreeing makes the RTC container, window A and its join hint visible before
            // delegating to the presenter. The hint is hidden again in onRemoteWindowAttached, and
            // all three are hidden by closeRTCview.
            rtcLay.setVisibility(View.VISIBLE);
            mLayoutUserA.setVisibility(View.VISIBLE);
            mTvJoinHintA.setVisibility(View.VISIBLE);
            mRtcPresenter.onAnchorAgreeUser(rtcUserInfo);
            mRtcPresenter.clearCount();
        }

        @Override
        public void onRefuse(RtcUserInfo rtcUserInfo) {
            if (ListUtil.getSize(mRtcPresenter.getPetitioners())<=0) {
                dragRightFragment.getmBadgeConference().hide();
            }
            mRtcPresenter.onAnchorRefuseUser(rtcUserInfo);
            mRtcPresenter.clearCount();
        }
    };
    /**
     * This listener is set on dragRightFragment after super.onActivityCreated, so the panel's
     * conference action lands in onConference.
     */
    StreamingDragRightFragment.ActionRtcListener actionRtcListener = new StreamingDragRightFragment.ActionRtcListener() {
        @Override
        public void conference() {
          onConference();
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The presenter must exist before registerRtcMsgReceiver, which reads its receiver. It
        // takes the orientation known at this point, and later changes reach it through
        // onOritationChanged.
        setStreamingViewEvent(mStreamingViewEvent);
        mRtcPresenter = new VideoRtcStreamingPresenterImpl(this,getVideoStreamingPresenter(), mIsPortrait);
        registerRtcMsgReceiver();
        super.onActivityCreated(savedInstanceState);
        dragRightFragment.setActionRtcListener(actionRtcListener);
    }

    /**
     * Only window A is resized: 120x213 dp in portrait (about 9:16, since 120/213 ≈ 0.56) and
     * 267x150 dp in landscape (about 16:9, since 267/150 ≈ 1.78). Window B's params are reapplied
     * unchanged, and both hints get 15sp text.
     */
    private void configRemoteWindowSize() {
        ViewGroup.LayoutParams layoutParamsA = mLayoutUserA.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsB = mLayoutUserB.getLayoutParams();

        if (mIsPortrait) {
            layoutParamsA.width = DensityUtil.dp2px(120);
            layoutParamsA.height = DensityUtil.dp2px(213);
        } else {
            layoutParamsA.width = DensityUtil.dp2px(267);
            layoutParamsA.height = DensityUtil.dp2px(150);

        }

        mTvJoinHintA.setTextSize(15);
        mTvJoinHintB.setTextSize(15);
        mLayoutUserA.setLayoutParams(layoutParamsA);
        mLayoutUserB.setLayoutParams(layoutParamsB);
    }

    @Override
    @OnClick({R.id.btn_kickout_a, R.id.btn_kickout_b})
    public void onClick(View v) {
        super.onClick(v);
        // Every click reaches the base class handler first, and then btn_kickout_a opens the
        // end-connection confirm dialog.
        switch (v.getId()) {
            case R.id.btn_kickout_a: {
                showKickUserDialog();
            }
            break;

        }
    }
    private void onConference() {
        // Casts the host to StreamingDetailActivity, and nothing else happens when its permission
        // check fails.
        if (!((StreamingDetailActivity) getActivity()).checkPermission()) {
            return;
        }
        // Once the conference is running, the queue is fetched first. An empty queue hides the
        // badge, but the list dialog opens either way.
        if (mRtcPresenter.mIsConferenceStarted) {
            mRtcPresenter.getRoomQueue(new ResponseObserver<Result<List<RtcUserInfo>>>() {
                @Override
                public void onSuccess(Result<List<RtcUserInfo>> result) {
                    super.onSuccess(result);
                    if (ListUtil.isEmpty(result.data)) {
                        dragRightFragment.getmBadgeConference().hide();
                    }
                    showConferenceListDialog();
                }
            });
        } else {
            showOpenRoomDialog();
        }
    }

    @Override
    public boolean isEnoughVice() {
        return mRtcPresenter.isToMaxNum();
    }

    @Override
    public void onRemoteWindowAttached(RTCVideoWindow remoteWindow, String remoteUserId) {
        // Posted to the UI thread so the hint view is changed there, whichever thread delivers
        // this RTC callback. The join hint goes away once the remote video window is attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvJoinHintA.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRemoteWindowDetached(RTCVideoWindow remoteWindow, String remoteUserId) {

    }

    @Override
    public void onUserJoin(String userId, int totalCount) {

    }

    @Override
    public void onUserLeave(String userId, int totalCount) {

    }

    @Override
    public void onUserJoinTimeOut() {
        // On a join timeout the presenter's count is decremented, but only if the presenter exists
        // yet, and then the remote area is hidden.
        ToastUtil.showMessage("连麦超时！");
        if (mRtcPresenter != null) {
            mRtcPresenter.downNum();
        }
        closeRTCview();
    }

    /**
     * Hides window A, its hint and the whole RTC container, undoing what onAgree made visible.
     */
    public void closeRTCview() {
        mLayoutUserA.setVisibility(View.GONE);
        mTvJoinHintA.setVisibility(View.GONE);
        rtcLay.setVisibility(View.GONE);
    }

    @Override
    public void onCloseRtc() {
        // The list dialog is dismissed only when it is visible, and then the badge and remote area
        // are cleared.
        if (mDialogFragment != null && mDialogFragment.isVisible()) {
            mDialogFragment.dismiss();
        }
        dragRightFragment.getmBadgeConference().hide();
        closeRTCview();
    }

    @Override
    public void removeWaitingUser(int index) {
        // index is passed straight to the dialog, and nothing happens when the dialog is absent or
        // not showing.
        if (mDialogFragment != null && mDialogFragment.isVisible()) {
            mDialogFragment.removeWaitingPosition(index);
        }
    }

    /**
     * The most recent conference list dialog, replaced by a new instance on every
     * showConferenceListDialog call.
     */
    private AnchorConferenceListDialog mDialogFragment;

    private void showConferenceListDialog() {
        // The dialog receives the room id, live id, biz id and current petitioner list at
        // creation. Its listener is set before show and its presenter after.
        mDialogFragment = AnchorConferenceListDialog.newInstance(mRtcPresenter.mRoomId, mConfigBean.liveBean.id, mConfigBean.bizId, mRtcPresenter.getPetitioners());
        mDialogFragment.setOnAnchorActionListener(mOnAnchorActionListener);
        mDialogFragment.show(getFragmentManager(), null);
        mDialogFragment.setPresenter(mRtcPresenter);
    }

    @Override
    public FrameLayout getRtcWindowALayout() {
        return mLayoutUserA;
    }

    @Override
    public RTCSurfaceView getRtcWindowASurfaceView() {
        return mSurfaceUserA;
    }

    @Override
    public void showBadge() {
        dragRightFragment.getmBadgeConference().show();
    }

    @Override
    public void hideBadge() {
        dragRightFragment.getmBadgeConference().hide();
        mRtcPresenter.clearCount();
    }

    private LoadingDialog mStartRtcDialog;

    @Override
    public void showStartRtcDialog() {
        // Created lazily on the first call and reused for every later show.
        if (mStartRtcDialog == null) {
            mStartRtcDialog = new LoadingDialog(getActivity()).setMessage("正在开启连线，请稍后...");
        }
        mStartRtcDialog.show();
    }

    @Override
    public void dismissStartRtcDialog() {
        if (mStartRtcDialog != null) {
            mStartRtcDialog.dismiss();
        }
    }

    private void showOpenRoomDialog() {
        // A new confirm dialog is built only when none is showing, so repeated taps do not stack
        // dialogs. Confirming dismisses it, shows the loading dialog and asks the presenter to
        // fetch room data and join.
        if (confirmRtcDialog == null || !confirmRtcDialog.isShowing()) {
            confirmRtcDialog = new ConfirmDialog(getActivity()).setTitle("确定开启连线？").setTwoButtonListener("不开启", null, "开启", new ConfirmDialog.OnConfirmDialogClickListener() {
                @Override
                public void onClick(ConfirmDialog dialog, View v) {
                    dialog.dismiss();
                    showStartRtcDialog();
                    mRtcPresenter.getRoomDataAndJoin();
                }
            });
            confirmRtcDialog.show();
        }
    }

    private ConfirmDialog mKickUserDialog;

    private void showKickUserDialog() {
        // Built once and reused. Confirming kicks only the first entry of the presenter's current
        // users, and does nothing if that list is empty.
        if (mKickUserDialog == null) {
            mKickUserDialog = new ConfirmDialog(getActivity()).setTitle("是否结束连线？").setTwoButtonListener("结束", new ConfirmDialog.OnConfirmDialogClickListener() {
                @Override
                public void onClick(ConfirmDialog dialog, View v) {
                    dialog.dismiss();
                    if (ListUtil.getSize(mRtcPresenter.getCurrentUsers())>0) {
                        mRtcPresenter.uploadAndKickout(mRtcPresenter.getCurrentUsers().get(0), null);
                    }
                }
            }, "不结束", null);
        }
        mKickUserDialog.show();
    }

    @Override
    public void setRTCStartConferenceCallback(RTCStartConferenceCallback callback) {
        mRtcPresenter.setRTCStartConferenceCallback(callback);
    }

    @Override
    public void onDestroy() {
        unRegisetRtcMsgReceiver();
        super.onDestroy();
    }

    private void registerRtcMsgReceiver() {
        // The receiver is registered for IMBuilder.SYSTEM_NOTIFY broadcasts, and only when the
        // presenter supplies one.
        if (mRtcPresenter.getReceiver() != null) {
            IntentFilter intentFilter = new IntentFilter(IMBuilder.SYSTEM_NOTIFY);
            getActivity().registerReceiver(mRtcPresenter.getReceiver(), intentFilter);
        }
    }

    private void unRegisetRtcMsgReceiver() {
        // mRtcPresenter is assigned only in onActivityCreated, so it can be null here if that
        // method never ran.
        if (mRtcPresenter != null && mRtcPresenter.getReceiver() != null) {
            getActivity().unregisterReceiver(mRtcPresenter.getReceiver());
        }
    }

    @Override
    public void onOritationChanged(boolean portrait) {
        super.onOritationChanged(portrait);
        // The presenter learns the new orientation before window A is resized to match it.
        mRtcPresenter.setPortrait(portrait);
        configRemoteWindowSize();
    }

    @Override
    public StreamingType getStreamingType() {
        return StreamingType.VIDEO_RTC;
    }
}
