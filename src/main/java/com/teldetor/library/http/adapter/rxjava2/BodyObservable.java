/*
 * Unwraps each Retrofit Response into its body for the downstream observer. A non-2xx response
 * becomes an HttpException error and marks the stream as terminated. After that, a later
 * onComplete from upstream is dropped, and a later error goes to RxJavaPlugins instead of a second
 * terminal call.
 */
package com.teldetor.library.http.adapter.rxjava2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import retrofit2.Response;

/**
 * 把响应转成响应体：2xx发出body，否则以HttpException结束。
 */
final class BodyObservable<T> extends Observable<T> {

    private final Observable<Response<T>> mUpstream;

    BodyObservable(Observable<Response<T>> upstream) {
        mUpstream = upstream;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        mUpstream.subscribe(new BodyObserver<T>(observer));
    }

    private static final class BodyObserver<R> implements Observer<Response<R>> {

        private final Observer<? super R> mObserver;
        /**
         * Set once an HTTP error has been sent, because an Rx observer must receive no event after
         * a terminal one.
         */
        private boolean mTerminated;

        BodyObserver(Observer<? super R> observer) {
            mObserver = observer;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // The upstream Disposable is passed straight through, so disposing downstream cancels
            // the call itself.
            mObserver.onSubscribe(disposable);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onNext(Response<R> response) {
            if (response.isSuccessful()) {
                mObserver.onNext(response.body());
            } else {
                mTerminated = true;
                Throwable t = new HttpException(response);
                try {
                    mObserver.onError(t);
                } catch (Throwable inner) {
                    // If the downstream onError itself throws, a fatal throwable is rethrown;
                    // otherwise both throwables go together to the global handler.
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }

        @Override
        public void onComplete() {
            // Suppressed after an HTTP error, because onError has already ended the stream.
            if (!mTerminated) {
                mObserver.onComplete();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (!mTerminated) {
                mObserver.onError(throwable);
            } else {
                // 已以HttpException结束时，后来的错误交给全局处理
                Throwable broken = new AssertionError(
                        "This should never happen! Report as a bug with the full stacktrace.");
                broken.initCause(throwable);
                RxJavaPlugins.onError(broken);
            }
        }
    }
}
