/*
 * Dialog fragment shown after a live session ends, offering share targets, watching the replay, or
 * leaving. newInstance packs the live bean, follower id and circle id into the arguments;
 * onActivityCreated reads them back and builds one share helper that every share button uses.
 * Watching the replay opens the live detail screen and finishes the host activity, while the
 * group-detail button and back only finish the host.
 */
package com.teldetor.businesscard.live_v2.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.ShareNewUIUtil;

/**
 * 直播结束后，创建回放成功弹窗
 */

public class LiveReplayCreatedDialog extends BaseDialogFragment {

    private String mCircleId;
    private LiveBean mLiveBean;
    private String mFollowerId;
    /**
     * Null until onActivityCreated, so the share clicks depend on that callback having run first.
     */
    private ShareNewUIUtil mShareUtil;

    /**
     * The argument keys must match the ones read in onActivityCreated.
     */
    public static LiveReplayCreatedDialog newInstance(LiveBean liveBean, String circleId, String followerId) {
        Bundle args = new Bundle();
        args.putParcelable("extra_model", liveBean);
        args.putString("extra_follower", followerId);
        args.putString("circleId", circleId);
        LiveReplayCreatedDialog fragment = new LiveReplayCreatedDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_live_replay_created, container, false);
        // Registers every button in the layout so that each click reaches onClick below.
        $c(root, R.id.btn_share_boss, R.id.btn_share_zm,
                R.id.btn_share_wxcircle, R.id.btn_share_wx, R.id.btn_share_sina,
                R.id.btn_share_qzone, R.id.btn_share_qq, R.id.btn_share_sms,
                R.id.btn_share_copy_link, R.id.btn_watch_replay, R.id.btn_goto_group_detail
        );
        return root;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mLiveBean = getArguments().getParcelable("extra_model");
        mFollowerId = getArguments().getString("extra_follower");
        mCircleId = getArguments().getString("circleId");
        // Built once from the live bean and follower id; all share targets reuse it.
        mShareUtil = ShareUtil.shareLiveTo(getActivity(), mLiveBean, mFollowerId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_share_boss:
                mShareUtil.shareToBoss();
                break;
            case R.id.btn_share_zm:
                mShareUtil.shareToZM();
                break;
            case R.id.btn_share_wxcircle:
                mShareUtil.shareToWeixinCircle();
                break;
            case R.id.btn_share_wx:
                mShareUtil.shareToWeixin();
                break;
            case R.id.btn_share_sina:
                mShareUtil.shareToSina();
                break;
            case R.id.btn_share_qzone:
                mShareUtil.shareToQQZone();
                break;
            case R.id.btn_share_qq:
                mShareUtil.shareToQQ();
                break;
            case R.id.btn_share_sms:
                mShareUtil.shareToSMS();
                break;
            case R.id.btn_share_copy_link:
                mShareUtil.copyLink();
                break;
            case R.id.btn_watch_replay:
                // Passes the live id and videoSize from the bean, then finishes the host so back
                // does not return to the ended session.
                LiveDetailActivity.start(getActivity(), mCircleId, mLiveBean.id, mFollowerId, mLiveBean.videoSize);
                getActivity().finish();
                break;
            case R.id.btn_goto_group_detail:
                getActivity().finish();
                break;
        }
    }

    @Override
    protected int getWindowGravity() {
        return 0;
    }

    /**
     * Back finishes the host activity as well as the dialog; the null check covers a detached
     * fragment.
     */
    @Override
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
