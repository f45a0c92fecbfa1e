/*
 * Drives the anchor's side of a voice co-hosting ("连线") broadcast on top of the plain audio
 * streaming screen, delegating state and server calls to AudioRtcStreamingPresenterImpl and
 * reacting to its view callbacks. onActivityCreated builds the presenter, seeds the header row
 * with the anchor and registers the presenter's broadcast receiver, which onDestroy unregisters.
 * The conference entry opens either a confirm-to-open dialog or, once the conference is running,
 * the waiting-list dialog, whose agree and refuse actions flow back through
 * mOnAnchorActionListener. Join and leave callbacks update the header row on the UI thread and
 * toggle its visibility, notifying an optional RtcHeaderViewListener.
 */
package com.teldetor.businesscard.live_v2.view.impl;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.contacts.utils.ContactsBriefHelper;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.live_v2.bean.RtcStateBean;
import com.teldetor.businesscard.live_v2.bean.RtcUserInfo;
import com.teldetor.businesscard.live_v2.listener.OnAnchorActionListener;
import com.teldetor.businesscard.live_v2.listener.RtcHeaderViewListener;
import com.teldetor.businesscard.live_v2.listener.StreamingViewEvent;
import com.teldetor.businesscard.live_v2.presenter.impl.AudioRtcStreamingPresenterImpl;
import com.teldetor.businesscard.live_v2.view.IAudioRtcStreamingView;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.businesscard.live_v2.widget.AnchorConferenceListDialog;
import com.teldetor.businesscard.live_v2.widget.RTCAudioHeaderView;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 连线直播 - 主播界面
 */
public class AudioRtcStreamingFragment extends AudioStreamingFragment implements IAudioRtcStreamingView {

    /**
     * Created in onActivityCreated, so it is null before that; onDestroy checks for this.
     */
    AudioRtcStreamingPresenterImpl mRtcPresenter;

    // 连线入口
    @BindView(R.id.layout_conference)
    RelativeLayout    mLayoutConference;
    /**
     * 连线badge
     */
    @BindView(R.id.badge_conference)
    BadgeView         mBadgeConference;
    /**
     * Created on first use and reused for every later start attempt.
     */
    private   LoadingDialog mStartRtcDialog;

    @BindView(R.id.layout_rtc_headers)
    RTCAudioHeaderView       mRtcAudioHeaderView;
    /**
     * Optional; showRtcBar skips the callbacks while it is unset.
     */
    private   RtcHeaderViewListener mRtcHeaderViewListener;

    public void setRtcHeaderViewListener(RtcHeaderViewListener rtcHeaderViewListener) {
        mRtcHeaderViewListener = rtcHeaderViewListener;
    }

    /**
     * 直播视图状态变化回调
     */
    protected StreamingViewEvent mStreamingViewEvent = new StreamingViewEvent.Simple() {

        @Override
        public void afterInitView() {
            // The entry and the header row start hidden, and the entry only becomes visible once
            // streaming is shown.
            mLayoutConference.setVisibility(View.GONE);
            mRtcAudioHeaderView.setVisibility(View.GONE);
        }

        @Override
        public void afterShowStreaming() {
            mLayoutConference.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterShowPause() {
            mLayoutConference.setVisibility(View.GONE);
        }

    };

    /**
     * 连麦弹框监听
     */
    private OnAnchorActionListener mOnAnchorActionListener = new OnAnchorActionListener() {
        @Override
        public void onAgree(RtcUserInfo rtcUserInfo) {
            // The badge is hidden only when no petitioners remain; the request counter is cleared
            // after every action either way.
            if (ListUtil.getSize(mRtcPresenter.getPetitioners()) <= 0) {
                mBadgeConference.hide();
            }
            mRtcPresenter.onAnchorAgreeUser(rtcUserInfo);
            mRtcPresenter.clearCount();
        }

        @Override
        public void onRefuse(RtcUserInfo rtcUserInfo) {
            if (ListUtil.getSize(mRtcPresenter.getPetitioners()) <= 0) {
                mBadgeConference.hide();
            }
            mRtcPresenter.onAnchorRefuseUser(rtcUserInfo);
            mRtcPresenter.clearCount();
        }

        @Override
        public void onException(int code) {
            // The badge is hidden here only for code 44301 with an empty petitioner list; any
            // other code leaves it as is.
            if (code == 44301
                    && ListUtil.getSize(mRtcPresenter.getPetitioners()) <= 0) {
                mBadgeConference.hide();
            }
            mRtcPresenter.onAnchorAgreeException(code);
            mRtcPresenter.clearCount();
        }

        @Override
        public void onStopRTC() {
            mRtcPresenter.onAnchorStopRtc();
            hideBadge();
        }
    };

    private ConfirmDialog mKickUserDialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The view-event callback and the RTC presenter are set before the superclass setup runs,
        // while the header row and receiver are set up only after it.
        setStreamingViewEvent(mStreamingViewEvent);
        mRtcPresenter = new AudioRtcStreamingPresenterImpl(this, getAudioStreamingPresenter());
        super.onActivityCreated(savedInstanceState);
        initRtcHeaders();
        registerRtcMsgReceiver();
    }

