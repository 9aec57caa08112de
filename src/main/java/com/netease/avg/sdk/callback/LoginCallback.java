/*
 * Single result callback handed to LoginManager2.showLogin, with a boolean outcome.
 */
package com.netease.avg.sdk.callback;

/**
 * Told when a sign-in asked for by the engine has ended.
 */
public interface LoginCallback {
    void loginFinished(boolean result);
}
