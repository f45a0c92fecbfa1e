/*
 * A bottom dialog where the anchor handles viewers' requests to join the live stream by voice or
 * video. The waiting list passed in the arguments becomes one inflated row per user, and each row
 * has a refuse control and an agree control. A tap reports the decision through the streaming
 * provider. On success the dialog sends an IM message through RtcUtils, removes the row and its
 * list entry together, and tells the action listener. Each row's tag holds its index in
 * mWaitingList, and removeWaitingPosition keeps the two aligned. The presenter and listener are
 * optional: when they are null, the limit check passes and the callbacks are skipped.
 */
package com.teldetor.businesscard.live_v2.widget;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.http.observer.DialogEvent;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.live_v2.bean.RtcStateBean;
import com.teldetor.businesscard.live_v2.bean.RtcUserInfo;
import com.teldetor.businesscard.live_v2.consts.RTCConsts;
import com.teldetor.businesscard.live_v2.listener.OnAnchorActionListener;
import com.teldetor.businesscard.live_v2.presenter.IRtcStreamingPresenter;
import com.teldetor.businesscard.live_v2.provider.IStreamingProvider;
import com.teldetor.businesscard.live_v2.provider.impl.StreamingProviderImpl;
import com.teldetor.businesscard.live_v2.utils.RtcUtils;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class AnchorConferenceListDialog extends BaseDialogFragment{
    private static final String TAG = "连麦操作";
    /**
     * The list is cast to ArrayList so it can be stored as parcelables, so callers must pass an
     * ArrayList; any other List type throws ClassCastException here.
     */
    public static AnchorConferenceListDialog newInstance(int roomId, int liveId, String circleId,List<RtcUserInfo> waitingList){
        Bundle bundle = new Bundle();
        bundle.putInt("roomId",roomId);
        bundle.putInt("liveId",liveId);
        bundle.putString("circleId",circleId);
        bundle.putParcelableArrayList("extra_list", (ArrayList<? extends Parcelable>) waitingList);
        AnchorConferenceListDialog conferenceListDialog = new AnchorConferenceListDialog();
        conferenceListDialog.setArguments(bundle);
        return conferenceListDialog;
    }

    private LayoutInflater mInflater;

    private int mRoomId;    // 当前直播间id
    private int mLiveId;    // 直播场次id
    private String mCircleId;   // 圈子id

    private IStreamingProvider mStreamingProvider;

    private OnAnchorActionListener mActionListener;

    private HorizontalScrollView mScrollView;
    private LinearLayout mLayoutWaitingList;
    private RelativeLayout mLayoutEmpty;

    // 关闭
    private ImageView mImageCross;

    private List<RtcUserInfo> mWaitingList;

    private View mRoot;

    @Override
    protected int getWindowGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getDialogHeight() {
        return  DensityUtil.dp2px(215);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.conference_anchor_list, container, false);
        mInflater = inflater;
        // Views are looked up here, but the arguments are only read in onActivityCreated. Rows are
        // added there, once both mInflater and mLayoutWaitingList exist.
        initView();
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initArguments();
        mStreamingProvider = new StreamingProviderImpl();

        // When the list has entries, each row is added with its index as its position; otherwise
        // only the empty layout is visible.
        if (ListUtil.isNotEmpty(mWaitingList)){
            displayResult(true);
            for (int i = 0; i < mWaitingList.size(); i++) {
                addItem(mWaitingList.get(i),i);
            }
        }else {
            displayResult(false);
        }
    }

    private void initView() {
        mLayoutWaitingList = $(mRoot, R.id.layout_waiting_list);
        mImageCross = $r(mRoot,R.id.iv_close);
        mScrollView = $(mRoot,R.id.scroll_view_list);
        mLayoutEmpty = $(mRoot,R.id.layout_empty);
        $r(mRoot,R.id.tv_rtc_close);
    }

    private void initArguments() {
        Bundle args = getArguments();
        mRoomId = args.getInt("roomId");
        mLiveId = args.getInt("liveId");
        mCircleId = args.getString("circleId");
        // This reads back the parcelable ArrayList that newInstance stored under "extra_list".
        mWaitingList = (List<RtcUserInfo>) args.get("extra_list");
    }

    private IRtcStreamingPresenter presenter;

    public void setPresenter(IRtcStreamingPresenter presenter) {
        this.presenter = presenter;
    }

    public void addItem(RtcUserInfo rtcInfo,int position){
        // The row is inflated without a parent and appended at the end. Its tag is its index in
        // mWaitingList, so the third user's row is tagged 2.
        final View itemView = mInflater.inflate(R.layout.conference_item, null);
        itemView.setTag(position);
        // A blank image URL or name leaves the layout's default in that row.
        if (StringUtil.isNotBlank(rtcInfo.headimg)){
            GYImageView imHead = $(itemView,R.id.image_head);
            imHead.setImage(rtcInfo.headimg);
        }
        if (StringUtil.isNotBlank(rtcInfo.name)){
            TextView tvName = $(itemView,R.id.tv_name);
            tvName.setText(rtcInfo.name);
        }
        View imCross = itemView.findViewById(R.id.image_cross);
        imCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拒绝连麦,调用server进行拒绝连麦
                Log.e(TAG,"主播点击拒绝，拒绝连麦，开始上报状态");
                uploadRTCState(RTCConsts.StateOper.ANCHOR_REFUSE,itemView);

            }
        });
        //同意,调用server进行连麦
        View tvAgree = itemView.findViewById(R.id.tv_agree);
        //判断当前是否已达到上限，还能不能连麦
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked before any server call, so nothing is reported while the
                // limit is reached.
                if (isEnoughVice()) {
                    //当前连线人数已达到上限，不能继续连线
                    new ConfirmDialog(getActivity())
                            .setTitle("当前连线人数已达到上限，不能继续连线")
                            .show();
                    return;
                }
                Log.e(TAG,"主播点击同意，同意连麦，开始上报状态");
                uploadRTCState(RTCConsts.StateOper.ANCHOR_WAITING,itemView);
            }
        });
        mLayoutWaitingList.addView(itemView);
    }

    /**
     *
     * @return true 表示当前人数已达上限,不能继续连麦！
     */
    boolean isEnoughVice(){
        // Without a presenter the limit counts as not reached, so agreeing goes ahead.
        return presenter != null && presenter.isEnoughVice();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_rtc_close:
                String dialogTitle = "关闭连线后会自动终止连线，并且连线请列表也会清空，是否确认关闭？";
                new ConfirmDialog(getActivity()).setTitle(dialogTitle)
                        .setTwoButtonListener("不关闭",null,"关闭", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();

                        // The list dialog closes before the listener is asked to stop the
                        // connection.
                        dismiss();
                        // 停止连线
                        if (mActionListener != null){
                            mActionListener.onStopRTC();
                        }
                    }
                }).show();
                break;
        }
    }

    private void displayResult(boolean show){
        mScrollView.setVisibility(show ? View.VISIBLE : View.GONE);
        mLayoutEmpty.setVisibility(show ? View.GONE : View.VISIBLE);
    }


    private void uploadRTCState(final int oper, View itemView){
        // 上报连麦状态
        final int childTag = (int) itemView.getTag();
        // If the tag is not a valid index, nothing is reported; for example, a list of size 2 and
        // a tag of 2 return here.
        if (mWaitingList.size() <= childTag) {
            return;
        }
        // The user id is read before the request, so the callbacks use the user that was tapped.
        final String userId = mWaitingList.get(childTag).userid;
        mStreamingProvider.uploadRtcState(mCircleId,mLiveId,mRoomId,oper,userId)
                .bind(this).subscribe(new ResponseObserver<Result<RtcStateBean>>() {
            {
                // This initializer block attaches a DialogEvent bound to this dialog to the
                // observer before subscribe runs.
                addEvent(new DialogEvent<>(AnchorConferenceListDialog.this, null));
            }
            @Override
            public void onSuccess(Result<RtcStateBean> result) {
                int queueId = result.data.queueId;
                // A queueId of 0 ends handling: no IM message is sent, no row is removed and no
                // listener is called.
                if (queueId == 0) return;
                if (oper == RTCConsts.StateOper.ANCHOR_REFUSE) { //拒绝
                    Log.e(TAG,"onSuccess: server拒绝连麦成功");
                    //发送拒绝的连麦通道消息，并通知视图
                    sendIMMessage(BizTypes.Live.RTC_REFUSE,queueId,userId);
                    RtcUserInfo info = removeWaitingPosition(childTag);
                    if (mActionListener != null){
                        mActionListener.onRefuse(info);
                    }
                } else if (oper == RTCConsts.StateOper.ANCHOR_WAITING) {    //同意
                    Log.e(TAG,"onSuccess: server同意连麦成功，开始发送通道消息");
                    //发送同意的连麦通道消息，并通知视图
                    sendIMMessage(BizTypes.Live.RTC_AGREE,queueId,userId);
                    RtcUserInfo info = removeWaitingPosition(childTag);
                    if (mActionListener != null){
                        mActionListener.onAgree(info);
                    }
                    // Only agreeing closes the dialog; after a refusal it stays open so the anchor
                    // can handle the remaining requests.
                    dismiss();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // For 44201 and 44301 the server's message is shown in a dialog, or the listener
                // gets the code when the message is blank; 44301 also removes the row. Any other
                // code only shows a non-empty message as a toast.
                if (code == 44201 || code == 44301){
                    if (code == 44301) {
                        removeWaitingPosition(childTag);
                    }
                    if (StringUtil.isNotBlank(message)){
                        new ConfirmDialog(getActivity()).setTitle(message).show();
                    }else {
                        if (mActionListener != null) {
                            mActionListener.onException(code);
                        }
                    }
                }else {
                    if (StringUtil.isNotEmpty(message))
                        ToastUtil.showMessage(message);
                }
            }
        });
    }

    private void sendIMMessage(int msgType,int queueId,String userId){
        // RtcUtils takes the user id before the queue id, so the arguments are reordered here.
        RtcUtils.sendRequest(msgType,userId,queueId,mRoomId);
    }

    public RtcUserInfo removeWaitingPosition(int position){
        // Tags after the removed row shift down by one before the removal, while the indexes still
        // match the old layout. For example, tags 0, 1, 2, 3 with position 1 become 0, 2→1, 3→2,
        // then child 1 is removed, so every tag again equals its index in mWaitingList.
        for (int i = position + 1; i < mLayoutWaitingList.getChildCount(); i++) {
            View childAt = mLayoutWaitingList.getChildAt(i);
            int oldTag = (int) childAt.getTag();
            childAt.setTag(oldTag - 1);
        }
        mLayoutWaitingList.removeViewAt(position);
        RtcUserInfo remove = mWaitingList.remove(position);
        // When the last entry goes, the scroll list is hidden and the empty layout is shown.
        if (mWaitingList.size() <= 0){
            displayResult(false);
        }
        return remove;
    }



    public void setOnAnchorActionListener(OnAnchorActionListener actionListener){
        this.mActionListener = actionListener;
    }
}
