/*
 * showLogin and updateToken answer later through LoginCallback and TokenCallback. onLoginFail only
 * hands the failure and the activity to the app.
 */
package com.netease.avg.sdk.callback;

import android.app.Activity;

/**
 * Signs the user in for the engine: on request, by refreshing the session, and after the server
 * refused the user (code and message of LoginFailEvent).
 */
public interface LoginManager2 {

    void showLogin(String requestId, LoginCallback callback);

    void updateToken(TokenCallback callback);

    void onLoginFail(Activity activity, int code, String message);
}
