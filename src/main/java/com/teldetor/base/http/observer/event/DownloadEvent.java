/*
 * Request lifecycle hooks for a download: before the request is sent, the given progress listener
 * is registered with the shared ProgressManager under the download URL. The other callbacks do
 * nothing.
 */
package com.teldetor.base.http.observer.event;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.listener.OnProgressListener;
import com.teldetor.base.http.utils.ProgressManager;

import okhttp3.ResponseBody;

public class DownloadEvent implements RequestEvent<Result<ResponseBody>> {

    private String mUrl;
    private OnProgressListener mOnProgressListener;

    public DownloadEvent(String url, OnProgressListener listener) {
        mUrl = url;
        mOnProgressListener = listener;
    }

    @Override
    public void onPreRequest() {
        // ProgressManager keeps only a weak reference, so the listener can be collected unless the
        // caller also holds it.
        ProgressManager.getInstance().add(mUrl, mOnProgressListener);
    }

    @Override
    public void onPostRequest() {
    }

    @Override
    public void onSuccess(Result<ResponseBody> o) {
    }

    @Override
    public void onFailure(int code, String msg) {
    }

    @Override
    public void onFinish() {
    }
}
