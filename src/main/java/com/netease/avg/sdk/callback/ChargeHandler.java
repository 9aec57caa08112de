/*
 * Contract the engine activity calls into. It has one method for each Android lifecycle and result
 * callback, with the same signatures as Activity's own, so an implementation can forward each one
 * directly. It also has a call that starts a top-up from the given activity and a sink for ad log
 * lines.
 */
package com.netease.avg.sdk.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Gets the engine activity's lifecycle (for the payment SDK), starts a top-up the engine asks for
 * and takes the engine's ad log lines.
 */
public interface ChargeHandler {

    void startCharge(int cancel, Activity activity);

    void globalAdLog(String action, String param);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();

    void onWindowFocusChanged(boolean hasFocus);
}
