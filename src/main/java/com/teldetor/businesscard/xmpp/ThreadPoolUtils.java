/*
 * Sends each task to one fixed-size pool of named daemon threads that is created when the class
 * loads.
 */
package com.teldetor.businesscard.xmpp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs background work (file clean-up, image decoding) on one shared pool.
 */
public class ThreadPoolUtils {

    /**
     * Uses at least two threads even on a single-core device; eight cores give eight threads.
     */
    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Numbers threads from 1, so they appear as #1, #2 and so on in thread dumps.
            Thread thread = new Thread(r, "ThreadPoolUtils #" + mCount.getAndIncrement());
            // 后台线程，不阻止进程退出
            thread.setDaemon(true);
            return thread;
        }
    });

    private ThreadPoolUtils() {
    }

    /**
     * Queues the task; a null task is ignored.
     */
    public static void execute(Runnable runnable) {
        if (runnable == null) return;
        sExecutor.execute(runnable);
    }
}
