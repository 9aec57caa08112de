/*
 * Result callback for LoginManager2.updateToken, with a boolean outcome.
 */
package com.netease.avg.sdk.callback;

/**
 * Told when a session refresh asked for by the engine has ended.
 */
public interface TokenCallback {
    void updateFinished(boolean result);
}
