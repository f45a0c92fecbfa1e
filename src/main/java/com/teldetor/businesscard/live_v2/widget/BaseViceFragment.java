/*
 * Base fragment for the secondary broadcaster's side of a co-hosted RTC conference.
 * onActivityCreated reads the arguments packed by buildBundle, binds the stop, back and share
 * buttons, then calls the subclass hooks initView and initRTCManager. initRTCManager must create
 * mRTCStreamingManager before any start. startConference joins on a background thread, and the
 * success and failure callbacks switch to the UI thread to toggle the stop button and call the
 * subclass hooks. The user's confirmation, a kick-out by the host and the anchor leaving each end
 * in stopConference followed by showFinishDialog, whose button calls onClickRtcEnd.
 */
package com.teldetor.businesscard.live_v2.widget;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.ActivityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.streaming.StreamingFragment;
import com.teldetor.businesscard.live_v2.provider.impl.StreamingProviderImpl;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCUserEventListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseViceFragment extends BaseFragment {

    // 副播连线页面是否处于前台
    public static boolean RUNNING = false;

    /**
     * When true, onActivityCreated moves the back button and action bar down by the status bar
     * height; it is read only there, so it must be set before that callback.
     */
    private boolean mFitsSystemWindows = false;

    public String mCircleId;
    public LiveBean mLiveBean;
    /**
     * Room id from the arguments; startConferenceInternal passes it to the manager as a decimal
     * string, e.g. 1024 becomes "1024".
     */
    public int mRoomId;
    public String mViceToken;
    /**
     * A leaving user whose id equals this one ends the conference and shows the finish dialog.
     */
    public String mAnchorId;
    public String mFollowerId;
    public View mLoading;
    public View mRoot;

    private Button mBtnStop;
    private View mBtnBack;

    private View mLayoutActions;



    /**
     * Created by the subclass in initRTCManager and released in onDestroy; startConferenceInternal
     * dereferences it without a null check.
     */
    protected RTCMediaStreamingManager mRTCStreamingManager;

    /**
     * Set true only by the start-success callback and false only by stopConference; it turns
     * repeated start or stop calls into no-ops.
     */
    protected boolean mIsConferenceStarted = false;

    /**
     * The start-success callback cancels this task without a null check, so it must be assigned
     * before a start can succeed.
     */
    protected TimeOutTask mTimeoutTask;
    /**
     * Shared timer for the timeout task; it is cancelled in onDestroy, after which it cannot
     * schedule anything.
     */
    protected Timer mTimer = new Timer();
    /**
     * Built lazily once and reused, so several end events show at most one dialog.
     */
    protected ConfirmDialog mFinishDialog;
    /**
     * Set only by TimeOutTask; it lets showStopDialog go ahead even though the conference never
     * started.
     */
    private boolean canExit;
    /**
     * Optional; it receives join and leave events together with the current participant count.
     */
    private StreamingFragment.OnRtcUserListener mOnRtcUserListener;
    protected LoadingDialog mLoadingDialog;


    /**
     * The roomId argument is stored under "extra_name" and read back as mRoomId. These keys must
     * match initArguments.
     */
    public static Bundle buildBundle(String circleId, LiveBean liveBean, int roomId, String token, String anchorId, String followerId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", circleId);
        bundle.putInt("extra_name", roomId);
        bundle.putString("extra_token", token);
        bundle.putString("anchorId", anchorId);
        bundle.putParcelable("extra_model", liveBean);
        bundle.putString("followerId", followerId);
        return bundle;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in mRoot because onActivityCreated and the subclasses look up child views from it.
        mRoot = inflater.inflate(getRootLayoutId(), container, false);
        return mRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initView and initRTCManager so subclasses see the room, token and ids;
        // the fragment needs the arguments from buildBundle, or getArguments returns null.
        initArguments();

        $c(mRoot, R.id.conference_share);
        mBtnStop = (Button) $r(mRoot, R.id.btn_stop);

        mBtnBack = $r(mRoot, R.id.iv_back);
        mLayoutActions = $(mRoot, R.id.layout_actions);

        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }

        // initView runs before initRTCManager, and both run after the loading dialog exists.
        initView();
        initRTCManager();
        if (mFitsSystemWindows) {
            addTopButtonExtraMargin();
        }
    }

    private void addTopButtonExtraMargin() {
        setViewTopMargin(mBtnBack);
        setViewTopMargin(mLayoutActions);
    }

    /**
     * Replaces the top margin with the status bar height rather than adding to it; a null view is
     * skipped, and the cast requires the parent to supply MarginLayoutParams.
     */
    private void setViewTopMargin(View view) {
        if (view != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.topMargin = Mobile.STATUS_BAR_HEIGHT;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Keys mirror buildBundle; a missing key gives null, or 0 for the room id.
     */
    private void initArguments() {
        Bundle args = getArguments();
        mCircleId = args.getString("extra_id");
        mLiveBean = args.getParcelable("extra_model");
        mRoomId = args.getInt("extra_name");
        mViceToken = args.getString("extra_token");
        mAnchorId = args.getString("anchorId");
        mFollowerId = args.getString("followerId");
    }

    public abstract void initRTCManager();

    public abstract void initView();

    public abstract int getRootLayoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer first keeps a pending timeout from reporting after the fragment is
        // gone; then the manager is released.
        mTimer.cancel();
        if (mRTCStreamingManager != null) {
            mRTCStreamingManager.destroy();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The stop button and the back arrow both route through onBackPressed, so both ask for
        // confirmation.
        switch (v.getId()) {
            case R.id.btn_stop:
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.conference_share:
                ShareUtil.shareLive(getActivity(), mLiveBean, mFollowerId);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static, so every instance shares it and the latest resume or pause decides its value.
        RUNNING = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        RUNNING = false;
    }

    /**
     * Always returns true; when already started it does nothing, otherwise it hands the join to
     * AsyncTask's background executor so the caller is not blocked.
     */
    protected boolean startConference() {
        if (mIsConferenceStarted) {
            return true;
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                startConferenceInternal();
            }
        });
        return true;
    }

    /**
     * Joins with the current user id, the room id as a string and the token; both callbacks reach
     * views only through runOnUiThread.
     */
    protected boolean startConferenceInternal() {
        mRTCStreamingManager.startConference(UserUtil.getId(), mRoomId + "", mViceToken, new RTCStartConferenceCallback() {
            @Override
            public void onStartConferenceSuccess() {
                dismissProgressDialog();
                mIsConferenceStarted = true;
                // Cancelling the timeout stops it from reporting code 301 after a successful join;
                // purge drops the cancelled task from the timer's queue.
                mTimeoutTask.cancel();
                mTimer.purge();

                // A detached fragment has no activity, so the UI update and onStartRtcSucc are
                // skipped in that case.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnStop.setVisibility(View.VISIBLE);
                            onStartRtcSucc();
                        }
                    });
                }
            }

            @Override
            public void onStartConferenceFailed(final int errorCode) {
                dismissProgressDialog();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The flag stays false on failure, so startConference can be called
                            // again.
                            mBtnStop.setVisibility(View.GONE);
                            onStartRtcFail(errorCode);
                        }
                    });
                }
            }
        });
        return true;
    }



    /**
     * Clearing the flag right after stopping means a second end event, such as a kick-out followed
     * by the anchor leaving, neither stops twice nor calls onStopRtc twice.
     */
    protected boolean stopConference() {
        if (!mIsConferenceStarted) {
            return true;
        }
        mRTCStreamingManager.stopConference();
        mIsConferenceStarted = false;
        // The manager is stopped even without an activity; only the button update and onStopRtc
        // are skipped.
        if (getActivity() == null) {
            return true;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBtnStop.setVisibility(View.GONE);
                onStopRtc();
            }
        });
        return true;
    }


    /**
     * isAdded guards the getActivity call; the dismiss itself is posted to the UI thread because
     * the callers may be on other threads.
     */
    private void dismissProgressDialog() {
        if (isAdded() && mLoadingDialog != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    protected abstract void onStopRtc();



    protected abstract void onStartRtcFail(int errorCode);

    protected abstract void onStartRtcSucc();

    /**
     * While joining is in progress and no timeout has fired, it only shows a toast. Otherwise it
     * asks for confirmation, and the ending button stops the conference and shows the finish
     * dialog; the other button has no listener.
     */
    protected void showStopDialog() {
        if (!mIsConferenceStarted && !canExit) {
            ToastUtil.showMessage("正在连线中，暂不能结束连线");
            return;
        }
        new ConfirmDialog(getActivity()).setTitle("是否结束连线？")
                .setTwoButtonListener("结束", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        dialog.dismiss();
                        stopConference();
                        showFinishDialog();
                    }
                }, "不结束", null)
                .show();
    }

    /**
     * Returns at once if the activity is finishing. The dialog cannot be cancelled, so its single
     * button, which calls onClickRtcEnd, is the only way out; a dialog already showing is not
     * shown again.
     */
    protected void showFinishDialog() {
        if (ActivityUtil.isFinishing(getActivity())) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFinishDialog == null) {
                    mFinishDialog = new ConfirmDialog(getActivity())
                        .setTitle("连线结束")
                        .setSingleButtonListener(new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View v) {
                                dialog.dismiss();
                                onClickRtcEnd();
                            }
                        })
                        .setCancelable(false);
                } else {
                    if (mFinishDialog.isShowing()) {
                        return;
                    }
                }
                mFinishDialog.show();
            }
        });

    }

    protected abstract void onRtcReady();

    protected abstract void onClickRtcEnd();

    public void onBackPressed() {
        showStopDialog();
    }



    /**
     * READY hands off to onRtcReady, a kick-out by the host is handled like a confirmed stop, and
     * every other state is ignored.
     */
    protected RTCConferenceStateChangedListener mRtcStateChangeListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int errorCode) {
            switch (state) {
                case READY:
                    onRtcReady();
                    break;
                case USER_KICKOUT_BY_HOST:
                    stopConference();
                    showFinishDialog();
                    break;
                default:
                    break;
            }
        }
    };

    protected RTCUserEventListener mRTCUserEventListener = new RTCUserEventListener() {
        @Override
        public void onUserJoinConference(final String remoteUserId) {
            if (mOnRtcUserListener != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The participant count is read when the runnable runs on the UI thread,
                        // not when the event arrived.
                        mOnRtcUserListener.onUserJoin(remoteUserId, ListUtil.getSize(mRTCStreamingManager.getParticipants()));
                    }
                });
            }
        }

        @Override
        public void onUserLeaveConference(final String remoteUserId) {
            // The conference is stopped on the callback's thread before the UI work is posted, so
            // it stops even when the fragment has no activity.
            if (StringUtil.equals(remoteUserId, mAnchorId)) {
                stopConference();
            }
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (StringUtil.equals(remoteUserId, mAnchorId)) {
                        showFinishDialog();
                    }
                    if (mOnRtcUserListener != null) {
                        mOnRtcUserListener.onUserLeave(remoteUserId, ListUtil.getSize(mRTCStreamingManager.getParticipants()));
                    }
                }
            });
        }


    };

    public void setOnRtcUserListener(StreamingFragment.OnRtcUserListener onRtcUserListener) {
        mOnRtcUserListener = onRtcUserListener;
    }
    private StreamingProviderImpl mStreamingProvider;
    /**
     * Returns null until initRTCManager has created the manager, then the manager's participant
     * list.
     */
    public List<String> getAllUsersInRtc() {
        List<String> allUsers = null;
        if (mRTCStreamingManager != null) {
            allUsers = mRTCStreamingManager.getParticipants();
        }
        return allUsers;
    }

    /**
     * Runs on the Timer's thread when joining takes too long. It reports state 301 for the current
     * user through a provider created lazily and then reused, then sets canExit so the stop dialog
     * may be used. mLiveBean must be non-null.
     */
    class TimeOutTask extends TimerTask {
        @Override
        public void run() {
            if (mStreamingProvider == null) {
                mStreamingProvider = new StreamingProviderImpl();
            }
            mStreamingProvider.uploadRtcState(mCircleId, mLiveBean.id, mRoomId, 301, UserUtil.getId())
                    .bind(this)
                    .subscribe(ResponseObserver.emptyObserver());
            canExit = true;
            ToastUtil.showMessage("连接超时！");
        }
    }

    /**
     * Takes effect only if called before onActivityCreated, where the flag is read.
     */
    public void setFitsSystemWindows(boolean fitsSystemWindows) {
        mFitsSystemWindows = fitsSystemWindows;
    }
}
