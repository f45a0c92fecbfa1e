/*
 * Passes results that page scripts send back, keyed by method name or by an integer type, to an
 * optional adapter. Calls are ignored when there is no adapter.
 */
package com.teldetor.businesscard.browser.js;

import android.webkit.JavascriptInterface;

/**
 * 通过JS得到的返回结果
 */
public class JSResult {
    public static final String METHOD_NAME = "JSResult";
    private OnResultAdapter mOnResultListener;

    public JSResult(OnResultAdapter onResultListener) {
        mOnResultListener = onResultListener;
    }

    @JavascriptInterface
    public void onMethodResponse(String methodName, String result) {
        if (mOnResultListener != null) {
            mOnResultListener.onGetResult(methodName, result);
        }
    }

    @JavascriptInterface
    public void setResult(int type, String result) {
        if (mOnResultListener != null) {
            mOnResultListener.onGetResult(type, result);
        }
    }


    /**
     * Both overloads default to doing nothing, so a subclass overrides only the form it needs.
     */
    public static abstract class OnResultAdapter {
        public void onGetResult(int type, String result) {
        }

        public void onGetResult(String methodName, String result) {
        }
    }

}
