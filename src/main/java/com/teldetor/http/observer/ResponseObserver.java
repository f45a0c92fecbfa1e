/*
 * Turns an RxJava result stream into success, failure and finish hooks, and passes each step to
 * the registered events before the subclass hook. onSubscribe keeps the Disposable for dispose and
 * fires onPreRequest. onNext picks success or failure from the result, onError maps the throwable
 * to an error code, and both onError and onComplete end in finish, which runs at most once. Events
 * must be added before subscribing if they are to see onPreRequest.
 */
package com.teldetor.http.observer;

import com.teldetor.http.observer.event.RequestEvent;
import com.teldetor.http.result.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * 请求的观察者：结果isSuccess时回调onSuccess，否则（含网络异常、HTTP错误）回调onFailure，最后回调onFinish。
 * 通过addEvent加入的RequestEvent在请求前后与各回调时同样得到通知（如显示/关闭加载框）。
 */
public class ResponseObserver<T extends Result> implements Observer<T> {

    /** 网络不可用或连接失败时的错误码 */
    public static final int ERROR_NETWORK = -1;
    /** 其他异常（如解析失败）时的错误码 */
    public static final int ERROR_UNKNOWN = -2;

    /**
     * Events are called in the order they were added, each one before the matching subclass hook.
     */
    private final List<RequestEvent<T>> mEvents = new ArrayList<>();
    private Disposable mDisposable;
    /**
     * Guards finish so that onPostRequest and onFinish fire at most once for this observer.
     */
    private boolean mFinished;

    public ResponseObserver() {
    }

    public void addEvent(RequestEvent<T> event) {
        if (event != null) {
            mEvents.add(event);
        }
    }

    /**
     * 取消请求；之后不再回调
     */
    public void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public boolean isDisposed() {
        return mDisposable != null && mDisposable.isDisposed();
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        for (RequestEvent<T> event : mEvents) {
            event.onPreRequest();
        }
    }

    @Override
    public void onNext(T result) {
        if (result != null && result.isSuccess()) {
            for (RequestEvent<T> event : mEvents) {
                event.onSuccess(result);
            }
            onSuccess(result);
        } else {
            // A null result counts as a failure with ERROR_UNKNOWN and no message; otherwise the
            // result supplies its own code and message.
            int code = result != null ? result.getErrorCode() : ERROR_UNKNOWN;
            String message = result != null ? result.getErrorMessage() : null;
            notifyFailure(code, message);
        }
    }

    @Override
    public void onError(Throwable e) {
        // An HTTP error reports its status code as the failure code, for example 404.
        if (e instanceof HttpException) {
            notifyFailure(((HttpException) e).code(), e.getMessage());
        } else if (e instanceof IOException) {
            notifyFailure(ERROR_NETWORK, "网络连接失败，请检查网络");
        } else {
            notifyFailure(ERROR_UNKNOWN, e != null ? e.getMessage() : null);
        }
        finish();
    }

    @Override
    public void onComplete() {
        finish();
    }

    private void notifyFailure(int code, String message) {
        for (RequestEvent<T> event : mEvents) {
            event.onFailure(code, message);
        }
        onFailure(code, message);
    }

    private void finish() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        for (RequestEvent<T> event : mEvents) {
            event.onPostRequest();
            event.onFinish();
        }
        onFinish();
    }

    /**
     * 请求成功且结果isSuccess
     */
    public void onSuccess(T result) {
    }

    /**
     * 请求失败或结果不是isSuccess
     */
    public void onFailure(int code, String message) {
    }

    /**
     * 请求结束，成功失败都会调用
     */
    public void onFinish() {
    }
}
