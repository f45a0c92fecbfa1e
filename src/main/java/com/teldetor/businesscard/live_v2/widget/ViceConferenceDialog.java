/*
 * Dialog that lets the current user ask to join the anchor's call, or withdraw a pending request.
 * onCreateView reads the arguments packed by newInstance before it looks up the views.
 * onActivityCreated then creates the streaming provider and fills in the anchor's and the user's
 * avatars and names. A tap on tv_connect or tv_cancel_connect goes through uploadState, which
 * reports the state to the server. On success it sends an IM command to the anchor, tells the
 * optional OnRtcRequestListener, and either switches to the waiting layout or dismisses.
 */
package com.teldetor.businesscard.live_v2.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.live_v2.bean.RtcStateBean;
import com.teldetor.businesscard.live_v2.consts.RTCConsts;
import com.teldetor.businesscard.live_v2.listener.OnRtcRequestListener;
import com.teldetor.businesscard.live_v2.provider.IStreamingProvider;
import com.teldetor.businesscard.live_v2.provider.impl.StreamingProviderImpl;
import com.teldetor.businesscard.live_v2.utils.RtcUtils;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

/**
 * 申请连麦的该dialog
 */

public class ViceConferenceDialog extends BaseDialogFragment {

    private View mRoot;
    /**
     * Chooses the first layout shown: 0 shows mLayoutUnConnect, 1 shows mLayoutConnecting, and any
     * other value leaves both as the layout file sets them.
     */
    private int mState;
    private RelativeLayout mLayoutUnConnect;
    private GYImageView mIvAnchorHead;
    private RelativeLayout mLayoutConnecting;
    private TextView mTvAnchorName;
    private GYImageView mIvAnchorHeadLeft;
    private GYImageView mIvViceHead;
    private TextView mTvViceName;
    private TextView mTvConnect;
    private TextView mTvCancelConnect;
    private TextView mTvAnchorNameLeft;
    private String mAnchorName;
    private String mAnchorLogo;
    private String mCircleId;
    private String mAnchorId;
    private boolean mIsLandscape;
    private boolean mIsVideo;
    private int mRoomId;
    private int mLiveId;
    private IStreamingProvider mStreamingProvider;
    /**
     * Optional; each callback in uploadState is skipped while it is null.
     */
    private OnRtcRequestListener mOnRequestListener;
    private TextView mTvRTCInfo;

    /**
     * Every value goes into the fragment arguments so it is available again if the system
     * recreates the dialog; the keys must match those read in initArgument.
     */
    public static ViceConferenceDialog newInstance(boolean isVideo, boolean isLandscape, int state, int roomId, int liveId, String circleId, String anchorId, String anchorLogo, String anchorName) {
        Bundle args = new Bundle();
        args.putInt("state", state);
        args.putInt("roomId", roomId);
        args.putInt("liveId", liveId);
        args.putString("circleId", circleId);
        args.putString("anchorId", anchorId);
        args.putString("anchorLogo", anchorLogo);
        args.putString("anchorName", anchorName);
        args.putBoolean("isLandscape", isLandscape);
        args.putBoolean("isVideo", isVideo);
        ViceConferenceDialog fragment = new ViceConferenceDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.conference_vice_dialog, container, false);
        // Must come before initView, which reads mIsVideo to choose the call-type text.
        initArgument();
        initView();

        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mStreamingProvider = new StreamingProviderImpl();

        if (mState == 0) {

            mLayoutUnConnect.setVisibility(View.VISIBLE);
            mLayoutConnecting.setVisibility(View.GONE);

        } else if (mState == 1) {

            mLayoutUnConnect.setVisibility(View.GONE);
            mLayoutConnecting.setVisibility(View.VISIBLE);

        }
        // A blank logo or name keeps what the layout shows by default; the right-side and
        // left-side anchor views always receive the same value.
        if (StringUtil.isNotBlank(mAnchorLogo)) {
            mIvAnchorHead.setImage(BitmapUrls.getAvatarUrl(mAnchorLogo));
            mIvAnchorHeadLeft.setImage(BitmapUrls.getAvatarUrl(mAnchorLogo));
        }
        if (StringUtil.isNotBlank(mAnchorName)) {
            mTvAnchorName.setText(mAnchorName);
            mTvAnchorNameLeft.setText(mAnchorName);
        }

        if (StringUtil.isNotBlank(UserUtil.getUser().headimg)) {
            mIvViceHead.setImage(BitmapUrls.getAvatarUrl(UserUtil.getUser().headimg));
        }
        mTvViceName.setText(UserUtil.getUser().name);

