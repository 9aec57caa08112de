/*
 * Runs an asynchronous network check and reports its outcome through EventBus as a CheckIpEvent
 * code: 1 for success, 0 for a failed check, and -1 when the probe text contains the loopback
 * address. avgCheckIp first sends a stored key to a portal endpoint, and if there is no key or it
 * is rejected, it falls back to fetching a probe text file. Static volatile flags stop a new check
 * from starting while one is running or after a key has been accepted. checkServiceAvailable
 * separately polls a pause-config endpoint, at most once per second, and posts
 * ServiceUnavailableEvent when the server reports a stop.
 */
package com.netease.a13.base.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.a13.base.bean.BaseBean;
import com.netease.a13.base.bean.IpKeyParam;
import com.netease.a13.base.bean.ServiceAavailableBean;
import com.netease.a13.base.event.CheckIpEvent;
import com.netease.a13.base.event.ServiceUnavailableEvent;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.net.ResultCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class IpCheckUtil {

    /**
     * Set when a check starts and cleared by the failure callbacks and by the probe's response; on
     * the key-accepted path it stays set, but sHadCheckingIp then blocks every later check anyway.
     */
    public static volatile boolean sIsCheckingIp;
    /**
     * Set only when the stored key is accepted; from then on avgCheckIp returns at once for the
     * rest of the process.
     */
    public static volatile boolean sHadCheckingIp;
    /**
     * Time in milliseconds of the last service-availability request, used to throttle
     * checkServiceAvailable.
     */
    public static volatile long sLastCheckTime;
    /**
     * The ip that last passed the probe check; it stays empty until the first success.
     */
    public static volatile String sLastIp;

    /**
     * The class lock covers only starting the requests; the callbacks run later, outside it, and
     * coordinate through the volatile flags.
     */
    public static synchronized void avgCheckIp(final Activity activity, final String ip) {
        if (sHadCheckingIp || sIsCheckingIp) {
            return;
        }

        if (!TextUtils.isEmpty(sLastIp) && (TextUtils.isEmpty(ip) || ip.equals(sLastIp))) {
            return;
        }

        // Set before any request is made, so a repeated call that arrives meanwhile returns at the
        // first guard.
        sIsCheckingIp = true;
        String oldKey = PreferenceUtil.getIpKey();
        if (!TextUtils.isEmpty(oldKey)) {
            Gson gson = new Gson();
            IpKeyParam ipKeyParam = new IpKeyParam();
            // The stored key is sent in both the content and the key field of the JSON body.
            ipKeyParam.setContent(oldKey);
            ipKeyParam.setKey(oldKey);
            String content = gson.toJson(ipKeyParam);
            OkHttpManager.getInstance().postAsyn("http://portal.example/portal-api/feedback/problem", content, new ResultCallback<BaseBean>() {
                @Override
                public void onFailure(String errorMsg) {
                    // Clearing the flag lets a later call retry. The 0 event is posted only when
                    // the device reports some network type, so with no network no event is sent at
                    // all.
                    sIsCheckingIp = false;
                    Log.e("WWWW1", errorMsg);
                    Log.e("IPIPIP", ":1");
                    if (activity != null) {
                        if (NetWorkUtils.getNetWorkType(activity) != NetWorkUtils.NetWorkType.NONE) {
                            EventBus.getDefault().post(new CheckIpEvent(0));
                            Log.e("IPIPIP", ":10");
                        }
                    }
                }

                @Override
                public void onResponse(BaseBean response) {
                    // A state code of 200000 means the key was accepted. This path reports 1
                    // without updating sLastIp.
                    if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                        sHadCheckingIp = true;
                        Log.e("IPIPIP", ":2");
                        EventBus.getDefault().post(new CheckIpEvent(1));
                    } else {
                        Log.e("IPIPIP", ":3");
                        // A rejected key is erased, so later calls go straight to the probe; the
                        // probe also runs now, and sIsCheckingIp stays true until its callback.
                        PreferenceUtil.setIpKey("");
                        checkIp(activity, ip);
                    }
                }
            });
        } else {
            checkIp(activity, ip);
        }
    }

    private static synchronized void checkIp(final Activity activity, final String ip) {
        // The timestamp query makes the URL differ on every call, so an HTTP cache cannot answer
        // it.
        String url = "https://update.example/cftest.txt?time=" + System.currentTimeMillis();
        OkHttpManager.getInstance().getAsyn(url, null, new ResultCallback<String>() {
            @Override
            public void onFailure(String errorMsg) {
                sIsCheckingIp = false;
                Log.e("WWWW", errorMsg);
                Log.e("IPIPIP", ":4");
                if (activity != null) {
                    if (NetWorkUtils.getNetWorkType(activity) != NetWorkUtils.NetWorkType.NONE) {
                        Log.e("IPIPIP", ":5");
                        EventBus.getDefault().post(new CheckIpEvent(0));
                    }
                }
            }

            @Override
            public void onResponse(String response) {
                sIsCheckingIp = false;
                Log.e("WWWW", response + "SD" + ip + "DS" + sLastIp);
                if (!TextUtils.isEmpty(response)) {
                    if (response.contains("127.0.0.1")) {
                        Log.e("IPIPIP", ":6");
                        EventBus.getDefault().post(new CheckIpEvent(-1));
                    } else {
                        sLastIp = ip;
                        Log.e("IPIPIP", ":7");
                        EventBus.getDefault().post(new CheckIpEvent(1));
                    }
                } else {
                    Log.e("IPIPIP", ":8");
                    EventBus.getDefault().post(new CheckIpEvent(0));
                }
            }
        });
    }

    public static void checkServiceAvailable() {
        // A call within 1000 ms of the last one is dropped; for example, 4500 then 5000 skips the
        // second call. The absolute value also catches a clock that moved backwards.
        if (Math.abs(System.currentTimeMillis() - sLastCheckTime) < 1000) {
            return;
        }
        sLastCheckTime = System.currentTimeMillis();
        HashMap<String, String> param = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://portal.example/node-api/config/server-pause", param, new ResultCallback<ServiceAavailableBean>() {
            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onResponse(ServiceAavailableBean response) {
                // An event is posted only when isStop equals 1; any other value, or a missing
                // body, posts nothing.
                if (response != null && response.getData() != null && response.getData().getIsStop() == 1) {
                    EventBus.getDefault().post(new ServiceUnavailableEvent(response.getData()));
                }
            }
        });
    }
}
