// Stand-in for the crash-report SDK's upload parameters (com.netease.androidcrashhandler), which
// no registry serves: the JSON parameters sent with a crash report.
package com.netease.androidcrashhandler;

import org.json.JSONObject;

public class CrashParamsInfo {

    private final JSONObject paramsJson;

    public CrashParamsInfo(JSONObject paramsJson) {
        this.paramsJson = paramsJson;
    }

    public JSONObject getParamsJson() {
        return paramsJson;
    }
}
