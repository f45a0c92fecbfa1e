/*
 * A dialog pinned to the bottom of the screen that shows a horizontal row of waiting users, built
 * from the list passed to newInstance. Each row's view tag holds its index in mWaitingList, and
 * removeWaitingPosition keeps tags, child views and list entries in step as rows go away. A row's
 * cross or agree control uploads state 201 or 202 through StreamingUtils. On a successful reply it
 * sends the matching IM message, removes the row and tells the OnAnchorActionListener. The close
 * button asks for confirmation before calling onStopRTC.
 */
package com.teldetor.businesscard.live.streaming.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.group.ui.GroupDetail;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.live.streaming.bean.RtcUserInfo;
import com.teldetor.businesscard.live.streaming.provider.req.ReqUploadRTCState;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class AnchorConferenceListDialog extends BaseDialogFragment {

    private int mRoomId;
    private int mLiveId;
    private String mCircleId;
    private StreamingUtils.OnAnchorActionListener mActionListener;
    private View mRoot;
    private ImageView mImageCross;
    private HorizontalScrollView mScrollView;
    private LinearLayout mLayoutWaitingList;
    private LayoutInflater mInflater;
    /**
     * Index i here always matches child i of mLayoutWaitingList and a view tag of i. All removals
     * must go through removeWaitingPosition to keep that true.
     */
    private List<RtcUserInfo> mWaitingList;
    private RelativeLayout mLayoutEmpty;

    public static AnchorConferenceListDialog newInstance(int roomId, int liveId,
            String circleId, List<RtcUserInfo> waitingList) {
        Bundle args = new Bundle();
        args.putInt("roomId", roomId);
        args.putInt("liveId", liveId);
        args.putString("circleId", circleId);
        // The cast needs waitingList to be an ArrayList at runtime, or it throws
        // ClassCastException.
        args.putParcelableArrayList("extra_list", (ArrayList<? extends Parcelable>) waitingList);
        AnchorConferenceListDialog fragment = new AnchorConferenceListDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.conference_anchor_list, container, false);
        mInflater = inflater;
        initView();
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has run initView, so the views used by displayResult and addItem
        // already exist here.
        initArguments();
        if (ListUtil.isNotEmpty(mWaitingList)) {
            displayResult(true);
            for (int i = 0; i < mWaitingList.size(); i++) {
                // Passing the loop index as the position gives each row a tag equal to its list
                // index.
                addItem(mWaitingList.get(i), i);
            }
        } else {
            displayResult(false);
        }
    }

    private void initView() {
        mLayoutWaitingList = (LinearLayout) $(mRoot, R.id.layout_waiting_list);
        mImageCross = (ImageView) $r(mRoot, R.id.iv_close);
        mScrollView = (HorizontalScrollView) $(mRoot, R.id.scroll_view_list);
        mLayoutEmpty = (RelativeLayout) $(mRoot, R.id.layout_empty);
        $r(mRoot, R.id.tv_rtc_close);
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        mRoomId = arguments.getInt("roomId");
        mLiveId = arguments.getInt("liveId");
        mCircleId = arguments.getString("circleId");
        // Fetched with the raw Bundle.get and cast, so the parcelled list comes back as
        // RtcUserInfo elements.
        mWaitingList = (List<RtcUserInfo>) arguments.get("extra_list");
    }

    @Override
    protected int getDialogHeight() {
        return DensityUtil.dp2px(215);
    }

    @Override
    protected int getWindowGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Head image and name are set only when they are not blank, so blank values leave the layout's
     * defaults in place. The tag is read later, at click time, and not captured here.
     */
    public void addItem(final RtcUserInfo rtcUserInfo, int position) {
        final View itemView = mInflater.inflate(R.layout.conference_item, null);
        itemView.setTag(position);
        if (StringUtil.isNotBlank(rtcUserInfo.headimg)) {
            GYImageView image = (GYImageView) $(itemView, R.id.image_head);
            image.setImage(rtcUserInfo.headimg);
        }
        if (StringUtil.isNotBlank(rtcUserInfo.name)) {
            TextView tvName = (TextView) $(itemView, R.id.tv_name);
            tvName.setText(rtcUserInfo.name);
        }
        itemView.findViewById(R.id.image_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadRTCState(201, itemView);

            }
        });
        itemView.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The capacity check runs only when the host activity is GroupDetail. In any other
                // host, agreeing always goes on to the upload.
                if (getActivity() != null && getActivity() instanceof GroupDetail) {
                    GroupDetail groupDetail = (GroupDetail) getActivity();
                    if (groupDetail.isRtcUserEnough()) {
                        new ConfirmDialog(getActivity()).setTitle("当前连线人数已达到上限，不能继续连线").show();
                        return;
                    }
                }
                uploadRTCState(202, itemView);
            }
        });
        mLayoutWaitingList.addView(itemView);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_rtc_close:
                // Only the second button carries a listener. The first has null, so it does not
                // call onStopRTC.
                new ConfirmDialog(getActivity())
                        .setTitle("关闭连线后会自动终止连线，并且连线请列表也会清空，是否确认关闭？")
                        .setTwoButtonListener("不关闭", null, "关闭", new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View view) {
                                dialog.dismiss();
                                if (mActionListener != null) {
                                    mActionListener.onStopRTC();
                                }
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * 显示查询结果
     */
    private void displayResult(boolean isResult) {
        mScrollView.setVisibility(isResult ? View.VISIBLE : View.GONE);
        mLayoutEmpty.setVisibility(isResult ? View.GONE : View.VISIBLE);
    }

    /**
     * The row index is read from the tag at click time, and the user id is taken before the
     * request goes out. The reply handler then works with those two values.
     */
    private void uploadRTCState(final int oper, View view) {
        final int childTag = (int) view.getTag();
        final String userId = mWaitingList.get(childTag).userid;

        final ReqUploadRTCState reqUploadRTCState = new ReqUploadRTCState();
        LoadingDialog loadingDialog = new LoadingDialog(getActivity()).show("请稍后...");
        NetCallbackWrapper callback = new NetCallbackWrapper(loadingDialog, reqUploadRTCState) {
            @Override
            public void onGetSucc() {
                if (reqUploadRTCState.code == 0) {
                    int queueId = reqUploadRTCState.queueId;
                    // A zero queueId on a successful code ends handling quietly: no IM message, no
                    // removal and no callback.
                    if (queueId == 0) {
                        return;
                    }
                    // A refusal removes the row but keeps the dialog open, while an agreement also
                    // dismisses the dialog.
                    if (oper == 201) {// 拒绝
                        sendIMMessage(BizTypes.Live.RTC_REFUSE, queueId, userId);
                        RtcUserInfo removeItem = removeWaitingPosition(childTag);
                        if (mActionListener != null) {
                            mActionListener.onRefuse(removeItem);
                        }
                    } else if (oper == 202) {// 同意
                        sendIMMessage(BizTypes.Live.RTC_AGREE, queueId, userId);
                        RtcUserInfo removeItem = removeWaitingPosition(childTag);
                        if (mActionListener != null) {
                            mActionListener.onAgree(removeItem);
                        }
                        dismiss();
                    }
                } else if (reqUploadRTCState.code == 44201 || reqUploadRTCState.code == 44301) {
                    if (reqUploadRTCState.code == 44301) {
                        removeWaitingPosition(childTag);
                    }
                    if (StringUtil.isNotBlank(reqUploadRTCState.message)) {
                        new ConfirmDialog(getActivity()).setTitle(reqUploadRTCState.message).show();
                    } else {
                        if (mActionListener != null) {
                            mActionListener.onException(reqUploadRTCState.code);
                        }
                    }
                } else {
                    // Any other code falls back to NetCallbackWrapper's own success handling.
                    super.onGetSucc();
                }
            }
        };
        StreamingUtils.uploadRTCState(mCircleId, mRoomId, mLiveId, userId, oper, callback);
    }

    private void sendIMMessage(int cmdType, int queueId, String userId) {
        // sendRequest takes userId before queueId, and the room id comes from this dialog's
        // arguments.
        StreamingUtils.sendRequest(cmdType, userId, queueId, mRoomId);
    }


    /**
     * Example: rows tagged 0,1,2,3 with index 1 removed. Tags 2 and 3 become 1 and 2, then view 1
     * and list entry 1 are removed, leaving tags 0,1,2 aligned with the list. When the list
     * empties, the empty layout is shown. index must be a valid position in both the list and the
     * layout.
     */
    public RtcUserInfo removeWaitingPosition(int index) {
        for (int i = index + 1; i < mLayoutWaitingList.getChildCount(); i++) {
            View childAt = mLayoutWaitingList.getChildAt(i);
            int childTag = (int) childAt.getTag();
            childAt.setTag(childTag - 1);
        }
        mLayoutWaitingList.removeViewAt(index);
        RtcUserInfo removed = mWaitingList.remove(index);
        if (mWaitingList.size() <= 0) {
            displayResult(false);
        }
        return removed;
    }

    /**
     * May stay null, because every callback use checks for null first. Rows are still removed and
     * messages still sent, but no listener is told.
     */
    public void setOnAnchorActionListener(StreamingUtils.OnAnchorActionListener actionListener) {
        mActionListener = actionListener;
    }
}
