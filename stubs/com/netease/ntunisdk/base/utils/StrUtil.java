// Stand-in for the sign-in, share and billing SDK (com.netease.ntunisdk), which no registry serves.
// String helpers.
package com.netease.ntunisdk.base.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StrUtil {

    private StrUtil() {
    }

    /** Every top-level field of the object as text. */
    public static Map<String, String> jsonToStrMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
