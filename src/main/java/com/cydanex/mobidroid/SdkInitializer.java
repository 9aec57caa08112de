/*
 * Calls MetricsDatabase.getInstance once with the application context and drops its result, so
 * only that call's side effects matter.
 */
package com.cydanex.mobidroid;

import android.content.Context;

/**
 * Opens the SDK's event database when the tracker starts, so the first events find it ready.
 */
public class SdkInitializer {

    public static void initialize(Context context) {
        MetricsDatabase.getInstance(context.getApplicationContext());
    }
}
