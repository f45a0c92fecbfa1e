/*
 * A dialog that lets the signed-in user ask a live anchor to join them as co-host, or withdraw
 * that request. newInstance packs the room, live, circle and anchor details into the arguments.
 * onCreateView binds the views and reads those arguments back. onActivityCreated then picks one of
 * two layouts from the state, fills in both users' avatars and names, and moves views up in
 * landscape. Clicks send state 101 (request) or 102 (cancel) through uploadState. A successful
 * reply sends an IM message to the anchor, notifies the listener, and either switches to the
 * connecting layout or closes the dialog.
 */
package com.teldetor.businesscard.live.streaming.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.live.streaming.provider.req.ReqUploadRTCState;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

public class ViceConferenceDialog extends BaseDialogFragment {

    /**
     * Optional; it is told only about successful server replies, and a null listener means nobody
     * is notified.
     */
    private StreamingUtils.OnRequestListener mOnRequestListener;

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

    /**
     * mState 0 shows the not-connected layout and 1 shows the connecting layout; any other value
     * leaves both layouts as the XML inflated them.
     */
    private int mState, mRoomId, mLiveId;
    private String mCircleId;
    private String mAnchorId;
    private String mAnchorLogo;
    private String mAnchorName;
    private boolean mIsLandscape;
    private View mRoot;

    /**
     * The values travel in the arguments Bundle, which the framework restores with the fragment,
     * so they survive re-creation instead of living only in fields.
     */
    public static ViceConferenceDialog newInstance(boolean isLandscape, int state, int roomId, int liveId, String
            circleId, String anchorId, String anchorLogo, String anchorName) {
        Bundle args = new Bundle();
        args.putInt("state", state);
        args.putInt("roomId", roomId);
        args.putInt("liveId", liveId);
        args.putString("circleId", circleId);
        args.putString("anchorId", anchorId);
        args.putString("anchorLogo", anchorLogo);
        args.putString("anchorName", anchorName);
        args.putBoolean("isLandscape", isLandscape);

        ViceConferenceDialog fragment = new ViceConferenceDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The views are bound before the arguments are read; both must be done before
        // onActivityCreated, which uses the views and the fields together.
        mRoot = inflater.inflate(R.layout.conference_vice_dialog, container, false);
        initView();
        initArgument();
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mState == 0) {
            mLayoutUnConnect.setVisibility(View.VISIBLE);
            mLayoutConnecting.setVisibility(View.GONE);
        } else if (mState == 1) {
            mLayoutUnConnect.setVisibility(View.GONE);
            mLayoutConnecting.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNotBlank(mAnchorLogo)) {
            mIvAnchorHead.setImage(BitmapUrls.getAvatarUrl(mAnchorLogo));
            mIvAnchorHeadLeft.setImage(BitmapUrls.getAvatarUrl(mAnchorLogo));
        }
        if (StringUtil.isNotBlank(mAnchorName)) {
            mTvAnchorName.setText(mAnchorName);
            mTvAnchorNameLeft.setText(mAnchorName);
        }
        // The avatar is replaced only for a non-blank headimg, but the name is set
        // unconditionally, so a null name shows as empty text.
        if (StringUtil.isNotBlank(UserUtil.getUser().headimg)) {
            mIvViceHead.setImage(BitmapUrls.getAvatarUrl(UserUtil.getUser().headimg));
        }
        mTvViceName.setText(UserUtil.getUser().name);

