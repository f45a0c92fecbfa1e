/*
 * Shows a progress dialog on a BaseView for the lifetime of an HTTP request. It shows the dialog
 * in onPreRequest and hides it in onPostRequest, and it ignores success, failure and finish
 * callbacks. It holds the view weakly, so a collected view just skips both steps.
 */
package com.teldetor.businesscard.common.http.observer;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.event.RequestEvent;
import com.teldetor.businesscard.base.view.BaseView;

import java.lang.ref.WeakReference;

/**
 * @desc : http请求结果监听
 */

public class DialogEvent<T extends Result> implements RequestEvent<T> {

    /**
     * Weak so a pending request does not keep a closed screen in memory.
     */
    private WeakReference<BaseView> mBaseView;
    private String mLoadingMessage;

    public DialogEvent(BaseView baseView, String loadingMessage) {
        mBaseView = new WeakReference<>(baseView);
        mLoadingMessage = loadingMessage;
    }

    @Override
    public void onPreRequest() {
        showDialog();
    }

    @Override
    public void onSuccess(T result) {
        // ignore...
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // ignore...
    }

    @Override
    public void onFinish() {
        // ignore...
    }

    @Override
    public void onPostRequest() {
        dismissDialog();
    }

    private boolean checkNull() {
        // True once the view has been garbage-collected, making show and hide no-ops.
        return mBaseView == null || mBaseView.get() == null;
    }

    private void showDialog() {
        if (checkNull()) return;

        mBaseView.get().showProgress(mLoadingMessage);
    }

    private void dismissDialog() {
        if (checkNull()) return;

        mBaseView.get().hideProgress();
    }
}
