/*
 * Adds nothing to UniSdkManager: the inherited constructor sets SERVER_TYPE and registers this
 * object as all four SDK listeners.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;

/**
 * Shares through the SDK from pages outside the main activity; creating one makes it receive the
 * share result (see UniSdkManager).
 */
public class ShareHelper extends UniSdkManager {

    public ShareHelper(Activity activity, int netType) {
        super(activity, netType);
    }
}
