/*
 * Base screen for live camera streaming. Something must assign mCameraStreamingManager before
 * onResume, since this class only forwards lifecycle calls to it. State callbacks from the manager
 * become messages on a main-looper handler. Starting and stopping both go through
 * onShutterButtonClick, which posts a delayed message; the handler then toggles
 * mShutterButtonPressed, starting the stream on a background thread or stopping it directly. Error
 * states show a dialog offering to end or continue the live stream, and the streaming state
 * dismisses dialogs and calls onStreaming. A pause marks the stream so that the next ready state
 * restarts streaming by itself.
 */
package com.teldetor.businesscard.video;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.teldetor.base.framework.fragment.SimpleActivity;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.qiniu.pili.droid.streaming.CameraStreamingManager;

import org.json.JSONObject;

public abstract class StreamingBaseActivity extends SimpleActivity implements CameraStreamingManager.StreamingStateListener {
    private static final String TAG = "StreamingBaseActivity";
    public static final String Tag = "live";
    /**
     * Values of msg.what that mHandler switches on.
     */
    protected static final int MSG_UPDATE_SHUTTER_BUTTON_STATE = 0;
    protected static final int MSG_DISMISS_DIALOG = 1;
    protected static final int MSG_SHOW_DIALOG = 2;
    protected static final int MSG_CHANGE_STATE = 3;
    /**
     * Tracks whether a start is believed in effect; the shutter message toggles on it, so a second
     * click stops instead of starting again.
     */
    protected boolean mShutterButtonPressed = false;
    /**
     * Set true when streaming resumes from the ready state or from the error dialog; this class
     * never clears it.
     */
    protected boolean isLiving;
    public JSONObject mJSONObject;
	protected Button mBtnStart;

    protected CameraStreamingManager mCameraStreamingManager;
    /**
     * Holds the text for the latest preparing, ready or connecting state; this class only writes
     * it.
     */
    String mStatusMsgContent;
    /**
     * Built on the first error message and reused afterwards, so its title and buttons are set
     * only once.
     */
    private ConfirmDialog mErrorDialog;
    public final ToastDialog toastDialog = new ToastDialog(this);
    /**
     * Set in onPause and cleared by the next ready state, which then restarts streaming, so a
     * paused stream resumes on its own.
     */
    private boolean mStreamPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the display awake only while the activity is resumed; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mCameraStreamingManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reset so that the restart after a resume is treated as a start, not a stop, by the
        // shutter toggle.
        mShutterButtonPressed = false;
        mStreamPause = true;
        mCameraStreamingManager.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCameraStreamingManager.onDestroy();
    }

    @Override
    public void onStateChanged(int state, Object extra) {

        Log.i(TAG, "onStateChanged state:" + state);
        switch (state) {
            // error states: ask whether to continue streaming
            case -1:
            case 5:
            case 6:
            case 9:
            case 14:
                // The text becomes the dialog title.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_DIALOG, "由于网速不好，直播已经停止，是否继续直播？"));
                break;
            // preparing
            case 0:
                mStatusMsgContent = "准备中...";
                break;
            // ready
            case 1:
                mStatusMsgContent = "准备就绪";
                // Only after a pause; the first ready state after creation does not start
                // streaming by itself.
                if (mStreamPause) {
                    mStreamPause = false;
                    isLiving = true;
                    toastDialog.showWaitMessage("连接中...");
                    // Because onPause reset mShutterButtonPressed, the delayed message taken here
                    // starts streaming rather than stopping it.
                    onShutterButtonClick();
                }
                break;
            // connecting
            case 2:
                mStatusMsgContent = "连接中...";
                break;
            // streaming
            case 3:
                // MSG_DISMISS_DIALOG clears the wait message and any error
                // dialog once data is flowing.
                mHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                onStreaming();
                break;
            default:
                break;
        }
        Log.e("live", "onStateChanged :" + state);
    }

    protected void onShutterButtonClick() {
        // Dropping any pending toggle first collapses clicks within 50 ms into one toggle.
        mHandler.removeMessages(MSG_UPDATE_SHUTTER_BUTTON_STATE);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_SHUTTER_BUTTON_STATE), 50);
    }

    /**
     * Bound to the main looper, so flag updates and dialog work run on the UI thread whichever
     * thread sends the message.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_SHUTTER_BUTTON_STATE:
                    if (!mShutterButtonPressed) {
                        // Set before the thread starts, so a click that arrives while
                        // startStreaming is running stops instead of starting twice.
                        mShutterButtonPressed = true;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                boolean res = mCameraStreamingManager.startStreaming();
                                Log.i(TAG, "res:" + res);
                                Log.e(Tag,"run : 正在推流");
                                if (!res) {
                                    // On a failed start the flag is reset back on the main thread,
                                    // so the next click tries to start again.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mShutterButtonPressed = false;
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        mCameraStreamingManager.stopStreaming();
                        mShutterButtonPressed = false;
                        Log.e(Tag,"run : 停止推流推流");
                    }

                    break;
                case MSG_DISMISS_DIALOG:
                    toastDialog.disWaitMessage();
                    if (mErrorDialog != null) {
                        mErrorDialog.dismiss();
                    }
                    break;
                case MSG_SHOW_DIALOG:
                    toastDialog.disWaitMessage();
                    if (mErrorDialog == null) {
                        mErrorDialog = new ConfirmDialog(mCon)
                                .setTitle(msg.obj + "").setCancelable(false)
                                .setTwoButtonListener("结束直播", new ConfirmDialog.OnConfirmDialogClickListener() {
                                    @Override
                                    public void onClick(ConfirmDialog dialog, View v) {
                                        // Subclass hook for ending the live stream.
                                        onFinish();
                                        dialog.dismiss();
                                    }
                                }, "继续直播", new ConfirmDialog.OnConfirmDialogClickListener() {
                                    @Override
                                    public void onClick(ConfirmDialog dialog, View v) {
                                        // Retries directly on the UI thread without going through
                                        // the shutter toggle, so mShutterButtonPressed keeps its
                                        // current value.
                                        mCameraStreamingManager.startStreaming();
                                        isLiving = true;
                                        dialog.dismiss();
                                    }
                                });
                    }
                    mErrorDialog.show();
                    // Runs on every error message, after the dialog has been shown.
                    onNetworkError();
                    break;
                case MSG_CHANGE_STATE:
                    // Passes the message's arg1 and arg2 straight to NetHelper.changeLiveState.
                    NetHelper.changeLiveState(msg.arg1,msg.arg2);
                    break;
                default:
                    Log.e(TAG, "Invalid message");
                    break;
            }
        }
    };

    /**
     * Subclass hooks: onFinish from the end-live button, onStreaming on state 3, and
     * onNetworkError after each error dialog.
     */
    protected abstract void onFinish();
    protected abstract void onStreaming();
    protected abstract void onNetworkError();
}
