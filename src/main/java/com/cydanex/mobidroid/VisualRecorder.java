/*
 * Guards DAScreenSharer.start so that it runs once for the shared instance.
 */
package com.cydanex.mobidroid;

import android.content.Context;

/**
 * Starts sharing the screen with the visual editor when visual tracking is switched on.
 */
public class VisualRecorder {

    private static final VisualRecorder sInstance = new VisualRecorder();
    private boolean mStarted;

    public static VisualRecorder getInstance() {
        return sInstance;
    }

    /**
     * Being synchronized with mStarted stops concurrent callers from both starting to share. Calls
     * after the first are ignored whatever context they pass, and nothing here resets the flag.
     */
    public synchronized void start(Context context) {
        if (mStarted) {
            return;
        }
        mStarted = true;
        DAScreenSharer.start(context);
    }
}
