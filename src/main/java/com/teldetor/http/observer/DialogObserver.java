/*
 * Adds a DialogEvent to a ResponseObserver. The event shows a loading dialog in onPreRequest,
 * dismisses it in onPostRequest and, if enabled, toasts the error message in onFailure. The view
 * can be any DialogContract.View, such as DialogView; with a null view every step does nothing.
 * The shorter constructors use the shared loading text and turn error toasts on.
 */
package com.teldetor.http.observer;

import com.teldetor.common.AppConfig;
import com.teldetor.contract.DialogContract;
import com.teldetor.http.observer.event.RequestEvent;
import com.teldetor.http.result.Result;
import com.teldetor.library.common.R;

/**
 * 在请求过程中，展示Loading的Dialog
 *
 */
@SuppressWarnings("unused")
public class DialogObserver<T extends Result> extends ResponseObserver<T> {

    public DialogObserver(DialogContract.View dialogView) {
        this(dialogView, null, true);
    }

    public DialogObserver(DialogContract.View dialogView, String loadingMessage) {
        this(dialogView, loadingMessage, true);
    }

    public DialogObserver(DialogContract.View dialogView, String loadingMessage, boolean toastOnError) {
        super();
        addEvent(new DialogEvent<>(dialogView, loadingMessage, toastOnError));
    }

    /**
     * Declares its own T, which hides the outer class's T; the outer constructor infers it with
     * the diamond.
     */
    public class DialogEvent<T extends Result> implements RequestEvent<T> {

        private DialogContract.View mDialogView;
        private String mLoadingMessage;
        private boolean mToastOnError = true; // true，默认在调用 onFailure()时展示errorMessage

        public DialogEvent(DialogContract.View dialogView, String message, boolean toastOnError) {
            mDialogView = dialogView;
            // A null message is replaced with the loading string from the application context; an
            // empty string is passed on unchanged, and DialogView's own blank check then falls
            // back to the same text.
            mLoadingMessage = message != null ? message : AppConfig.getContext().getString(R.string.common_tips_loading);
            mToastOnError = toastOnError;
        }

        @Override
        public void onPreRequest() {
            if (mDialogView != null) {
                mDialogView.showDialog(mLoadingMessage);
            }
        }

        @Override
        public void onPostRequest() {
            if (mDialogView != null) {
                mDialogView.dismissDialog();
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            // Toasts only when enabled; errorCode is ignored.
            if (mToastOnError && mDialogView != null) {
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
