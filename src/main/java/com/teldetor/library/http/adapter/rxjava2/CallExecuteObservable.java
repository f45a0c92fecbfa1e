/*
 * Runs a Retrofit call synchronously on the subscribing thread, emits its one Response and then
 * completes. Each subscription clones the call, because a Call may execute only once, and hands
 * out a CallDisposable whose dispose cancels that clone. After disposal nothing more reaches the
 * observer, and errors that arrive after completion go to RxJavaPlugins.
 */
package com.teldetor.library.http.adapter.rxjava2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 每次订阅执行一次请求（克隆的Call，同步execute），发出响应后结束；取消订阅即取消请求。
 */
final class CallExecuteObservable<T> extends Observable<Response<T>> {

    private final Call<T> mOriginalCall;

    CallExecuteObservable(Call<T> originalCall) {
        mOriginalCall = originalCall;
    }

    @Override
    protected void subscribeActual(Observer<? super Response<T>> observer) {
        Call<T> call = mOriginalCall.clone();
        CallDisposable disposable = new CallDisposable(call);
        observer.onSubscribe(disposable);
        // Downstream may dispose inside onSubscribe, and in that case the request is never
        // started.
        if (disposable.isDisposed()) {
            return;
        }

        boolean terminated = false;
        try {
            Response<T> response = call.execute();
            if (!disposable.isDisposed()) {
                observer.onNext(response);
            }
            if (!disposable.isDisposed()) {
                // Set before onComplete, so an exception thrown from onComplete is treated as
                // coming after the end of the stream and goes to the global handler.
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            if (terminated) {
                RxJavaPlugins.onError(t);
            } else if (!disposable.isDisposed()) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }
    }

    private static final class CallDisposable implements Disposable {

        private final Call<?> mCall;
        /**
         * Volatile because dispose may run on another thread while execute blocks.
         */
        private volatile boolean mDisposed;

        CallDisposable(Call<?> call) {
            mCall = call;
        }

        @Override
        public void dispose() {
            mDisposed = true;
            mCall.cancel();
        }

        @Override
        public boolean isDisposed() {
            return mDisposed;
        }
    }
}
