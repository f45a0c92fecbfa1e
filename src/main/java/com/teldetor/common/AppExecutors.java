/*
 * Groups three executors so callers can choose where work runs: a single background thread for
 * disk work, a fixed pool for other background work, and the main thread through a Handler. Every
 * new instance starts its own thread pools.
 */
package com.teldetor.common;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    /**
     * Size of the fixed pool behind newThread; at most three of those tasks run at once, and any
     * extra ones wait in the queue.
     */
    private static final int THREAD_COUNT = 3;

    private final Executor diskIO;
    private final Executor newThread;      // 异步非IO操作的线程
    private final Executor mainThread;      // 主线程

    @VisibleForTesting
    AppExecutors(Executor diskIO, Executor newThread, Executor mainThread) {
        this.diskIO = diskIO;
        this.newThread = newThread;
        this.mainThread = mainThread;
    }

    public AppExecutors() {
        this(new DiskIOThreadExecutor(), Executors.newFixedThreadPool(THREAD_COUNT),
                new MainThreadExecutor());
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor newThread() {
        return newThread;
    }

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {

        /**
         * Posting to the main looper's queue means execute returns at once and the task runs later
         * on the UI thread, even when execute is called from that thread.
         */
        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable runnable) {
            mainThreadHandler.post(runnable);
        }
    }

    private static class DiskIOThreadExecutor implements Executor {

        private final Executor mDiskIO;

        DiskIOThreadExecutor() {
            // With a single thread, disk tasks run one at a time in the order they were submitted.
            mDiskIO = Executors.newSingleThreadExecutor();
        }

        @Override
        public void execute(@NonNull Runnable runnable) {
            mDiskIO.execute(runnable);
        }
    }
}
