/*
 * Turns a Retrofit Call into the Observable that a service method returns. adapt builds a
 * CallExecuteObservable and wraps it in BodyObservable unless the method asked for whole
 * Responses. It then applies subscribeOn and observeOn only when the factory supplied those
 * schedulers.
 */
package com.teldetor.library.http.adapter.rxjava2;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;

final class RxJava2CallAdapter<R> implements CallAdapter<R, Object> {

    /**
     * The body type Retrofit uses to choose a converter; for Observable<Response<Foo>> it is Foo.
     */
    private final Type mResponseType;
    private final Scheduler mSubscribeOn;
    private final Scheduler mObserveOn;
    private final boolean mIsResponse;

    RxJava2CallAdapter(Type responseType, Scheduler subscribeOn, Scheduler observeOn, boolean isResponse) {
        mResponseType = responseType;
        mSubscribeOn = subscribeOn;
        mObserveOn = observeOn;
        mIsResponse = isResponse;
    }

    @Override
    public Type responseType() {
        return mResponseType;
    }

    @Override
    public Object adapt(Call<R> call) {
        Observable<Response<R>> responseObservable = new CallExecuteObservable<>(call);
        Observable<?> observable = mIsResponse ? responseObservable : new BodyObservable<>(responseObservable);
        // subscribeOn moves the blocking execute onto that scheduler, and observeOn, added after
        // it, moves the delivery of results.
        if (mSubscribeOn != null) {
            observable = observable.subscribeOn(mSubscribeOn);
        }
        if (mObserveOn != null) {
            observable = observable.observeOn(mObserveOn);
        }
        return observable;
    }
}
