/*
 * Keeps process-wide request statistics in atomic counters that the network layer's hooks update.
 * It writes a log line for each failure and each costed request, showing the current totals. The
 * orbit id is a random UUID made once when the singleton is created, so it changes with every
 * process start.
 */
package netproxy;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import com.netease.ntunisdk.okhttp3.Headers;

import app.ui.Logger;

/**
 * Counts the proxied requests (started, succeeded, failed, last failure code) and logs failures
 * and request costs under one orbit id per process.
 */
public class OrbitController {

    private static final OrbitController sInstance = new OrbitController();

    private final Config config = new Config(UUID.randomUUID().toString());
    private final AtomicInteger started = new AtomicInteger();
    private final AtomicInteger succeeded = new AtomicInteger();
    private final AtomicInteger failed = new AtomicInteger();
    /**
     * Volatile so the latest code written by any thread is visible; only the last failure code is
     * kept.
     */
    private volatile int lastFailureCode;

    public static OrbitController getInstance() {
        return sInstance;
    }

    public Config getConfig() {
        return config;
    }

    public void onRequestStart() {
        started.incrementAndGet();
    }

    public void onRequestSuccess() {
        succeeded.incrementAndGet();
    }

    public void onRequestFailed() {
        failed.incrementAndGet();
    }

    public void onFailureCode(int code) {
        lastFailureCode = code;
    }

    public void reportFailure(int code, Headers headers, String url) {
        // The counts are read at log time; for example, failed=2/10 means 2 of the 10 requests
        // started so far have failed. The headers are not used.
        Logger.info("orbit", "request failed, code=" + code + ", url=" + url + ", failed=" + failed.get()
                + "/" + started.get());
    }

    public void reportCost(Headers headers, long costMillis) {
        // For example, succeeded=8/10 means 8 of the 10 requests started so far have succeeded.
        Logger.info("orbit", "request cost " + costMillis + " ms, succeeded=" + succeeded.get() + "/" + started.get());
    }

    /** The orbit id sent with each request. */
    public static class Config {
        private final String orbitId;

        Config(String orbitId) {
            this.orbitId = orbitId;
        }

        public String getOrbitId() {
            return orbitId;
        }
    }
}
