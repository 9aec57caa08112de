// Part of the DATracker analytics SDK (com.cydanex.mobidroid) that the tree lacked, written from
// its callers; it lives beside the SDK's editor classes it uses. The link to the visual editor: onText(url) connects to the editor at that URL, and editor
// messages go to an EditorSessionController. Ready while the editor is connected.
package com.cydanex.mobidroid.visualization;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.net.URI;

public class ViewCrawler implements SessionListener, EditorConnection.EditorCallback {

    private static final String TAG = "DA.ViewCrawler";

    private final String appKey;
    /**
     * Handler on a dedicated HandlerThread. Connection setup runs here, and the same handler is
     * given to the controller and the connection.
     */
    private final Handler handler;
    /**
     * Non-null while a connection exists. onText ignores new URLs until disconnect or
     * onDisconnected clears it.
     */
    private EditorConnection connection;
    private EditorSessionController controller;
    /**
     * volatile because isReady may be read on other threads than the one updating it. It is set
     * true only in onConnected.
     */
    private volatile boolean ready;

    public ViewCrawler(Context context, String appKey) {
        this.appKey = appKey;
        // The thread is started before its Looper is read, because getLooper returns null for a
        // thread that has not started.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** Connects to the editor at the given URL (ignored while connected or when empty). */
    @Override
    public void onText(final String url) {
        if (TextUtils.isEmpty(url) || connection != null) {
            return;
        }
        // Creating the controller and the connection is deferred to the handler thread, so onText
        // returns at once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    controller = new EditorSessionController(handler);
                    connection = new EditorConnection(URI.create(url), ViewCrawler.this, handler);
                } catch (Exception e) {
                    // A malformed URL, on which URI.create throws IllegalArgumentException, ends
                    // here and is reported like any other editor error.
                    onError(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onError(String error) {
        Log.i(TAG, "editor error: " + error);
        // Only readiness drops. connection stays set, so later onText calls stay ignored until it
        // is cleared.
        ready = false;
    }

    @Override
    public void onConnected() {
        ready = true;
    }

    @Override
    public void onClosed() {
        ready = false;
    }

    @Override
    public void onMessage(String message) {
        // Messages that arrive without a controller are dropped.
        if (controller != null) {
            controller.sendText(message);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void disconnect() {
        // The connection is closed before the controller and both are nulled, so the next onText
        // can connect again.
        ready = false;
        if (connection != null) {
            connection.close();
            connection = null;
        }
        if (controller != null) {
            controller.close();
            controller = null;
        }
    }

    @Override
    public void onDisconnected(int code) {
        ready = false;
        // Clears only the connection. The controller stays until disconnect runs or the next
        // onText replaces it.
        connection = null;
    }

    @Override
    public void onVersion(JSONObject versionInfo) {
        // Version info and version changes, like messages, are forwarded only while a controller
        // exists.
        if (controller != null) {
            controller.sendVersionData(versionInfo);
        }
    }

    @Override
    public void onVersionChange(JSONObject versionChange) {
        if (controller != null) {
            controller.sendVersionChange(versionChange);
        }
    }

    @Override
    public long getTimestamp() {
        // Wall-clock milliseconds.
        return System.currentTimeMillis();
    }

    /** The editor knows the app by its app key. */
    @Override
    public String getToken() {
        return appKey;
    }
}
