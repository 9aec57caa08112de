/*
 * Keeps one static GameIdsDaoUtils, built by init from an activity and returned by
 * getGameIdsDaoUtils; the singleton instance itself holds no state.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;

import com.netease.avg.a13.db.GameIdsDaoUtils;

public class ResourceIdManager {
    static GameIdsDaoUtils mGameIdsDaoUtils;

    private static class SingletonHolder {
        private static ResourceIdManager sInstance = new ResourceIdManager();
    }

    private ResourceIdManager() {
    }

    public static ResourceIdManager getInstance() {
        return SingletonHolder.sInstance;
    }

    public static void init(Activity activity) {
        mGameIdsDaoUtils = new GameIdsDaoUtils(activity);
    }

    /**
     * Returns null until init has run.
     */
    public static GameIdsDaoUtils getGameIdsDaoUtils() {
        return mGameIdsDaoUtils;
    }


}
