/*
 * Keeps one static application context, and getContext returns null before init has run.
 */
package com.cydanex.mobidroid;

import android.content.Context;

/**
 * Keeps the context the visual editor's recorder and float button work with.
 */
public class VisualInitializer {

    private static Context sContext;

    public static void init(Context context) {
        // Storing the application context instead of the context passed in keeps this static field
        // from holding an Activity.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
