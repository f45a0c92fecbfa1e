/*
 * Base presenter for single-object requests. Its inner ObjectDataObserver sends data to the view's
 * onSuccess, a result without data to onNotExisted, failures to onFailure and completion to
 * onFinish.
 */
package com.teldetor.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.contract.ObjectDataContract;
import com.teldetor.http.observer.ResponseObserver;
import com.teldetor.http.result.Result;

public abstract class ObjectDataPresenter<T, V extends ObjectDataContract.View<T>>
        extends BasePresenter<V> {

    public ObjectDataPresenter(LifecycleOwner owner) {
        super(owner);
    }

    public class ObjectDataObserver extends ResponseObserver<Result<T>> {

        @Override
        public void onSuccess(Result<T> result) {
            // A response that succeeds but carries no data is reported as not existing, not as a
            // failure.
            if (result.hasData()) {
                handleSuccess(result.getData());
            } else {
                getView().onNotExisted();
            }
        }

        @Override
        public void onFailure(int code, String message) {
            handleFailure(code, message);
        }

        @Override
        public void onFinish() {
            getView().onFinish();
        }

        /**
         * Subclasses can override these two hooks to change how data or failures reach the view.
         * The failure code is passed in, but the default view call uses only the message.
         */
        protected void handleSuccess(T data) {
            getView().onSuccess(data);
        }

        protected void handleFailure(int code, String message) {
            getView().onFailure(message);
        }
    }
}
