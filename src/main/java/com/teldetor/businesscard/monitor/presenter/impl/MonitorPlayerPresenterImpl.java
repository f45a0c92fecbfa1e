/*
 * Translates player handler messages into view callbacks. Success codes call the matching view
 * method, and failure codes are turned into user-facing error text or a token-error callback.
 * handleMessage returns false in every case, so if it is used as a Handler.Callback the handler's
 * own handleMessage still receives each message.
 */
package com.teldetor.businesscard.monitor.presenter.impl;

import android.os.Message;

import com.teldetor.base.util.Log;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.monitor.presenter.MonitorPlayerPresenter;
import com.teldetor.businesscard.monitor.ui.view.MonitorPlayerView;
import com.teldetor.mobilecard.R;
import com.videogo.errorlayer.ErrorInfo;

public class MonitorPlayerPresenterImpl extends BasePresenterImpl<MonitorPlayerView> implements MonitorPlayerPresenter {

    @Override
    public boolean handleMessage(Message msg) {
        Log.d("MonitorPlayer handleMessage " + msg.what);
        // Codes not listed here are only logged and otherwise ignored.
        switch (msg.what) {
            case 102:
                // 播放成功
                getView().onPlaySuccess();
                break;
            case 103:
            case 206:
                // 播放失败
                handleErrorCode(msg.obj != null ? ((ErrorInfo) msg.obj).errorCode : 0);
                break;

            case 205:
                // 回放成功
                getView().onPlayBackSuccess();
                break;
            case 221:
                // 回放停止
                getView().onPlayBackStopSuccess();
                break;
        }

        // Returning false lets a Handler's own handling continue.
        return false;
    }

    private void handleErrorCode(int errorCode) {
        Log.d("MonitorPlayer handleErrorCode " + errorCode);

        String errorMsg;
        // Each case either sets errorMsg for onPlayFailure or returns early.
        switch (errorCode) {
            case 400901:
                errorMsg = getContext().getString(R.string.monitor_common_error_offline);
                break;
            case 400902:
                getView().onAccessTokenError();
                // Token errors go to onAccessTokenError and skip onPlayFailure entirely.
                return;
            case 400034:
                errorMsg = getContext().getString(R.string.monitor_common_error_timeout);
                break;
            default:
                // Unknown codes are formatted into the generic failure string; for example, 123
                // yields that resource text with 123 substituted.
                errorMsg = getContext().getString(R.string.monitor_common_error_failure, errorCode);
        }

        getView().onPlayFailure(errorMsg);
    }
}
