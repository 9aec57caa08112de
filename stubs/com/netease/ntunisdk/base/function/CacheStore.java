// Stand-in for the sign-in, share and billing SDK (com.netease.ntunisdk), which no registry serves.
// Builds the common fields of a data report: the app facts the SDK has gathered.
package com.netease.ntunisdk.base.function;

import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheStore {

    private static final String[] KEYS = {"APP_PACKAGE_NAME", "APP_VERSION_CODE", "APP_VERSION_NAME", "UIN"};

    private CacheStore() {
    }

    public static JSONObject buildDrpfData() {
        JSONObject data = new JSONObject();
        SdkBase sdk = SdkMgr.getInst();
        if (sdk != null) {
            for (String key : KEYS) {
                try {
                    data.put(key.toLowerCase(), sdk.getPropStr(key));
                } catch (JSONException ignored) {
                }
            }
        }
        return data;
    }
}
