// Stand-in for the crash-report SDK (com.netease.androidcrashhandler), which no registry serves.
// It catches no crashes: this run's parameters are an empty JSON object, and there is no earlier
// run's.
package com.netease.androidcrashhandler;

import org.json.JSONObject;

public class NTCrashHunterKit {

    private static final NTCrashHunterKit INSTANCE = new NTCrashHunterKit();

    private final CrashParamsInfo currentParamsInfo = new CrashParamsInfo(new JSONObject());

    private NTCrashHunterKit() {
    }

    public static NTCrashHunterKit sharedKit() {
        return INSTANCE;
    }

    public CrashParamsInfo getmCurrentParamsInfo() {
        return currentParamsInfo;
    }

    /** Parameters of the run before this one; null, as no earlier run is recorded. */
    public CrashParamsInfo getmLastTimeParamsInfo() {
        return null;
    }
}
