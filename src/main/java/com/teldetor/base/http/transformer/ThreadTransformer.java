package com.teldetor.base.http.transformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the upstream on the io scheduler (or the one given) and delivers on the main thread.
 * <p>
 * T names the value the caller has in mind, either the emitted item or the data of an emitted
 * Result (callers use both), so the transformer is declared for any item type.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ThreadTransformer<T> implements ObservableTransformer {

    private final Scheduler mSubscribeOn;

    public ThreadTransformer() {
        this(Schedulers.io());
    }

    public ThreadTransformer(Scheduler subscribeOn) {
        mSubscribeOn = subscribeOn;
    }

    @Override
    public ObservableSource apply(Observable upstream) {
        return upstream.subscribeOn(mSubscribeOn).observeOn(AndroidSchedulers.mainThread());
    }
}
