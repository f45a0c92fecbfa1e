package com.teldetor.base.http.transformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the upstream on the io scheduler (or the one given) and delivers on the main thread.
 */
public class ThreadTransformer<T> implements ObservableTransformer<T, T> {

    private final Scheduler mSubscribeOn;

    public ThreadTransformer() {
        this(Schedulers.io());
    }

    public ThreadTransformer(Scheduler subscribeOn) {
        mSubscribeOn = subscribeOn;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(mSubscribeOn).observeOn(AndroidSchedulers.mainThread());
    }
}
