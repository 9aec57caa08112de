/*
 * Handles the reply to a channel UID request on the owner's UI thread. A JSON reply with code 200
 * copies sdkuid, gas_token and the decoded login JSON's access_token, expires_in and refresh_token
 * into SdkMgr properties, skipping empty values. Exactly one code then goes to
 * dispatchChannelUidResult: the constructor's errorCode on success, or 10 otherwise. With a null
 * context nothing is dispatched.
 */
package com.netease.ntunisdk.base;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.netease.ntunisdk.base.utils.HTTPCallback;

import org.json.JSONObject;

final class ChannelUidCallback implements HTTPCallback {

    final SdkBase owner;
    /**
     * Reported only when parsing fully succeeds; every failure path reports 10.
     */
    final int errorCode;

    ChannelUidCallback(SdkBase base, int errCode) {
        owner = base;
        errorCode = errCode;
    }

    @Override
    public final boolean processResult(final String result, String errno) {
        // myCtx is cast to Activity, so a non-Activity context throws here.
        if (owner.myCtx != null) {
            ((Activity) owner.myCtx).runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    UniSdkUtils.d("UniSDK Base", "handleChannelSdkUid result empty:" + TextUtils.isEmpty(result));
                    int loginErrCode = 10;
                    // The do/while(false) lets each failure break straight to the single dispatch
                    // below, with loginErrCode still 10.
                    do {
                        if (TextUtils.isEmpty(result)) {
                            break;
                        }
                        try {
                            JSONObject jObj = new JSONObject(result);
                            int code = jObj.optInt("code");
                            // optInt yields 0 for a missing or non-numeric code, so such replies
                            // count as failures like any other non-200 code.
                            if (200 == code) {
                                String sdkUid = jObj.optString("sdkuid");
                                if (!TextUtils.isEmpty(sdkUid)) {
                                    SdkMgr.getInst().setPropStr("UIN", sdkUid);
                                }

                                String alToken = jObj.optString("gas_token");
                                if (!TextUtils.isEmpty(alToken)) {
                                    SdkMgr.getInst().setPropStr("UNISDK_JF_GAS_TOKEN", alToken);
                                }

                                String uniSdkLoginJson = jObj.optString("unisdk_login_json");

                                if (!TextUtils.isEmpty(uniSdkLoginJson)) { // login json arrives Base64-encoded
                                    // A bad encoding throws and ends in the catch below, but UIN
                                    // and the gas token stay set.
                                    uniSdkLoginJson = new String(Base64.decode(uniSdkLoginJson, Base64.DEFAULT), "UTF-8");
                                    // Receives the decoded string before it is parsed, so it runs
                                    // even if the JSON parse on the next step throws.
                                    owner.channelSpecialParams(uniSdkLoginJson);

                                    JSONObject uniSdkJObj = new JSONObject(uniSdkLoginJson);

                                    String sessionId = uniSdkJObj.optString("access_token");

                                    String ts = uniSdkJObj.optString("expires_in");

                                    String refreshToken = uniSdkJObj.optString("refresh_token");

                                    UniSdkUtils.d("UniSDK Base", "access_token empty = " + TextUtils.isEmpty(sessionId) + ", expires_in = " + ts + ", refresh_token empty = " + TextUtils.isEmpty(refreshToken));

                                    if (!TextUtils.isEmpty(sessionId)) {
                                        SdkMgr.getInst().setPropStr("SESSION", sessionId);
                                    }
                                    if (!TextUtils.isEmpty(ts)) {
                                        SdkMgr.getInst().setPropStr("TIMESTAMP", ts);
                                    }
                                    if (!TextUtils.isEmpty(refreshToken)) {
                                        SdkMgr.getInst().setPropStr("REFRESH_TOKEN", refreshToken);
                                    }

                                }

                                // Reached only when no exception was thrown; otherwise the catch
                                // logs and the loop ends with 10.
                                loginErrCode = errorCode;
                            }

                            break;

                        } catch (Exception e) {
                            UniSdkUtils.d("UniSDK Base", "channelSpecialParams exception:" + e.getMessage());
                        }
                    } while (false);

                    owner.dispatchChannelUidResult(loginErrCode);
                }
            });
        }

        // The outcome is delivered later on the UI thread, so this return value carries no result.
        return false;
    }
}
