/*
 * Network callback that handles only the user-facing side of a request. It toasts when the
 * response code is non-zero or the call fails, and it dismisses an optional loading dialog when
 * the call completes. It does not deliver data; the caller reads it from the request object held
 * here.
 */
package com.teldetor.businesscard.common.callback;

import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.widget.LoadingDialog;

public class NetCallbackWrapper extends NetCallback {

    private LoadingDialog mDialog;

    private ReqCommon mReq;

    /**
     * When false, all three toasts are suppressed, but the dialog is still dismissed.
     */
    private boolean mToastEnabled = true;

    public NetCallbackWrapper() {
        mReq = new ReqResult();
    }

    public NetCallbackWrapper(ReqCommon reqResult) {
        mReq = reqResult;
    }

    public NetCallbackWrapper(LoadingDialog dialog, ReqCommon reqResult) {
        mDialog = dialog;
        mReq = reqResult;
    }

    @Override
    public void onGetSucc() {
        // A successful transfer can still carry a non-zero code; the server message is then shown,
        // or a generic one if it is blank.
        if (mReq != null && mReq.code != 0 && mToastEnabled) {
            ToastUtil.showMessage(StringUtil.isNotBlank(mReq.message) ? mReq.message : "请求服务器失败，请稍候重试..");
        }
    }

    @Override
    public void onComplete() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onGetFaild() {
        if (mToastEnabled) {
            ToastUtil.showMessage("请求服务器失败，请稍候重试..");
        }
    }

    @Override
    public void onGetError() {
        if (mToastEnabled) {
            ToastUtil.showMessage(Constant.NETWORK_ERROR_MSG);
        }
    }

    @Override
    public void setReq(BaseRequest<?> req) {
        // Any request that is not a ReqCommon is ignored, and the previous one stays in place.
        if (req instanceof ReqCommon) {
            mReq = (ReqCommon) req;
        }
    }

    @Override
    public ReqCommon getReq() {
        return mReq;
    }

    public void setDialog(LoadingDialog dialog) {
        mDialog = dialog;
    }

    public LoadingDialog getDialog() {
        return mDialog;
    }

    public NetCallbackWrapper setToastEnabled(boolean toastEnabled) {
        this.mToastEnabled = toastEnabled;
        return this;
    }
}
