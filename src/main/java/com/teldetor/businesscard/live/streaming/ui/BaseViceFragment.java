/*
 * Shared base for a guest's link-up screens. It reads the arguments, drives the conference life
 * cycle through RTCMediaStreamingManager and shows the stop and finish dialogs, leaving the
 * layout, the manager setup and the UI reactions to subclasses. onActivityCreated reads the
 * arguments, then calls initView and initRTCManager, and the manager's READY state calls
 * onRtcReady, which a subclass answers with startConference. The start callback sets
 * mIsConferenceStarted and clears mCanStop, cancels the timeout task and schedules a join task
 * that allows stopping 15 seconds later. A host kick or the anchor leaving stops the conference
 * and shows the finish dialog, whose button calls onClickRtcEnd.
 */
package com.teldetor.businesscard.live.streaming.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.streaming.StreamingFragment;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.live.streaming.provider.req.ReqUploadRTCState;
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
    /**
     * Inflated in onCreateView and used by subclasses to find their views.
     */
    public View mRoot;
    public View mLoading;
    /**
     * 圈子ID,直播所属圈子的Id
     */
    public String mCircleId;
    /**
     * 直播项目的对象
     */
    public LiveBean mLiveBean;
    /**
     * 视频连线房间ID
     */
    public int mRoomId;
    /**
     * 视频连线房间密码
     */
    public String mViceToken;
    /**
     * 主播Id
     */
    public String mAnchorId;

    public String mFollowerId;

    /**
     * Set only after the start callback succeeds and cleared in stopConference; it turns repeated
     * starts after success, and stops without a start, into no-ops.
     */
    protected boolean mIsConferenceStarted = false;
    protected ConfirmDialog mFinishDialog;
    /**
     * Read by onBackPressed: true lets the user confirm ending, false only shows a notice. It is
     * false from a successful start until the join task runs, and set true again on a failed
     * start.
     */
    protected boolean mCanStop = true; // 默认可以停止
    /**
     * One timer runs both the timeout and the join tasks on its own thread; onDestroy cancels it,
     * after which it accepts no more tasks.
     */
    protected Timer mTimer = new Timer();
    /**
     * Only sets mCanStop back to true, and runs on the timer thread.
     */
    private TimerTask mJoinTask = new TimerTask() {
        @Override
        public void run() {
            // 连线成功
            mCanStop = true;
        }
    };
    protected RTCMediaStreamingManager mRTCStreamingManager;
    protected TimeOutTask mTimeoutTask;
    /**
     * Told of guests joining and leaving, together with the current participant count.
     */
    private StreamingFragment.OnRtcUserListener mOnRtcUserListener;

    /**
     * The keys must match initArguments; the room id is stored under extra_name and the live bean
     * as a Parcelable.
     */
    public static Bundle buildBundle(String id, LiveBean liveBean, int roomId, String token,String anchorId, String followerId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", id);
        bundle.putInt("extra_name", roomId);
        bundle.putString("extra_token", token);
        bundle.putString("anchorId",anchorId);
        bundle.putParcelable("extra_model",liveBean);
        bundle.putString("followerId",followerId);
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getRootLayoutId lets each subclass choose the layout; it is inflated without attaching
        // to the container.
        mRoot = inflater.inflate(getRootLayoutId(), container, false);
        return mRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read first because initView and initRTCManager use the fields this fills.
        initArguments();
        $c(mRoot, R.id.conference_share,R.id.iv_back);
        mBtnStop = (Button) $r(mRoot, R.id.btn_stop);
        // The dialog is created once and kept across repeated calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        initView();
        initRTCManager();
    }

    private void initArguments() {
        Bundle args = getArguments();
        mCircleId = args.getString("extra_id");
        mLiveBean = args.getParcelable("extra_model");
        mRoomId = args.getInt("extra_name");
        mViceToken = args.getString("extra_token");
        mAnchorId = args.getString("anchorId");
        mFollowerId = args.getString("followerId");
    }

    public abstract void initView();

    public abstract void initRTCManager();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops pending timeout and join tasks so neither runs after the
        // screen is gone; the static deinit runs even when no manager was created.
        mTimer.cancel();
        if (mRTCStreamingManager != null) {
            mRTCStreamingManager.destroy();
        }
        RTCMediaStreamingManager.deinit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // btn_stop has no break, so it falls through to iv_back and both go through onBackPressed.
        switch (v.getId()){
            // 停止连麦
            case R.id.btn_stop:
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.conference_share:
                ShareUtil.shareLive(getActivity(),mLiveBean,mFollowerId);
        }
    }

    /**
     * Static, so every instance shares it: true between onResume and onPause of whichever instance
     * ran last.
     */
    public static boolean RUNNING;

    @Override
    public void onResume() {
        super.onResume();
        RUNNING = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        RUNNING = false;
    }

    /**
     * Records that mJoinTask has been scheduled once, so the next successful start replaces it
     * with a new task.
     */
    private boolean isTimerScheduled = false;

    protected RTCConferenceStateChangedListener mRtcStateChangeListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int extra) {
            // States other than READY and a host kick are ignored. No thread switch happens here,
            // so onRtcReady and the stop path run on whichever thread the manager calls from.
            switch (state) {
                case READY:
                    onRtcReady();
                    break;
                case USER_KICKOUT_BY_HOST: {
                    stopConference();
                    showFinishDialog();
                    break;
                }
            }
        }
    };

    protected RTCUserEventListener mRTCUserEventListener = new RTCUserEventListener() {
        @Override
        public void onUserJoinConference(final String userId) {
            if (mOnRtcUserListener != null) {
                // The listener is told on the main thread; the participant count is read when the
                // runnable runs, not when the event arrived.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOnRtcUserListener.onUserJoin(userId, ListUtil.getSize(mRTCStreamingManager.getParticipants()));
                    }
                });
            }
        }

        @Override
        public void onUserLeaveConference(final String userId) {
            if (getActivity() == null) {
                return;
            }
            // Only the anchor leaving ends the link-up; any other user leaving is just reported to
            // the listener.
            if (StringUtil.equals(userId, mAnchorId)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopConference();
                        showFinishDialog();
                    }
                });
            }
            if (mOnRtcUserListener != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOnRtcUserListener.onUserLeave(userId, ListUtil.getSize(mRTCStreamingManager.getParticipants()));
                    }
                });
            }
        }
    };

    private Button mBtnStop;

    protected abstract void onRtcReady();

    protected void onClickRtcEnd() {

    }

    protected abstract void onStartRtcSucc();

    protected abstract void onStartRtcFail(int errorCode);

    protected abstract void onStopRtc();

    /**
     * Always returns true. The flag is set only in the success callback, so it guards only against
     * calls made after a successful start.
     */
    protected boolean startConference() {
        if (mIsConferenceStarted) {
            return true;
        }

        // The start request runs on AsyncTask's background executor, off the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                startConferenceInternal();
            }
        });

        return true;
    }

    protected boolean startConferenceInternal() {
        // Joins with the current user id, the room id as a string and the token from the
        // arguments; every view change in the callbacks is posted with runOnUiThread.
        mRTCStreamingManager.startConference(UserUtil.getId(), mRoomId + "", mViceToken, new RTCStartConferenceCallback() {
            @Override
            public void onStartConferenceSuccess() {
                dismissProgressDialog();
                mIsConferenceStarted = true;
                mCanStop = false;
                // Cancelling the 15-second timeout task and purging the timer keeps a late timeout
                // from reporting a failure after a successful join; mTimeoutTask must have been
                // set by initRTCManager.
                mTimeoutTask.cancel();
                mTimer.purge();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnStop.setVisibility(View.VISIBLE);
                            onStartRtcSucc();
                        }
                    });
                }
                // A TimerTask cannot be rescheduled, so a fresh join task replaces one already used.
                if (isTimerScheduled) {
                    mJoinTask.cancel();
                    mJoinTask = new TimerTask() {
                        @Override
                        public void run() {
                            // 连线成功
                            mCanStop = true;
                        }
                    };
                }
                // A screen left while joining has cancelled its timer, which takes no more tasks.
                if (getActivity() != null) {
                    // 15 * 1000 = 15000 ms after joining, mCanStop turns true and the user may end
                    // the link-up.
                    mTimer.schedule(mJoinTask,15 * 1000); // 再延时15s 设置为可以结束连线
                    isTimerScheduled = true;
                }
            }

            @Override
            public void onStartConferenceFailed(final int errorCode) {
                // 连线失败
                mCanStop = true;
                dismissProgressDialog();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the stop button is hidden and the subclass reports the
                            // error code.
                            mBtnStop.setVisibility(View.GONE);
                            onStartRtcFail(errorCode);
                        }
                    });
                }
            }
        });
        return true;
    }

    protected LoadingDialog mLoadingDialog;

    protected boolean stopConference() {
        // Returns true either way; with no running conference nothing happens, so the kick,
        // anchor-leave and dialog paths can all call it.
        if (!mIsConferenceStarted) {
            return true;
        }
        mRTCStreamingManager.stopConference();
        mBtnStop.setVisibility(View.GONE);
        mIsConferenceStarted = false;
        // onStopRtc lets the subclass reset its own link-up UI after the manager has stopped.
        onStopRtc();
        return true;
    }

    /**
     * 关闭 ProgressDialog
     */
    private void dismissProgressDialog() {
        // isAdded guards the getActivity call below; the dismiss is posted to the main thread
        // because the callers are the start callbacks.
        if (isAdded() && mLoadingDialog != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Confirming closes the dialog, ends the conference and then shows the finish dialog; the
     * second button is given a null listener.
     */
    protected void showStopDialog() {
        new ConfirmDialog(getActivity())
                .setTitle("是否结束连线？")
                .setTwoButtonListener("结束",
                        new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View v) {
                                dialog.dismiss();
                                stopConference();
                                showFinishDialog();
                            }
                        },
                        "不结束", null)
                .show();
    }

    protected void showFinishDialog() {
        // Built once and reused; a dialog already showing is not shown again, so the kick and
        // anchor-leave paths cannot stack two. It cannot be cancelled, so leaving it goes through
        // its button and onClickRtcEnd.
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
        } else if (mFinishDialog.isShowing()){
            return;
        }
        mFinishDialog.show();
    }


    public void onBackPressed() {
        // 是否可以结束连线
        if (mCanStop){
            showStopDialog();
        }else {
            new ConfirmDialog(getActivity())
                    .setTitle("正在连线中，暂不能结束连线")
                    .show();
        }
    }

    public abstract int getRootLayoutId();

    /**
     * Runs on the timer thread 15 seconds after initRTCManager unless a successful start cancels
     * it. It reports status code 301 for this circle, room, live and user with the callback's
     * toast turned off, then shows its own timeout toast.
     */
    class TimeOutTask extends TimerTask {
        @Override
        public void run() {
            // 上传连线失败状态
            ReqUploadRTCState state = new ReqUploadRTCState();
            StreamingUtils.uploadRTCState(
                    mCircleId,mRoomId,mLiveBean.id, UserUtil.getId(),
                    301,
                    new NetCallbackWrapper(state)
                            .setToastEnabled(false));
            // The timer's thread can not show a toast, so it is shown on the main thread.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showMessage("连接超时！");
                    }
                });
            }
        }
    }

    public void setOnRtcUserListener(StreamingFragment.OnRtcUserListener listener) {
        this.mOnRtcUserListener = listener;
    }

    /**
     * Returns null, not an empty list, before a manager exists.
     */
    public List<String> getAllUsersInRtc() {
        if (mRTCStreamingManager != null) {
            return mRTCStreamingManager.getParticipants();
        }
        return null;
    }

}
