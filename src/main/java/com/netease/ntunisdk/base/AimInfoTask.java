/*
 * Builds a JSON object with the device time zone's short offset and zone ID and stores it on the
 * owner as JF_AIM_INFO. It then makes one GET request and merges the fields of the JSON reply into
 * that object. The merged object is stored again under the same key. When the owner uses the new
 * SDK procedure, a successful merge also dispatches an "Activation" event built from CacheStore
 * data.
 */
package com.netease.ntunisdk.base;

import android.text.TextUtils;

import com.netease.ntunisdk.base.function.CacheStore;
import com.netease.ntunisdk.base.utils.NetUtil;

import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

final class AimInfoTask implements Runnable {
    
    final SdkBase owner;
    AimInfoTask(SdkBase base) {
        owner = base;
    }

    public final void run() {
        JSONObject jObj = new JSONObject();

        try {
            TimeZone tz = TimeZone.getDefault();
            // Passing false asks for the standard-time name, so during daylight saving the offset
            // is still the standard one.
            String tzStr = tz.getDisplayName(false, TimeZone.SHORT);
            // keep only the offset digits, e.g. "GMT+08:00" -> "+0800"
            tzStr = tzStr.replace("GMT", "").replace("UTC", "").replace(":", "");
            jObj.put("tz", tzStr);
            jObj.put("tzid", tz.getID());

        } catch (JSONException e) {
            UniSdkUtils.d("UniSDK Base", "get timeZone exception:" + e.getMessage());
        }

        // Written before the request, so JF_AIM_INFO holds the time zone fields even if the reply
        // is empty or fails to parse.
        owner.setPropStr("JF_AIM_INFO", jObj.toString());

        String server_api = SdkMgr.getInst().getPropStr("SDK_WHO_REQ_URL");
        // A non-empty SDK_WHO_REQ_URL takes priority; otherwise only EB equal to 1 picks the first
        // built-in endpoint.
        if (TextUtils.isEmpty(server_api)) {
            if (SdkMgr.getInst().getPropInt("EB", 0) == 1) {
                server_api = "https://who.sdk-overseas.example/";
            } else {
                server_api = "https://who.sdk-main.example/";
            }
        }
        if (TextUtils.isEmpty(server_api)) {
            UniSdkUtils.i("UniSDK Base", "null or empty url, request aim info will not go on");
            return;
        }

        String result = NetUtil.doGetOnce(server_api);

        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject ipObj = new JSONObject(result);
                Iterator<String> ks = ipObj.keys();
                while (ks.hasNext()) {
                    String key = ks.next();
                    // The match ignores case, so "IP" also maps to "aim" and LOCAL_IP; other reply
                    // keys overwrite same-named keys such as tz.
                    if ("ip".equalsIgnoreCase(key)) {
                        jObj.put("aim", ipObj.opt(key));
                        owner.setPropStr("LOCAL_IP", ipObj.optString(key));
                    } else {
                        jObj.put(key, ipObj.opt(key));
                    }
                }
                owner.setPropStr("JF_AIM_INFO", jObj.toString());

                if (owner.useNewSdkProcedure()) {
                    owner.dispatchDrpf(CacheStore.buildDrpfData(), "Activation");
                }

            } catch (JSONException e) {
                UniSdkUtils.d("UniSDK Base", "sauth aim info exception:" + e.getMessage());
            }
        }
    }
}
