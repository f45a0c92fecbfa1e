/*
 * Network callback that forwards each event to an optional delegate and, without one, shows a
 * toast for errors and failures. The two messages are fixed at construction, and setNetCallback
 * can be chained and replaces any earlier delegate.
 */
package com.teldetor.businesscard.common.callback;

import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.Constant;

public class NetCallbackAdapter extends NetCallback {

    private String mErrorMsg;
    private String mFaildMsg;
    private NetCallback mCallback;

    public NetCallbackAdapter() {
        this.mErrorMsg = Constant.NETWORK_ERROR_MSG;
        this.mFaildMsg = "请求服务器失败，请稍候重试..";
    }

    /**
     * Passing a blank string here silences both toasts, since blank messages are skipped below.
     */
    public NetCallbackAdapter(String errormsg) {
        this.mErrorMsg = errormsg;
        this.mFaildMsg = errormsg;
    }

    public NetCallbackAdapter(String errormsg, String faildmsg) {
        this.mErrorMsg = errormsg;
        this.mFaildMsg = faildmsg;
    }

    public NetCallbackAdapter setNetCallback(NetCallback callback) {
        this.mCallback = callback;
        return this;
    }

    @Override
    public void onGetSucc() {
        // With no delegate, a success is dropped silently.
        if (mCallback != null) {
            mCallback.onGetSucc();
        }
    }

    @Override
    public void onComplete() {
        if (mCallback != null) {
            mCallback.onComplete();
        }
    }

    @Override
    public void onGetFaild() {
        // Once a delegate is set it takes priority, and the stored toast messages are never shown.
        if (mCallback != null) {
            mCallback.onGetFaild();
        } else if (StringUtil.isNotBlank(mFaildMsg)) {
            ToastUtil.showMessage(mFaildMsg);
        }
    }

    @Override
    public void onGetError() {
        if (mCallback != null) {
            mCallback.onGetError();
        } else if (StringUtil.isNotBlank(mErrorMsg)) {
            ToastUtil.showMessage(mErrorMsg);
        }
    }
}
