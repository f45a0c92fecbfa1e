/*
 * Wraps an RxJava Observable and hands back versions of it composed with a ThreadTransformer, a
 * lifecycle transformer from LifecycleUtil, or both. Each method returns a new Observable and
 * leaves the wrapped one as it is, so several bindings can be made from one wrapper.
 */
package com.teldetor.base.http.observable;

import com.teldetor.base.http.transformer.ThreadTransformer;
import com.teldetor.base.http.utils.LifecycleUtil;
import com.teldetor.base.util.Log;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

public class ObservableWrapper<T> {

    private Observable<T> mActual;

    public ObservableWrapper(Observable<T> actual) {
        mActual = actual;
    }

    public Observable<T> getActual() {
        return mActual;
    }

    /**
     * The thread transformer is applied first, then lifecycle binding, so that nothing already
     * on its way to the main thread is delivered after the component's end.
     */
    public Observable<T> bind(Object object) {
        // The thread-bound Observable is wrapped again so that the lifecycle transformer goes on
        // top of it.
        return new ObservableWrapper<>(bindThread()).bindLifecycle(object);
    }

    public Observable<T> bindLifecycle(Object object) {
        ObservableTransformer<T, T> transformer = LifecycleUtil.create(object);
        return composeLifecycle(object, transformer);
    }

    public Observable<T> bindUntil(Object object, ActivityEvent event) {
        ObservableTransformer<T, T> transformer = LifecycleUtil.create(object, event);
        return composeLifecycle(object, transformer);
    }

    public Observable<T> bindUntil(Object object, FragmentEvent event) {
        ObservableTransformer<T, T> transformer = LifecycleUtil.create(object, event);
        return composeLifecycle(object, transformer);
    }

    /**
     * LifecycleUtil returns null when it cannot bind the component. The error is then logged and
     * the unbound Observable returned, so the subscription is not ended by the component's
     * lifecycle.
     */
    private Observable<T> composeLifecycle(Object object, ObservableTransformer<T, T> transformer) {
        if (transformer != null) {
            return mActual.compose(transformer);
        }
        if (object == null) {
            Log.e("[ObservableWrapper#composeLifecycle] The component is null");
        } else {
            Log.e("[ObservableWrapper#composeLifecycle] The component " + object.getClass() + " is not extend RxXXXX, ");
        }
        return mActual;
    }

    public Observable<T> bindThread() {
        return mActual.compose(new ThreadTransformer<T>());
    }

    /**
     * The given scheduler goes to the transformer instead of what the no-argument form uses.
     */
    public Observable<T> bindThread(Scheduler scheduler) {
        return mActual.compose(new ThreadTransformer<T>(scheduler));
    }
}
