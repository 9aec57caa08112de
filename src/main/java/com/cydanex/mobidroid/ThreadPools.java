/*
 * Holds one fixed pool of two threads, created when the class loads and shared by every caller of
 * getExecutor.
 */
package com.cydanex.mobidroid;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background executor of the analytics SDK's requests.
 */
public class ThreadPools {

    /**
     * At most two tasks run at once, and later tasks wait in the pool's queue.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);

    public static ExecutorService getExecutor() {
        return sExecutor;
    }
}
