/*
 * Collects device, app and network facts into static fields and turns them into a signed,
 * semicolon-separated client info string. init fills the device ID, IMEI, screen size and app
 * version once an Activity exists. The getters read those statics, fall back to defaults and
 * URL-encode what they return. getClientInfo joins the getters' output, posts a CheckDeviceIdEvent
 * through EventBus when the ID looks unusable, and appends sFixDeviceId once a usable one is
 * stored. All state is static and shared, so the singleton instance only carries the methods.
 */
package com.netease.a13.base.manager;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import com.netease.a13.base.event.CheckDeviceIdEvent;
import com.netease.a13.base.util.CommonUtil;
import com.netease.a13.base.util.NetWorkUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;

import org.greenrobot.eventbus.EventBus;

public  class ClientInfoManager {
    public static String sAppVersion = "unknown";
    public static String sAppChannel = "unknown";
    public static String sOsName = "android";
    public static String sDeviceModel;
    public static String sDeviceId;
    public static String sImei;
    public static int sLanguageType = 1;
    public static String sLanguageTypeString = "zh-TW"; // 默认繁体
    public static int sWidth;
    public static int sHeight;
    public static String sFixDeviceId = "";
    /**
     * getClientInfo reads this and posts CheckDeviceIdEvent only while it is below 1; it is
     * volatile so that a write made on another thread is seen there.
     */
    public static volatile int sFixDeviceIdTime = 0;

    private ClientInfoManager() {

    }

    public static ClientInfoManager getInstance() {
        return SingletonHolder.sInstance;
    }

    private static class SingletonHolder {
        private static ClientInfoManager sInstance = new ClientInfoManager();
    }

    /**
     * Any exception is swallowed, so fields assigned before the failing step keep their new
     * values; the ID and IMEI are stored first and survive a failed display or package lookup.
     */
    public static void init(Activity context, String deviceId, String imei) {
        try {
            sDeviceId = deviceId;
            sImei = imei;
            Display display = context.getWindowManager().getDefaultDisplay();
            sWidth = display.getWidth();
            sHeight = display.getHeight();
            sAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
    }

    /**
     * Returns a dotted IPv4 string, or "fail" when there is no connected network, a lookup throws,
     * or the result is empty.
     */
    public String getIPAddress(Context context) {
        String ip = "fail";
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return ip;
            }
            // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE; any other network
            // type leaves ip as "fail".
            if (info.getType() == 1) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                ip = intIP2StringIP(ipAddress);
            } else if (info.getType() == 0) {
                try {
                    // Scans every interface and overwrites ip on each non-loopback IPv4 address,
                    // so the last one found wins.
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()) {
                                if (inetAddress instanceof Inet4Address) {
                                    ip = inetAddress.getHostAddress();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e1) {
            ip = "fail";
        }
        if (TextUtils.isEmpty(ip)) {
            ip = "fail";
        }
        return ip;
    }

    /**
     * If a step throws, the error is logged and the partly built string is still signed and
     * returned.
     */
    public String getClientInfo() {
        StringBuilder info = new StringBuilder("");
        try {
            String deviceId = getDeviceId();
            info.append("device_model=");
            info.append(getDeModel());
            info.append(";");
            info.append("network=");
            info.append(getNetWork());
            info.append(";");
            info.append("device_id=");
            info.append(deviceId);
            info.append(";");
            info.append("os_name=");
            info.append(urlEncode(sOsName));
            info.append(";");
            info.append("os_version=");
            info.append(getOsVersion());
            info.append(";");
            info.append("app_version=");
            info.append(urlEncode(sAppVersion));
            info.append(";");
            info.append("app_channel=");
            info.append(urlEncode(sAppChannel));
            info.append(";");
            info.append("imei=");
            info.append(getImei());

            // getDeviceId returns the encoded ID or "unknown". Because "unknown" is only 7
            // characters, a missing ID always counts as bad here and triggers the event while
            // sFixDeviceIdTime is below 1.
            if (isBadDeviceId(deviceId) && sFixDeviceIdTime < 1) {
                EventBus.getDefault().post(new CheckDeviceIdEvent());
            }
            // fixed_device_id is added only when the primary ID is bad and the stored replacement
            // passes the same check.
            if (isBadDeviceId(deviceId) && !isBadDeviceId(sFixDeviceId)) {
                info.append(";");
                info.append("fixed_device_id=");
                info.append(sFixDeviceId);
            }
        } catch (Exception e) {
            Log.e("URL", e.toString());
        }

        // sign the info string with a shared secret and append the first 4 hex chars
        String sign = CommonUtil.getStringMd5(info.toString() + "YOUR_SIGN_SECRET");
        // A hash of 4 characters or fewer cannot supply the suffix, so the string is returned
        // unsigned.
        if (TextUtils.isEmpty(sign) || sign.length() <= 4) {
            return info.toString();
        }
        // Result shape: device_model=...;network=...;device_id=...;...;imei=...;v=1-abcd, where
        // abcd stands for the first four hash characters.
        return info.toString() + ";v=1-" + sign.substring(0, 4);
    }

    /**
     * On an encoding exception the input is returned unencoded.
     */
    private String urlEncode(String id) {
        try {
            id = URLEncoder.encode(id, "utf-8");
        } catch (Exception e) {

        }
        return id;
    }

    /**
     * Caches Build.MODEL in sDeviceModel on first use, so later calls skip the Build lookup.
     */
    public String getDeModel() {
        String deModel = sDeviceModel;
        if (TextUtils.isEmpty(deModel)) {
            deModel = Build.MODEL;
            sDeviceModel = deModel;
        }
        return urlEncode(deModel);
    }

    public String getDeviceId() {
        String deviceId = sDeviceId;
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "unknown";
        }
        return urlEncode(deviceId);
    }

    public String getImei() {
        String imei = sImei;
        if (TextUtils.isEmpty(imei)) {
            imei = "unknown";
        }
        return urlEncode(imei);
    }

    public String getIsp() {
        String isp = NetWorkUtils.getOperator();
        return urlEncode(isp);
    }

    public String getNetWork() {
        String type = NetWorkUtils.getNetWorkStatus();
        return urlEncode(type);
    }

    public String getOsVersion() {
        String version = android.os.Build.VERSION.RELEASE;
        return urlEncode(version);
    }

    /**
     * The int holds the first octet in its lowest byte, so bytes are emitted from low to high:
     * 0x0100A8C0 gives 192.168.0.1.
     */
    private String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * An ID is bad when it is empty, shorter than 9 characters, or contains sixteen zeros in a
     * row; for example, "unknown" fails on length.
     */
    public static boolean isBadDeviceId(String deviceId) {
        return TextUtils.isEmpty(deviceId) || deviceId.length() < 9 || deviceId.contains("0000000000000000");
    }

}
