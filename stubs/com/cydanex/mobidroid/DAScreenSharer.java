// Stand-in for the missing parts of the DATracker analytics SDK (com.cydanex.mobidroid), which no
// registry serves; the tree holds the rest of it. Screen sharing with the visual editor. Screen capture needs the user's consent through a
// system screen, which is not available here: start() only logs, and no projection is held.
package com.cydanex.mobidroid;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.util.Log;

public class DAScreenSharer {

    /** The running screen capture, or null when none. */
    public static MediaProjection sMediaProjection;

    private DAScreenSharer() {
    }

    public static void start(Context context) {
        Log.i("DA.ScreenSharer", "screen sharing is not available");
    }
}
