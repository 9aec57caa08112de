/*
 * Runs Runnable tasks on one shared pool of two threads, which the lazily loaded singleton holder
 * creates on first getInstance. The pool sits in a static field, so doTask reaches it through any
 * instance. Tasks wait in a queue bounded at 1000, and when that queue is full the oldest waiting
 * task is dropped to admit the new one.
 */
package com.netease.a13.base.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncTaskUtil {
    public static ThreadPoolExecutor mPoolExecutor;

    private static class SingletonHolder {
        private static AsyncTaskUtil sInstance = new AsyncTaskUtil();
    }

    private AsyncTaskUtil() {
        mPoolExecutor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(1000), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public static AsyncTaskUtil getInstance() {
        return SingletonHolder.sInstance;
    }

    public void doTask(Runnable runnable) {
        if (mPoolExecutor == null) {
            // Constructing an instance only rebuilds the static pool as a side effect; the new
            // object itself is discarded.
            new AsyncTaskUtil();
        }

        if (mPoolExecutor != null && runnable != null) {
            mPoolExecutor.execute(runnable);
        }
    }
}
