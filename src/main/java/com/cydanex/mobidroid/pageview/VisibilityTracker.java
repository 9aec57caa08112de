/*
 * Merges the resume, hint and hidden callbacks into one shown state and times each stretch spent
 * shown. update runs after every callback and reports through DATracker when a stretch ends.
 */
package com.cydanex.mobidroid.pageview;

import com.cydanex.mobidroid.DATracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks how long one fragment is really on screen (resumed, visible to the user and not hidden)
 * and reports each such stretch as a page view with its duration in seconds.
 */
public class VisibilityTracker {

    private final String page;
    private boolean resumed;
    /**
     * Starts true, so a fragment that never receives a hint counts as visible once it is resumed.
     */
    private boolean userVisible = true;
    private boolean hidden;
    /**
     * Start time of the current shown stretch in milliseconds, or -1 while not shown.
     */
    private long shownAt = -1;

    VisibilityTracker(String page) {
        this.page = page;
    }

    public void onResume(boolean userVisibleHint) {
        resumed = true;
        userVisible = userVisibleHint;
        update();
    }

    public void onPause(boolean userVisibleHint) {
        resumed = false;
        userVisible = userVisibleHint;
        update();
    }

    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        update();
    }

    public void onUserVisibleHintChanged(boolean visible, boolean isResumed) {
        userVisible = visible;
        resumed = isResumed;
        update();
    }

    private void update() {
        boolean shown = resumed && userVisible && !hidden;
        // Only the first change into the shown state stamps the start, so repeat callbacks while
        // shown keep the original time.
        if (shown && shownAt < 0) {
            shownAt = System.currentTimeMillis();
        } else if (!shown && shownAt >= 0) {
            // For example, shown at 1000 ms and hidden at 4500 ms gives 3.5 seconds.
            double seconds = (System.currentTimeMillis() - shownAt) / 1000.0;
            shownAt = -1;
            DATracker tracker = DATracker.getTracker();
            // Without a tracker the stretch is dropped. shownAt has already been reset, so the
            // next stretch starts fresh.
            if (tracker != null) {
                Map<String, String> custom = new HashMap<>();
                custom.put("page", page);
                tracker.trackEventRecord("ie", "da_screen", 1, 0, seconds, custom);
            }
        }
    }
}
