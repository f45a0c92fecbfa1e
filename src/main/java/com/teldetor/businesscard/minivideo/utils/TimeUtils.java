/*
 * Counts seconds on the Android main thread. startTimer sets the counter and then, every second,
 * adds one and passes the new value to the callback: startTimer(5) yields 6, 7, 8… Starting again
 * overwrites mTimeDisposable without disposing the earlier subscription, so stopTimer should come
 * first.
 */
package com.teldetor.businesscard.minivideo.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * @功能描述 : 定时执行类
 */
public class TimeUtils {
    public static long mTime;
    public static Disposable mTimeDisposable;


    public static void stopTimer(){
        // Safe to call before any start; the counter value is left as it was.
        if (mTimeDisposable == null) return;
        mTimeDisposable.dispose();
    }

    public static void startTimer(long time, final TimeCallBack callBack){
        mTime = time;
        mTimeDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mTime += 1;
                        if (callBack != null){
                            callBack.timeCall(mTime);
                        }
                    }
                });
    }

    public interface TimeCallBack{
        void timeCall(long time);
    }

}
