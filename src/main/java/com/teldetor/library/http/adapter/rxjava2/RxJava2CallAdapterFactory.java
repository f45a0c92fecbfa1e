/*
 * Retrofit asks get about each service method. get claims only Observable return types and reads
 * the element type to choose between emitting bodies and emitting full Responses. The schedulers
 * are fixed once per factory and passed to every adapter it creates.
 */
package com.teldetor.library.http.adapter.rxjava2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 让Retrofit接口方法返回{@link Observable}：Observable&lt;T&gt;发出响应体（非2xx时以{@link HttpException}结束），
 * Observable&lt;Response&lt;T&gt;&gt;发出完整响应。
 * <p>
 * create()在订阅所在线程同步执行；createWithScheduler在subscribeOn线程执行请求、在observeOn线程回调结果。
 */
public final class RxJava2CallAdapterFactory extends CallAdapter.Factory {

    private final Scheduler mSubscribeOn;
    private final Scheduler mObserveOn;

    private RxJava2CallAdapterFactory(Scheduler subscribeOn, Scheduler observeOn) {
        mSubscribeOn = subscribeOn;
        mObserveOn = observeOn;
    }

    public static RxJava2CallAdapterFactory create() {
        // With no schedulers, the call runs synchronously on whatever thread subscribes.
        return new RxJava2CallAdapterFactory(null, null);
    }

    /**
     * 请求在io线程执行，结果在该线程回调
     */
    public static RxJava2CallAdapterFactory createAsync() {
        return new RxJava2CallAdapterFactory(Schedulers.io(), null);
    }

    /**
     * Without an observeOn scheduler, results arrive on the subscribeOn thread.
     */
    public static RxJava2CallAdapterFactory createWithScheduler(Scheduler subscribeOn) {
        return new RxJava2CallAdapterFactory(subscribeOn, null);
    }

    public static RxJava2CallAdapterFactory createWithScheduler(Scheduler subscribeOn, Scheduler observeOn) {
        return new RxJava2CallAdapterFactory(subscribeOn, observeOn);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try its other adapter factories for this method.
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        // A raw Observable carries no element type, so the body type cannot be known.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized"
                    + " as Observable<Foo> or Observable<? extends Foo>");
        }
        // The upper bound handles wildcards, so Observable<? extends Foo> gives Foo.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        boolean isResponse = false;
        Type responseType = observableType;
        // For Observable<Response<Foo>> the adapter emits whole responses and Foo becomes the body
        // type for conversion. Any other element type, as in Observable<Foo>, is emitted as a
        // body.
        if (getRawType(observableType) == Response.class) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException("Response must be parameterized"
                        + " as Response<Foo> or Response<? extends Foo>");
            }
            responseType = getParameterUpperBound(0, (ParameterizedType) observableType);
            isResponse = true;
        }
        return new RxJava2CallAdapter<>(responseType, mSubscribeOn, mObserveOn, isResponse);
    }
}
