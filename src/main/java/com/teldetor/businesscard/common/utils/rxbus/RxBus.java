package com.teldetor.businesscard.common.utils.rxbus;

import com.teldetor.base.http.observable.ObservableWrapper;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 基于RxJava的事件总线。
 * <p>
 * post sends an object to every current subscriber; nothing is kept for later subscribers.
 * toObservable filters by type, toEvent and event give the {@link Event} stream.
 */
public class RxBus {

    private static volatile RxBus sDefault;

    private final Subject<Object> mBus;

    private RxBus() {
        // Serialized, so posts from several threads reach subscribers one at a time.
        mBus = PublishSubject.create().toSerialized();
    }

    public static RxBus getDefault() {
        if (sDefault == null) {
            synchronized (RxBus.class) {
                if (sDefault == null) {
                    sDefault = new RxBus();
                }
            }
        }
        return sDefault;
    }

    /**
     * 发送事件
     */
    public void post(Object event) {
        if (event != null) {
            mBus.onNext(event);
        }
    }

    /**
     * 接收指定类型的事件
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }

    /**
     * 接收{@link Event}事件，可绑定生命周期
     */
    public ObservableWrapper<Event> toEvent() {
        return new ObservableWrapper<>(event());
    }

    public Observable<Event> event() {
        return mBus.ofType(Event.class);
    }
}
