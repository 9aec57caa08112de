/*
 * Every accessor fetches the preferences file again and does nothing, or returns a default, when
 * UserSession.application is still null. Writes use apply(), so they reach disk in the background
 * but are visible to later reads at once.
 */
package com.netease.avg.a13.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.media.UserSession;

/**
 * App-side settings kept in their own preferences file: the home feed style and the rank tab
 * configuration last sent by the server. Before the Application has started, getters give their
 * defaults and setters do nothing.
 */
public class AppPreferenceUtil {

    private static final String FILE_NAME = "avg_app_info";
    private static final String APP_HOME_FLOW_TYPE = "app_home_flow_type";
    private static final String NEW_RANK_CONFIG = "new_rank_config";

    /**
     * Returns null until UserSession.application is set, and each caller checks for that.
     */
    private static SharedPreferences getPreferences() {
        if (UserSession.application == null) {
            return null;
        }
        return UserSession.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setAppHomeFlowType(int type) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // apply() does not block the caller; a write that fails is not reported.
            preferences.edit().putInt(APP_HOME_FLOW_TYPE, type).apply();
        }
    }

    /**
     * 1 is the waterfall home feed; anything else the grouped home page.
     */
    public static int getAppHomeFlowType() {
        SharedPreferences preferences = getPreferences();
        // The default 0 (grouped page) applies both when nothing is stored and when the
        // Application is missing.
        return preferences == null ? 0 : preferences.getInt(APP_HOME_FLOW_TYPE, 0);
    }

    public static void setNewRankConfig(String config) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putString(NEW_RANK_CONFIG, config).apply();
        }
    }

    public static String getNewRankConfig() {
        SharedPreferences preferences = getPreferences();
        // Gives "" when no configuration has been stored or the Application is missing. Callers
        // must treat "" as having no configuration.
        return preferences == null ? "" : preferences.getString(NEW_RANK_CONFIG, "");
    }
}
