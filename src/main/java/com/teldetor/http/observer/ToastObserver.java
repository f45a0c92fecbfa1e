/*
 * Adds an event to a ResponseObserver that shows no dialog and only toasts the error message
 * through the given view on failure; with a null view it does nothing.
 */
package com.teldetor.http.observer;

import com.teldetor.contract.DialogContract;
import com.teldetor.http.observer.event.RequestEvent;
import com.teldetor.http.result.Result;

/**
 * 在请求过程中，只处理错误提示
 *
 */
@SuppressWarnings("unused")
public class ToastObserver<T extends Result> extends ResponseObserver<T> {

    private DialogContract.View mDialogView;

    public ToastObserver(DialogContract.View dialogView) {
        this.mDialogView = dialogView;
        addEvent(new Event());
    }

    /**
     * A non-static inner class, so it reads the outer mDialogView and shares the outer T.
     */
    private class Event implements RequestEvent<T> {

        @Override
        public void onPreRequest() { }

        @Override
        public void onPostRequest() { }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            if (mDialogView != null) {
                mDialogView.toast(errorMessage);
            }
        }

        @Override
        public void onSuccess(T result) { }

        @Override
        public void onFinish() {

        }

    }

}
