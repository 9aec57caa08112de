/*
 * Reads and caches device identifiers in public static fields. UDID comes from the SDK property
 * "UDID" and IMEI from the SDK helper using the current activity. A value is kept only when it is
 * non-empty; otherwise the getter returns "fail" and tries the lookup again on the next call.
 * getShareSession joins the device id, the current time in milliseconds and a random double into
 * one string. toMD5 turns a string's MD5 digest into lowercase hex.
 */
package com.netease.avg.a13.util;

import android.text.TextUtils;

import com.netease.a13.base.GlobalStatus;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {

    /**
     * Empty or null means not read yet. getIMEI fills this field and then returns it without
     * asking the SDK again.
     */
    public static String IMEI = "";
    public static String UDID = "";

    /**
     * udid获取
     *
     * @return udid
     */
    public static String getDeId() {
        if (!TextUtils.isEmpty(UDID)) {
            return UDID;
        }

        try {
            // SDK exceptions are ignored. The "" default leaves UDID empty, so the "fail" branch
            // below runs and the next call retries.
            UDID = SdkMgr.getInst().getPropStr("UDID", "");
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(UDID)) {
            return UDID;
        }

        return "fail";
    }

    /**
     * get imei
     *
     * @return imei, or "fail" if it cannot be read
     */
    public static String getIMEI() {
        if (!TextUtils.isEmpty(IMEI)) {
            return IMEI;
        }

        try {
            IMEI = UniSdkUtils.getMobileIMEI(GlobalStatus.sActivity);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(IMEI)) {
            return IMEI;
        }

        return "fail";
    }

    /**
     * 生成share session
     *
     * @return share session
     */
    public static String getShareSession() {
        // The bare timestamp is the fallback, returned when the id is empty or when building the
        // string throws.
        StringBuilder sb = new StringBuilder(String.valueOf(System.currentTimeMillis()));
        try {
            if (TextUtils.isEmpty(getDeId())) {
                return sb.toString();
            }
            // The parts are joined with no separator: device id, then current millis, then a
            // Math.random() value in [0, 1).
            sb = new StringBuilder(getDeId());
            sb.append(System.currentTimeMillis())
                    .append(Math.random());
        } catch (Exception e) {
        }
        return sb.toString();
    }

    private static String toMD5(String text) throws NoSuchAlgorithmException {
        //获取摘要器 MessageDigest
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        //通过摘要器digest()方法
        byte[] digest = messageDigest.digest(text.getBytes());
        StringBuilder stringBuilder = new StringBuilder();
        // Each byte is masked to 0–255 and written as hex. For example, byte -1 becomes 255,
        // written "ff", and byte 10 becomes "a", padded to "0a". The 16 digest bytes therefore
        // always give 32 characters.
        for (int i = 0; i < digest.length; i++) {
            //8 bit
            int i1 = digest[i] & 0xff;
            String hexString = Integer.toHexString(i1);
            if (hexString.length() < 2) {
                //补零
                stringBuilder.append(0);
            }
            stringBuilder.append(hexString);
        }
        return stringBuilder.toString();
    }
}
