/*
 * Signs a payload through owner.doSign and queues the signed text as a synchronous POST on the
 * "UniSDK" HTTP queue, tagged DRPF. The target is UNISDK_DRPF_URL if set; otherwise the EB feature
 * picks a built-in host with the region inserted into its name. Extra headers come from a JSON
 * string in the payload's drpf_headers field. An empty signed result ends the task before any URL
 * is chosen.
 */
package com.netease.ntunisdk.base;

import android.text.TextUtils;

import com.netease.ntunisdk.base.utils.HTTPQueue;
import com.netease.ntunisdk.base.utils.StrUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class DrpfSendTask implements Runnable {
    final SdkBase owner;
    final JSONObject params;
    final String region;
    final String key;
    final String tag;
    DrpfSendTask(SdkBase base, JSONObject jObj, String region, String key, String tag) {
        owner = base;
        params = jObj;
        this.region = region;
        this.key = key;
        this.tag = tag;
    }
    public final void run() {
        // Taken from the unsigned params. If it is not valid JSON, the request is still sent, just
        // without these headers.
        String drpfHeaders = params.optString("drpf_headers");
        UniSdkUtils.d("UniSDK Base", "drpf_headers=" + drpfHeaders);
        String jsonToSend = owner.doSign(params, region, key, tag);
        UniSdkUtils.d("UniSDK Base", "jsonToSend=" + jsonToSend);
        if (!TextUtils.isEmpty(jsonToSend)) {
            String url = SdkMgr.getInst().getPropStr("UNISDK_DRPF_URL");
            if (TextUtils.isEmpty(url)) {
                if (SdkMgr.getInst().hasFeature("EB")) {
                    url = "https://drpf-" + region + ".proxima.sdk-overseas.example";
                } else {
                    url = "https://drpf-" + region + ".proxima.sdk-main.example";
                }
            }
            if (TextUtils.isEmpty(url)) {
                UniSdkUtils.i("UniSDK Base", "null or empty url, drpf will not go on");
                return;
            }
            UniSdkUtils.d("UniSDK Base", "url=" + url);
            HTTPQueue.QueueItem it = HTTPQueue.NewQueueItem();
            it.method = "POST";
            it.url = url;
            it.bSync = Boolean.TRUE;
            it.setBody(jsonToSend);
            if (!TextUtils.isEmpty(drpfHeaders)) {
                try {
                    it.setHeaders(StrUtil.jsonToStrMap(new JSONObject(drpfHeaders)));
                } catch (JSONException e) {
                    UniSdkUtils.w("UniSDK Base", "drpf_headers json parse error");
                    e.printStackTrace();
                }
            }
            it.transParam = "DRPF";
            // checkResend is called on the same queue before the new item is added.
            HTTPQueue.getInstance("UniSDK").checkResend();
            HTTPQueue.getInstance("UniSDK").addItem(it);
        }
    }
}
