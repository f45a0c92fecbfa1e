package com.teldetor.base.http.observer;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.event.RequestEvent;
import com.teldetor.base.http.utils.ResponseMessage;
import com.teldetor.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a request: an answer with code 0 goes to onSuccess, any other code and any error
 * (code -1) go to onFailure with the server's message, or the ResponseMessage text for the code
 * when the server sent none; onFinish ends every request. Added RequestEvents see the same steps,
 * before the observer's own methods.
 */
public class ResponseObserver<T extends Result> implements Observer<T> {

    private final List<RequestEvent<T>> mEvents = new ArrayList<>(2);

    public ResponseObserver() {
    }

    /**
     * An observer that ignores the outcome, for requests whose answer nobody needs.
     */
    public static <T extends Result> ResponseObserver<T> emptyObserver() {
        return new ResponseObserver<>();
    }

    public void addEvent(RequestEvent<T> event) {
        if (event != null) {
            mEvents.add(event);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        onPrepare();
    }

    /**
     * The request is about to start. Callers that answer from a cache call it themselves, so the
     * steps come in the same order as for a request.
     */
    public void onPrepare() {
        for (RequestEvent<T> event : mEvents) {
            event.onPreRequest();
        }
    }

    /**
     * The answer (or the error) has come, before onSuccess or onFailure.
     */
    public void onPostRequest() {
        for (RequestEvent<T> event : mEvents) {
            event.onPostRequest();
        }
    }

    @Override
    public void onNext(T result) {
        onPostRequest();
        if (result != null && result.code == 0) {
            for (RequestEvent<T> event : mEvents) {
                event.onSuccess(result);
            }
            onSuccess(result);
        } else {
            int code = result == null ? -1 : result.code;
            String message = result == null ? null : result.message;
            fail(code, message);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onPostRequest();
        fail(-1, null);
        finish();
    }

    @Override
    public void onComplete() {
        finish();
    }

    private void fail(int code, String message) {
        if (StringUtil.isBlank(message)) {
            message = ResponseMessage.convert(code);
        }
        for (RequestEvent<T> event : mEvents) {
            event.onFailure(code, message);
        }
        onFailure(code, message);
    }

    private void finish() {
        for (RequestEvent<T> event : mEvents) {
            event.onFinish();
        }
        onFinish();
    }

    /**
     * The answer came with code 0.
     */
    public void onSuccess(T result) {
    }

    /**
     * The answer came with another code, or the request failed (code -1).
     */
    public void onFailure(int code, String message) {
    }

    /**
     * The request has ended, whatever its outcome.
     */
    public void onFinish() {
    }
}