        // Each call subtracts from the margin the view currently has, so running this twice on the
        // same views would move them up twice as far.
        if (mIsLandscape) {
            setTopMarginShrink(mIvAnchorHead, 10);
            setTopMarginShrink(mTvConnect, 5);
            setTopMarginShrink($(mRoot, R.id.tv_connect_desc), 13);
            setTopMarginShrink($(mRoot, R.id.layout_headers), 15);
            setTopMarginShrink(mTvCancelConnect, 15);
        }
    }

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
    }

    private void initView() {
        $c(mRoot, R.id.iv_close);
        mLayoutUnConnect = $(mRoot, R.id.layout_unconnect);
        mIvAnchorHead = $(mRoot, R.id.iv_anchor_head);
        mLayoutConnecting = $(mRoot, R.id.layout_connecting);
        mTvAnchorName = $(mRoot, R.id.tv_anchor);
        mIvAnchorHeadLeft = $(mRoot, R.id.iv_anchor_head_left);
        mIvViceHead = $(mRoot, R.id.iv_vice_head);
        mTvViceName = $(mRoot, R.id.tv_vice_name);
        mTvConnect = $r(mRoot, R.id.tv_connect);
        mTvCancelConnect = $r(mRoot, R.id.tv_cancel_connect);
        mTvAnchorNameLeft = $r(mRoot, R.id.tv_anchor_left);
    }

    @Override
    protected int getWindowGravity() {
        // Centred in landscape, and pinned to the bottom like a sheet in portrait.
        return mIsLandscape ? Gravity.CENTER : Gravity.BOTTOM;
    }

    @Override
    protected int getDialogHeight() {
        return DensityUtil.dp2px(mIsLandscape ? 250.0F : 288.0F);
    }

    @Override
    protected int getDialogWidth() {
        // Landscape spans the whole screen width; portrait keeps whatever width the base dialog
        // uses.
        return mIsLandscape ? Mobile.SCREEN_WIDTH : super.getDialogWidth();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_connect:
                // 101 asks the server to queue this user for co-hosting.
                uploadState(101);
                break;
            case R.id.tv_cancel_connect:
                // 102 withdraws that request.
                uploadState(102);
                break;
        }
    }

    private void uploadState(int toState) {
        // The loading dialog and req are handed to NetCallbackWrapper; onGetSucc then reads code,
        // message and queueId from req.
        final LoadingDialog loading = new LoadingDialog(getActivity()).show("请稍后...");
        final ReqUploadRTCState req = new ReqUploadRTCState();
        StreamingUtils.uploadRTCState(mCircleId, mRoomId, mLiveId, UserUtil.getId(), toState,
                new NetCallbackWrapper(loading, req) {
            @Override
            public void onGetSucc() {
                // A non-zero code is a failure. 44101 shows its message in a confirm dialog, any
                // other code shows a toast, and a blank message shows nothing at all.
                if (req.code != 0) {
                    if (req.code == 44101) {
                        if (StringUtil.isNotBlank(req.message)) {
                            new ConfirmDialog(ViceConferenceDialog.this.getActivity()).setTitle(req.message).show();
                        }
                    } else if (StringUtil.isNotBlank(req.message)) {
                        ToastUtil.showMessage(req.message);
                    }
                } else {
                    // After a successful request the anchor is notified over IM with the queue id,
                    // and the layout switches to connecting so the cancel button becomes
                    // reachable.
                    if (toState == 101) {
                        sendIMMessage(BizTypes.Live.RTC_REQUEST, req.queueId);
                        if (mOnRequestListener != null) {
                            mOnRequestListener.onRequestConferenceSucc(req);
                        }
                        mLayoutUnConnect.setVisibility(View.GONE);
                        mLayoutConnecting.setVisibility(View.VISIBLE);
                    } else if (toState == 102) {
                        sendIMMessage(BizTypes.Live.RTC_CANCEL, req.queueId);
                        if (mOnRequestListener != null) {
                            mOnRequestListener.onCancelConferenceSucc(req);
                        }
                        // The reply can arrive after the fragment was removed, so dismiss is
                        // called only while it is still added.
                        if (ViceConferenceDialog.this.isAdded()) {
                            ViceConferenceDialog.this.dismiss();
                        }
                    }
                }
            }
        });
    }

    private void sendIMMessage(int type, int queueId) {
        // The message goes to the anchor and carries the server's queue id plus this room id.
        StreamingUtils.sendRequest(type, mAnchorId, queueId, mRoomId);
    }

    public void setOnRequestListener(StreamingUtils.OnRequestListener onRequestListener) {
        mOnRequestListener = onRequestListener;
    }

    /**
     * The cast requires the view to be a direct child of a RelativeLayout. For example, dp 15
     * lowers topMargin by 15 dp in pixels, and setting the params again makes the change take
     * effect in layout.
     */
    private void setTopMarginShrink(View child, int dp) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
        params.topMargin -= DensityUtil.dp2px(dp);
        child.setLayoutParams(params);
    }
}
