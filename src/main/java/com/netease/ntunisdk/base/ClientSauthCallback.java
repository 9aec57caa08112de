/*
 * Handles the reply to a client sauth request. A JSON reply with code 200 stores unisdk_login_json
 * as UNISDK_LOGIN_JSON, then on the UI thread reports the constructor's errorCode and calls
 * ntGameLoginSuccess. An empty reply, unparsable JSON or any other code reports 10 at once on the
 * calling thread instead.
 */
package com.netease.ntunisdk.base;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.ntunisdk.base.utils.HTTPCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ClientSauthCallback implements HTTPCallback {

    final SdkBase owner;
    final int errorCode;

    ClientSauthCallback(SdkBase base, int errCode) {
        owner = base;
        errorCode = errCode;
    }

    @Override
    public final boolean processResult(String result, String errno) {
        UniSdkUtils.d("UniSDK Base", "clientSauth processResult");

        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jObj = new JSONObject(result);
                int code = jObj.optInt("code");
                if (200 == code) {
                    // Set before the UI-thread task is posted, so login-result handlers can
                    // already read the new value.
                    SdkMgr.getInst().setPropStr("UNISDK_LOGIN_JSON", jObj.optString("unisdk_login_json"));

                    ((Activity) owner.myCtx).runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // Handlers get the login result before ntGameLoginSuccess runs.
                            owner.dispatchLoginResultCbk(errorCode);
                            SdkMgr.getInst().ntGameLoginSuccess();
                        }
                    });

                } else {
                    UniSdkUtils.e("UniSDK Base", "clientSauth processResult code != 200, result:" + result);
                    owner.dispatchLoginResultCbk(10);
                }

            } catch (JSONException e) {
                UniSdkUtils.d("UniSDK Base", "clientSauth processResult exception:" + e.getMessage());
                owner.dispatchLoginResultCbk(10);

            }

        } else {
            owner.dispatchLoginResultCbk(10);
        }

        return false;
    }
}
