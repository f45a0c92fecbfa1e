/*
 * Observer for Result responses that registers one event whose only action is to show a failure's
 * message as a toast. Success, pre-request, post-request and finish callbacks are empty.
 */
package com.teldetor.base.http.observer;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.event.RequestEvent;
import com.teldetor.base.util.ToastUtil;

public class ToastObserver<T extends Result> extends ResponseObserver<T> {

    public ToastObserver(){
        addEvent(new Event());
    }

    private class Event implements RequestEvent<T> {
        @Override
        public void onFailure(int code, String message) {
            ToastUtil.showMessage(message);
        }

        @Override
        public void onSuccess(T data) {

        }

        @Override
        public void onPreRequest() {

        }

        @Override
        public void onPostRequest() {

        }

        @Override
        public void onFinish() {

        }
    }
}
