/*
 * Resets two AnalyticsAgent settings in one call: the editor server URL becomes null and the
 * version-pending flag becomes false.
 */
package com.cydanex.mobidroid.visualization;

import com.cydanex.mobidroid.AnalyticsAgent;

/**
 * Forgets the closed editor session: the editor server and any pending version change.
 */
public class SessionCleaner {

    public static void clear() {
        AnalyticsAgent.getAgent().setVTrackServerUrl(null);
        AnalyticsAgent.getAgent().setVersionPending(false);
    }
}
