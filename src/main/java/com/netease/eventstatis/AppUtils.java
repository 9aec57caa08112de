/*
 * Static helpers the statistics code uses while building and sending uploads. They cover logging
 * under one tag, AES encryption of a body into Base64 text, and package version lookups. They also
 * supply device and locale facts for the user agent, read a text asset and parse it into a
 * SourceConfig, and keep a device id in the module's preferences file. The only state they keep is
 * that preferences file, and most of them fall back to empty or zero values instead of throwing.
 */
package com.netease.eventstatis;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of the statistics uploader: log output, AES encryption of the upload body, app and
 * device facts for the user agent, asset reading and the source-name config.
 */
public class AppUtils {

    private static final String TAG = "eventstatis";
    private static final String PREFS = "eventstatis";
    private static final String DEVICE_ID = "device_id";

    public static void logInfo(String message) {
        // A null message is logged as an empty line.
        Log.i(TAG, message == null ? "" : message);
    }

    /**
     * AES (ECB, PKCS5 padding) of content with the UTF-8 bytes of key, as Base64 text.
     */
    public static String encrypt(String content, String key) throws GeneralSecurityException, UnsupportedEncodingException {
        // ECB takes no IV, so equal 16-byte plaintext blocks encrypt to equal output blocks.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // AES needs a key of 16, 24 or 32 bytes, so the key's UTF-8 length must be one of these;
        // otherwise init throws to the caller.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // NO_WRAP keeps the Base64 text on a single line.
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isDigits(String text) {
        // Empty or null text counts as not digits, unlike TextUtils.isDigitsOnly, which is true
        // for empty text.
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Gives 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks only for the basic info of this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The asset's text, or null when it cannot be read.
     */
    public static String readAsset(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4 KB chunks until read returns -1, then decodes the whole content as
            // UTF-8.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // A missing asset or a read error gives null; either way, finally closes the stream.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reads {"sourceNames": [...]}; a malformed file gives a config without names.
     */
    public static SourceConfig parseConfig(String json) {
        List<String> names = new ArrayList<>();
        try {
            // When sourceNames is missing or is not an array, the list stays empty. Unparseable
            // input throws, the exception is swallowed, and the list is also empty.
            JSONArray array = new JSONObject(json).optJSONArray("sourceNames");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // optString turns non-string entries into text; for example, 3 becomes "3".
                    names.add(array.optString(i));
                }
            }
        } catch (Exception e) {
        }
        return new SourceConfig(names);
    }

    public static String getStoredDeviceId(Context context) {
        // Empty until getDefaultDeviceId has stored an id.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(DEVICE_ID, "");
    }

    /**
     * The Android id (a random id when there is none), stored for getStoredDeviceId.
     */
    public static String getDefaultDeviceId(Context context) {
        String id = null;
        try {
            // A lookup error leaves id null, so the random id below is used.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(id)) {
            // When there is no Android id, each call makes a new random id and overwrites the
            // stored one.
            id = UUID.randomUUID().toString();
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once, so getStoredDeviceId sees the id
        // immediately while the disk write happens later.
        preferences.edit().putString(DEVICE_ID, id).apply();
        return id;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel width and height for the current orientation, joined with "*", for example
        // 1080*2340.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getLocale() {
        // The Locale toString form, for example en_US.
        return Locale.getDefault().toString();
    }

    /**
     * Drops CJK characters, which HTTP headers cannot carry.
     */
    public static String removeChinese(String text) {
        // Removes the ideograph range U+4E00 to U+9FA5 and keeps all other non-ASCII text; null
        // gives an empty string.
        return text == null ? "" : text.replaceAll("[\\u4e00-\\u9fa5]", "");
    }
}
