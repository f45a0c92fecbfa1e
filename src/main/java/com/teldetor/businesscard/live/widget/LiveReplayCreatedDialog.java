/*
 * Dialog fragment that routes taps on a set of share buttons to a share helper built for one live
 * item and follower id; two other buttons close the dialog. newInstance puts the live bean and
 * follower id in the arguments. onActivityCreated reads them back and builds the helper, so share
 * clicks rely on that step having run. The watch-replay button goes through onBackPressed, which
 * runs the base back handling and then fires the optional callback with null. The group-detail
 * button only dismisses and does not fire the callback.
 */
package com.teldetor.businesscard.live.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.ShareNewUIUtil;

public class LiveReplayCreatedDialog extends BaseDialogFragment {

    private static final String EXTRA_MODEL = "extra_model";
    private static final String EXTRA_FOLLOWER = "extra_follower";

    /**
     * Optional, and kept only in a field, so it is lost when the fragment is recreated. It is
     * invoked with null only from onBackPressed.
     */
    private Callback<Void> mCallback;
    private ShareNewUIUtil mShareUtil;

    public static LiveReplayCreatedDialog newInstance(LiveBean live, String followerId) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_MODEL, live);
        args.putString(EXTRA_FOLLOWER, followerId);

        LiveReplayCreatedDialog fragment = new LiveReplayCreatedDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_replay_created, container, false);
        $c(view,
                R.id.btn_share_boss,
                R.id.btn_share_zm,
                R.id.btn_share_wxcircle,
                R.id.btn_share_wx,
                R.id.btn_share_sina,
                R.id.btn_share_qzone,
                R.id.btn_share_qq,
                R.id.btn_share_sms,
                R.id.btn_share_copy_link,
                R.id.btn_watch_replay,
                R.id.btn_goto_group_detail
        );
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reading the arguments here means the share helper is built once the host activity
        // exists, and built again each time the fragment is recreated.
        LiveBean live = (LiveBean) getArguments().getParcelable(EXTRA_MODEL);
        String followerId = getArguments().getString(EXTRA_FOLLOWER);
        //分享
        mShareUtil = ShareUtil.shareLiveTo(getActivity(), live, followerId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_goto_group_detail) {
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_watch_replay) {
            onBackPressed();
        } else if (id == R.id.btn_share_boss) {
            mShareUtil.shareToBoss();
        } else if (id == R.id.btn_share_copy_link) {
            mShareUtil.copyLink();
        } else if (id == R.id.btn_share_qq) {
            mShareUtil.shareToQQ();
        } else if (id == R.id.btn_share_qzone) {
            mShareUtil.shareToQQZone();
        } else if (id == R.id.btn_share_sina) {
            mShareUtil.shareToSina();
        } else if (id == R.id.btn_share_sms) {
            mShareUtil.shareToSMS();
        } else if (id == R.id.btn_share_wx) {
            mShareUtil.shareToWeixin();
        } else if (id == R.id.btn_share_wxcircle) {
            mShareUtil.shareToWeixinCircle();
        } else if (id == R.id.btn_share_zm) {
            mShareUtil.shareToZM();
        }
    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();
        // The callback runs after the base back handling. A null callback is skipped.
        if (mCallback != null)
            mCallback.execute(null);
    }

    @Override
    protected int getWindowGravity() {
        return 0;
    }

    public LiveReplayCreatedDialog setCallback(Callback<Void> callback) {
        mCallback = callback;
        return this;
    }
}