    @Override
    public void onUserJoin(final String userid, int count) {
        // Posts to the UI thread because the header row and bar are views touched from this
        // callback.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<String> userIds = new ArrayList<>();
                userIds.add(userid);
                mRtcAudioHeaderView.addUser(userid);
                // The single-id list has the anchor removed, so a join by the anchor leaves an
                // empty list and no profile request is made.
                getRtcUserInfo(removeSelf(userIds));
                if (!StringUtil.equals(userid, UserUtil.getId())) {
                    showRtcBar(true);
                }
            }
        });
    }

    @Override
    public void onUserLeave(final String userid, final int count) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bar is hidden only when the reported count drops below 1; with other users
                // still connected it stays visible.
                mRtcAudioHeaderView.removeHeader(userid);
                if (count < 1) {
                    showRtcBar(false);
                }
            }
        });
    }

    /**
     * Keeps the header row visibility and the listener callbacks in step, so the listener hears
     * about every show and hide.
     */
    private void showRtcBar(boolean show) {
        if (show) {
            mRtcAudioHeaderView.setVisibility(View.VISIBLE);
            if (mRtcHeaderViewListener != null) {
                mRtcHeaderViewListener.onRtcHeaderViewShow();
            }
        } else {
            mRtcAudioHeaderView.setVisibility(View.GONE);
            if (mRtcHeaderViewListener != null) {
                mRtcHeaderViewListener.onRtcHeaderViewHide();
            }
        }
    }

    @Override
    public void onUserJoinTimeOut() {
        // The toast is skipped when the fragment is not visible.
        if (isVisible()) ToastUtil.showMessage("连麦超时！");
    }

    @Override
    public void onCloseRtc() {
        showRtcBar(false);
        hideBadge();
    }

    @Override
    public void onFinishCreateRelay(int roomStatus) {
        // The header row is hidden before the superclass handles the finished relay.
        showRtcBar(false);
        super.onFinishCreateRelay(roomStatus);
    }

    @Override
    public void showStartRtcDialog() {
        if (mStartRtcDialog == null) {
            mStartRtcDialog = new LoadingDialog(getActivity()).setMessage("正在开启连线，请稍后...");
        }
        mStartRtcDialog.show();
    }

    @Override
    public void dismissStartRtcDialog() {
        if (mStartRtcDialog != null) mStartRtcDialog.dismiss();
    }

    /**
     * 弹窗确认开启连线
     */
    private void showOpenRoomDialog() {
        new ConfirmDialog(getActivity()).setTitle("确定开启连线？")
                .setTwoButtonListener("不开启", null, "开启", new ConfirmDialog
                        .OnConfirmDialogClickListener
                        () {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        dialog.dismiss();
                        showStartRtcDialog();
                        // The loading dialog is shown first; the presenter is expected to close it
                        // through dismissStartRtcDialog.
                        mRtcPresenter.getRoomDataAndJoin();
                    }
                }).show();
    }

    @Override
    public void hideBadge() {
        mBadgeConference.hide();
        // Hiding also resets the presenter's request counter so the badge and the count agree.
        mRtcPresenter.clearCount();
    }

    @Override
    public void showBadge() {
        mBadgeConference.show();
    }

    @Override
    public void removeWaitingUser(int position) {
        // Only touches the list dialog while it exists and is showing; otherwise the removal is
        // dropped.
        if (mDialogFragment != null && mDialogFragment.isVisible()) {
            mDialogFragment.removeWaitingPosition(position);
        }
    }

    @Override
    public void setRTCStartConferenceCallback(RTCStartConferenceCallback callback) {
        mRtcPresenter.setRTCStartConferenceCallback(callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisetRtcMsgReceiver();
    }


    private void registerRtcMsgReceiver() {
        // Registers only when the presenter supplies a receiver, listening for the
        // IMBuilder.SYSTEM_NOTIFY action.
        if (mRtcPresenter.getReceiver() != null) {
            IntentFilter intentFilter = new IntentFilter(IMBuilder.SYSTEM_NOTIFY);
            getActivity().registerReceiver(mRtcPresenter.getReceiver(), intentFilter);
        }
    }

    private void unRegisetRtcMsgReceiver() {
        // The null check covers destruction before onActivityCreated built the presenter.
        if (mRtcPresenter != null && mRtcPresenter.getReceiver() != null) {
            getActivity().unregisterReceiver(mRtcPresenter.getReceiver());
        }
    }

    @OnClick({
            R.id.layout_conference,// 连线广播
    })
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //连线广播
            case R.id.layout_conference:
                // Stops here if StreamingDetailActivity reports missing permission; this cast
                // requires the fragment to be hosted by that activity.
                if (!((StreamingDetailActivity) getActivity()).checkPermission()) {
                    return;
                }
                // A running conference fetches the queue from the server before opening the list;
                // otherwise the anchor is asked to open the room first.
                if (mRtcPresenter.mIsConferenceStarted) {
                    mRtcPresenter.getRoomQueue(new ResponseObserver<Result<List<RtcUserInfo>>>() {
                        @Override
                        public void onSuccess(Result<List<RtcUserInfo>> response) {
                            super.onSuccess(response);
                            // An empty queue clears the badge, but the list dialog is still shown.
                            if (ListUtil.isEmpty(response.data)) {
                                mBadgeConference.hide();
                            }
                            showConferenceListDialog();

                        }
                    });
                } else {
                    showOpenRoomDialog();
                }
                break;
        }
    }

    private AnchorConferenceListDialog mDialogFragment;

    /**
     * 连麦弹框
     */
    private void showConferenceListDialog() {
        // Any previous list dialog is closed first so only one is open at a time.
        closeConferenceListDialog();
        mDialogFragment = AnchorConferenceListDialog.newInstance(mRtcPresenter.mRoomId,
                mConfigBean.liveBean.id,
                mConfigBean.bizId,
                mRtcPresenter.getPetitioners());
        mDialogFragment.setOnAnchorActionListener(mOnAnchorActionListener);
        mDialogFragment.show(getFragmentManager(), null);
        // The presenter is handed over after show, so the dialog receives it once it is already
        // being shown.
        mDialogFragment.setPresenter(mRtcPresenter);
    }


    /**
     * 弹窗确认踢出用户
     */
    private void showKickUserDialog(final RtcUserInfo userInfo) {
        mKickUserDialog = new ConfirmDialog(getActivity()).setTitle("是否结束连线？").setTwoButtonListener("结束",
                new ConfirmDialog.OnConfirmDialogClickListener() {

                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        dialog.dismiss();
                        // The kick request is sent only while the presenter has connected users;
                        // the header is removed only after the server reports success.
                        if (ListUtil.getSize(mRtcPresenter.getCurrentUsers()) > 0) {
                            mRtcPresenter.uploadAndKickout(userInfo,
                                    new ResponseObserver<Result<RtcStateBean>>() {
                                        @Override
                                        public void onSuccess(Result<RtcStateBean> response) {
                                            mRtcAudioHeaderView.removeHeader(userInfo.userid);
                                        }

                                    });
                        }
                        // The list dialog is closed whether or not a kick was sent.
                        closeConferenceListDialog();
                    }
                }, "不结束", null);
        mKickUserDialog.show();
    }

    private void closeConferenceListDialog() {
        // Only a dialog that is not hidden is dismissed and cleared; a hidden one keeps its
        // reference.
        if (mDialogFragment != null && !mDialogFragment.isHidden()) {
            mDialogFragment.dismiss();
            mDialogFragment = null;
        }
    }

    private void initRtcHeaders() {
        // Clears old entries, then adds the anchor as the first header, filled from the logged-in
        // user's profile.
        mRtcAudioHeaderView.removeAll();
        mRtcAudioHeaderView.setAnchor(UserUtil.getId());
        // Tapping kick on a header goes through the confirm dialog rather than kicking at once.
        mRtcAudioHeaderView.setOption(new RTCAudioHeaderView.HeaderOption() {
            @Override
            public void kickoutUser(RtcUserInfo info) {
                showKickUserDialog(info);
            }
        });
        RtcUserInfo rtcUserInfo = new RtcUserInfo();
        rtcUserInfo.userid = UserUtil.getId();
        rtcUserInfo.name = UserUtil.getUser().name;
        rtcUserInfo.headimg = UserUtil.getUser().headimg;
        rtcUserInfo.zhiwei = UserUtil.getUser().zhiwei;
        rtcUserInfo.company = UserUtil.getUser().company;
        mRtcAudioHeaderView.addUser(rtcUserInfo);
    }

    private void getRtcUserInfo(List<String> userids) {
        // Returns early on an empty list, which also keeps deleteCharAt from running on an empty
        // builder.
        if (ListUtil.isEmpty(userids)) return;
        final List<RtcUserInfo> users = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        for (String id : userids) {
            ids.append(",").append(id);
        }
        // Drops the leading comma, for example ["a","b"] builds ",a,b" and becomes "a,b".
        ids.deleteCharAt(0);
        ContactsBriefHelper helper = new ContactsBriefHelper(this);
        helper.requestBrief(ids.toString(),
                new ResponseObserver<Result<Map<String, UserBean>>>() {
                    @Override
                    public void onSuccess(Result<Map<String, UserBean>> result) {
                        // Each returned profile is converted and added to the header row; an empty
                        // or null map adds nothing.
                        if (result.data != null && !result.data.isEmpty()) {
                            Collection<UserBean> users1 = result.data.values();
                            for (UserBean user : users1) {
                                RtcUserInfo info = RtcUserInfo.getRtcUserInfo(user);
                                users.add(info);
                            }
                            for (RtcUserInfo info : users) {
                                mRtcAudioHeaderView.addUser(info);
                            }
                        }
                    }
                });

    }

    private List<String> removeSelf(List<String> userids) {
        if (ListUtil.isNotEmpty(userids)) {
            // Removes only the first match; the break is needed because removing inside a for-each
            // and continuing would throw ConcurrentModificationException.
            for (String userid : userids) {
                if (StringUtil.equals(UserUtil.getId(), userid)) {
                    userids.remove(userid);
                    break;
                }
            }
        }
        return userids;
    }

}