        // In landscape the dialog is shorter, so these top margins are reduced; for example
        // tv_connect_desc moves up by 13dp converted to pixels.
        if (mIsLandscape) {
            setTopMarginShrink(mIvAnchorHead, 10);
            setTopMarginShrink(mTvConnect, 5);
            setTopMarginShrink(mTvRTCInfo, 13);
            setTopMarginShrink($(mRoot, R.id.layout_headers), 15);
            setTopMarginShrink(mTvCancelConnect, 15);
        }

    }


    /**
     * Missing keys fall back to state 0 (the un-connected layout), ids 0, portrait and a video
     * call; the strings stay null, which the blank checks in onActivityCreated tolerate for logo
     * and name.
     */
    private void initArgument() {
        Bundle args = getArguments();
        mState = args.getInt("state", 0);
        mRoomId = args.getInt("roomId", 0);
        mLiveId = args.getInt("liveId", 0);
        mCircleId = args.getString("circleId");
        mAnchorId = args.getString("anchorId");
        mAnchorLogo = args.getString("anchorLogo");
        mAnchorName = args.getString("anchorName");
        mIsLandscape = args.getBoolean("isLandscape", false);
        mIsVideo = args.getBoolean("isVideo", true);
    }

    private void initView() {
        $c(mRoot, R.id.iv_close);
        mLayoutUnConnect = (RelativeLayout) $(mRoot, R.id.layout_unconnect);
        mIvAnchorHead = (GYImageView) $(mRoot, R.id.iv_anchor_head);
        mLayoutConnecting = (RelativeLayout) $(mRoot, R.id.layout_connecting);
        mTvAnchorName = (TextView) $(mRoot, R.id.tv_anchor);
        mIvAnchorHeadLeft = (GYImageView) $(mRoot, R.id.iv_anchor_head_left);
        mIvViceHead = (GYImageView) $(mRoot, R.id.iv_vice_head);
        mTvViceName = (TextView) $(mRoot, R.id.tv_vice_name);

        mTvConnect = (TextView) $r(mRoot, R.id.tv_connect);
        mTvCancelConnect = (TextView) $r(mRoot, R.id.tv_cancel_connect);
        mTvAnchorNameLeft = (TextView) $r(mRoot, R.id.tv_anchor_left);
        mTvRTCInfo = (TextView) $(mRoot, R.id.tv_connect_desc);
        // rtc_info is a format string; the word inserted means video when mIsVideo is true and
        // audio otherwise.
        if(mIsVideo){
            mTvRTCInfo.setText(String.format(getResources().getString(R.string.rtc_info), "视频"));
        }else{
            mTvRTCInfo.setText(String.format(getResources().getString(R.string.rtc_info), "音频"));
        }
    }

    /**
     * Landscape centres the dialog, 275dp high and as wide as Mobile.SCREEN_WIDTH; portrait sits
     * at the bottom, 288dp high, with the base class width.
     */
    @Override
    protected int getWindowGravity() {
        return mIsLandscape ? Gravity.CENTER : Gravity.BOTTOM;
    }

    @Override
    protected int getDialogHeight() {
        return DensityUtil.dp2px(mIsLandscape ? 275F : 288F);
    }

    @Override
    protected int getDialogWidth() {
        return mIsLandscape ? Mobile.SCREEN_WIDTH : super.getDialogWidth();
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first; the switch then acts only on the three ids below, and any
        // other id does nothing here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_connect:
                uploadState(RTCConsts.StateOper.VICE_APPLY);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_cancel_connect:
                uploadState(RTCConsts.StateOper.VICE_LEAVE_WAITING);
                break;
        }
    }

    /**
     * 上传麦上状态
     *
     * @param oper 101 申请上麦，102 取消上麦
     */
    private void uploadState(final int oper) {
        // The request carries the circle, live and room ids, the operation code and the current
        // user's id; bind(this) ties the subscription to this dialog, and DialogObserver delivers
        // the outcome to onSuccess or onFailure.
        mStreamingProvider.uploadRtcState(mCircleId, mLiveId, mRoomId, oper, UserUtil.getId()).bind(this).subscribe(new DialogObserver<Result<RtcStateBean>>(this) {

            @Override
            public void onSuccess(Result<RtcStateBean> bean) {

                RtcStateBean data = bean.data;

                if (oper == RTCConsts.StateOper.VICE_APPLY) {//申请上麦

                    // The queueId from the server reply goes to the anchor with the request
                    // command; the dialog then stays open on the waiting layout so the user can
                    // still cancel.
                    sendIMMessage(BizTypes.Live.RTC_REQUEST, data.queueId);
                    if (mOnRequestListener != null) {
                        mOnRequestListener.onRequestConferenceSucc(data);
                    }
                    mLayoutUnConnect.setVisibility(View.GONE);
                    mLayoutConnecting.setVisibility(View.VISIBLE);

                } else if (oper == RTCConsts.StateOper.VICE_LEAVE_WAITING) {//取消上麦

                    sendIMMessage(BizTypes.Live.RTC_CANCEL, data.queueId);
                    if (mOnRequestListener != null) {
                        mOnRequestListener.onCancelConferenceSucc(data);
                    }
                    // The isAdded check avoids dismissing a dialog that was already removed, for
                    // instance closed with iv_close while the request was in flight.
                    if (isAdded()) {
                        dismiss();
                    }

                }

            }

            @Override
            public void onFailure(int code, String error) {
                // Error code 44101 shows a confirm dialog titled with the server message, and any
                // other code shows a toast; a blank message shows nothing in either case.
                if (code == 44101) {
                    if (StringUtil.isNotBlank(error)) {
                        new ConfirmDialog(getActivity()).setTitle(error).show();
                    }
                } else {
                    if (StringUtil.isNotBlank(error)) {
                        ToastUtil.showMessage(error);
                    }
                }
            }
        });
    }

    /**
     * Routes the command through RtcUtils, addressed by mAnchorId and mRoomId, together with the
     * queue id from the server reply.
     */
    private void sendIMMessage(int cmd, int queueID) {
        RtcUtils.sendRequest(cmd, mAnchorId, queueID, mRoomId);
    }

    public void setOnRtcRequestListener(OnRtcRequestListener l) {
        mOnRequestListener = l;
    }

    /**
     * Subtracts the converted dp value from the current top margin rather than replacing it, so
     * two calls on one view shrink it twice; the cast needs the parent to supply
     * RelativeLayout.LayoutParams.
     */
    private void setTopMarginShrink(View view, int dp) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.topMargin -= DensityUtil.dp2px(dp);
        view.setLayoutParams(lp);
    }

}
