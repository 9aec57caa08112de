/*
 * Callbacks a session uses to report text, errors, messages, connection state and readiness.
 */
package com.cydanex.mobidroid.visualization;

public interface SessionListener {
    void onText(String text);

    void onError(String error);

    void onConnected();

    void onClosed();

    void onMessage(String message);

    boolean isReady();

    void disconnect();
}
