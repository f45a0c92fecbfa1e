/*
 * Turns raw network events into a typed success or error callback by reading the parsed response
 * from the shared request object once the transfer succeeds.
 */
package com.teldetor.businesscard.common.callback;

import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.provider.req.ReqCommon;

public class CallbackCompat<T> extends NetCallbackAdapter {

    private ReqCommon<T> req;

    private com.teldetor.base.net.Callback<T> callback;

    public CallbackCompat(ReqCommon<T> req, com.teldetor.base.net.Callback<T> callback) {
        this.req = req;
        this.callback = callback;
    }

    @Override
    public void onGetSucc() {
        // Code 0 counts as success; any other code is forwarded with the response message.
        if (req.code == 0) {
            callback.onSuccess(req.getData());
        } else {
            callback.onError(req.code, req.message);
        }
    }

    @Override
    public void onGetError() {
        // Transport failures have no server code, so -1 is reported instead.
        callback.onError(-1, Constant.NETWORK_ERROR_MSG);
    }

    @Override
    public void onGetFaild() {
        callback.onError(-1, "请求服务器失败，请稍候重试..");
    }
}
