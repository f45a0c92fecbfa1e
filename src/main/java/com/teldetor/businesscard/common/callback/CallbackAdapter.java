/*
 * Base net callback that ignores success and, on any error, toasts the server message, falling
 * back to a fixed retry-later message when it is blank.
 */
package com.teldetor.businesscard.common.callback;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;

public class CallbackAdapter<T> implements com.teldetor.base.net.Callback<T> {

    @Override
    public void onSuccess(T data) {
    }

    @Override
    public void onError(int code, String msg) {
        if (StringUtil.isBlank(msg)) {
            ToastUtil.showMessage("请求服务器失败，请稍候重试..");
        } else {
            ToastUtil.showMessage(msg);
        }
    }
}
