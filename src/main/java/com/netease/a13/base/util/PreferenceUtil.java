/*
 * Keeps app settings in one private SharedPreferences file named "avg_sdk_info", with a key
 * constant and a getter/setter pair for each setting, plus generic string accessors. init must run
 * first; until then each setter does nothing and each getter returns its default. Writes use
 * apply, so new values are visible in memory at once and reach disk asynchronously. Several
 * setters wrap the write in a try block that swallows any exception.
 */
package com.netease.a13.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceUtil {

    /**
     * The string values, not the constant names, are the keys on disk; changing a string leaves
     * values saved under the old key unreachable.
     */
    public static final String RANK_CONFIG = "rank_config_new";

    public static final String USER_INFO_BEAN = "user_info_bean";
    public static final String DEVICE_ID_S = "device_id_s";
    public static final String ENGINE_CHECKLIST_MD5_JS = "engine_checklist_md5_js";
    public static final String ENGINE_CHECKLIST_MD5_ROOT = "engine_checklist_md5_root";
    public static final String AI_PROTOCOL_VERSION = "ai_protocol_version";
    public static final String FIRST_APP_VERSION = "first_app_version";
    public static final String PERMISSION_INFO = "permission_info";//权限信息
    public static final String NEW_GAME_FILE = "new_game_file";
    public static final String LANGUAGE_TYPE = "language_type";
    public static final String APP_CONFIG_VERSION = "app_configp_version";
    public static final String HAD_AGREE_AGREEMENT = "had_agree_agreement";
    public static final String AGREEMENT_VER = "aggrement_ver";
    public static final String IP_KEY = "ip_key";
    public static final String OPEN_REFERER = "open_referer";
    public static final String PHONE_AREA_VERSION = "phone_area_version";
    public static final String PHONE_AREA = "phone_area";

    public static final String FIX_DEVICE_ID = "fix_device_id";



    /**
     * Set once by init and never reset; null means uninitialised.
     */
    private static SharedPreferences sPreferences;

    /**
     * Calls after the first one are ignored, even with a different Context.
     */
    public static void init(Context context) {
        if (sPreferences == null) {
            sPreferences = context.getSharedPreferences("avg_sdk_info", Context.MODE_PRIVATE);
        }
    }

    /**
     * Same pattern as most setters below: the write is skipped before init, and any exception is
     * swallowed.
     */
    public static void setRankConfig(String content) {
        try {
            if (null != sPreferences) {
                sPreferences.edit().putString(RANK_CONFIG, content).apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns "" both when the key is absent and when init has not run, so callers cannot tell
     * these cases apart.
     */
    public static String getRankConfig() {
        if (null != sPreferences) {
            return sPreferences.getString(RANK_CONFIG, "");
        }
        return "";
    }


    public static void setUserInfoBean(String content) {
        try {
            if (null != sPreferences) {
                sPreferences.edit().putString(USER_INFO_BEAN, content).apply();
            }
        } catch (Exception e) {
        }
    }

    public static String getUserInfoBean() {
        if (null != sPreferences) {
            return sPreferences.getString(USER_INFO_BEAN, "");
        }
        return "";
    }

    public static void setDeviceIds(String content) {
        try {
            if (null != sPreferences) {
                sPreferences.edit().putString(DEVICE_ID_S, content).apply();
            }
        } catch (Exception e) {
        }
    }

    public static String getDeviceIds() {
        if (null != sPreferences) {
            return sPreferences.getString(DEVICE_ID_S, "");
        }
        return "";
    }

    public static void setEngineChecklistMd5Js(String content) {
        try {
            if (null != sPreferences) {
                sPreferences.edit().putString(ENGINE_CHECKLIST_MD5_JS, content).apply();
            }
        } catch (Exception e) {
        }
    }

    public static String getEngineChecklistMd5Js() {
        if (null != sPreferences) {
            return sPreferences.getString(ENGINE_CHECKLIST_MD5_JS, "");
        }
        return "";
    }

    public static void setEngineChecklistMd5Root(String content) {
        try {
            if (null != sPreferences) {
                sPreferences.edit().putString(ENGINE_CHECKLIST_MD5_ROOT, content).apply();
            }
        } catch (Exception e) {
        }
    }

    public static String getEngineChecklistMd5Root() {
        if (null != sPreferences) {
            return sPreferences.getString(ENGINE_CHECKLIST_MD5_ROOT, "");
        }
        return "";
    }

    public static void setAiProtocolVersion(String content) {
        try {
            if (null != sPreferences) {
                sPreferences.edit().putString(AI_PROTOCOL_VERSION, content).apply();
            }
        } catch (Exception e) {
        }
    }

    public static String getAiProtocolVersion() {
        if (null != sPreferences) {
            // Unlike the other string settings, an unset value reads as "-1", not as "".
            return sPreferences.getString(AI_PROTOCOL_VERSION, "-1");
        }
        return "-1";
    }

    /**
     * Write-once: a value is stored only while the saved one is empty. For example, after "1.0" is
     * saved, a later "2.0" is ignored, while saving "" leaves the slot writable.
     */
    public static void setFirstAppVersion(String firstAppVersion) {
        if (null != sPreferences && TextUtils.isEmpty(getFirstAppVersion())) {
            sPreferences.edit().putString(FIRST_APP_VERSION, firstAppVersion).apply();
        }
    }

    public static String getFirstAppVersion() {
        if (null != sPreferences) {
            return sPreferences.getString(FIRST_APP_VERSION, "");
        }
        return "";
    }

    public static void setPermissionInfo(String permissionInfo) {
        if (null != sPreferences) {
            sPreferences.edit().putString(PERMISSION_INFO, permissionInfo).apply();
        }
    }

    public static String getPermissionInfo() {
        if (null != sPreferences) {
            return sPreferences.getString(PERMISSION_INFO, "");
        }
        return "";
    }

    public static void setNewGameFile(int newGameFile) {
        try {
            if (null != sPreferences) {
                sPreferences.edit().putInt(NEW_GAME_FILE, newGameFile).apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * An unset value reads as 0.
     */
    public static int getNewGameFile() {
        if (null != sPreferences) {
            return sPreferences.getInt(NEW_GAME_FILE, 0);
        }
        return 0;
    }

    public static void setLanguageType(int language){
        if (null != sPreferences) {
            sPreferences.edit().putInt(LANGUAGE_TYPE, language).apply();
        }
    }

    public static int getLanguageType(){
        if (null != sPreferences) {

            // An unset language type reads as 7, both before init and when the key is absent.
            return sPreferences.getInt(LANGUAGE_TYPE, 7);
        }
        return 7;
    }

    public static void setAppConfigVersion(String appConfigVersion) {
        if (null != sPreferences) {
            sPreferences.edit().putString(APP_CONFIG_VERSION, appConfigVersion).apply();
        }
    }

    public static String getAppConfigVersion() {
        if (null != sPreferences) {
            return sPreferences.getString(APP_CONFIG_VERSION, "");
        }
        return "";
    }

    public static void setHadAgreeAgreement(boolean hadAgree){
        try {
            if (null != sPreferences) {
                sPreferences.edit().putBoolean(HAD_AGREE_AGREEMENT, hadAgree).apply();
            }
        } catch (Exception e) {
        }
    }

    public static boolean getHadAgreeAgreement(){
        if (null != sPreferences) {
            // Defaults to false, so agreement counts as given only after it has been stored
            // explicitly.
            return sPreferences.getBoolean(HAD_AGREE_AGREEMENT, false);
        }
        return false;
    }

    public static void setAgreementVer(int agreementVer){
        try {
            if (null != sPreferences) {
                sPreferences.edit().putInt(AGREEMENT_VER, agreementVer).apply();
            }
        } catch (Exception e) {
        }
    }

    public static int getAgreementVer(){
        if (null != sPreferences) {
            // An unset version reads as -1, which differs from any non-negative stored version.
            return sPreferences.getInt(AGREEMENT_VER, -1);
        }
        return -1;
    }

    /**
     * IpCheckUtil reads this key and writes "" when the key is rejected; an empty value means
     * there is no key.
     */
    public static void setIpKey(String ipKey) {
        if (null != sPreferences) {
            sPreferences.edit().putString(IP_KEY, ipKey).apply();
        }
    }

    public static String getIpKey() {
        if (null != sPreferences) {
            return sPreferences.getString(IP_KEY, "");
        }
        return "";
    }

    public static int getOpenReferer() {
        if (null != sPreferences) {
            // An unset referer reads as 0.
            return sPreferences.getInt(OPEN_REFERER, 0);
        }
        return 0;
    }

    public static void setOpenReferer(int referer) {
        if (null != sPreferences) {
            sPreferences.edit().putInt(OPEN_REFERER, referer).apply();
        }
    }

    public static void setPhoneAreaVersion(String phoneAreaVersion) {
        if (null != sPreferences) {
            sPreferences.edit().putString(PHONE_AREA_VERSION, phoneAreaVersion).apply();
        }
    }

    public static String getPhoneAreaVersion() {
        if (null != sPreferences) {
            return sPreferences.getString(PHONE_AREA_VERSION, "");
        }
        return "";
    }

    /**
     * A null or empty key is ignored. Keys share the file with the named settings, so passing one
     * of the constants above overwrites that setting.
     */
    public static void setStringKey(String key, String value) {
        if (null != sPreferences && !TextUtils.isEmpty(key)) {
            sPreferences.edit().putString(key, value).apply();
        }
    }

    /**
     * If the key holds an int or a boolean value, SharedPreferences.getString throws
     * ClassCastException.
     */
    public static String getStringKey(String key) {
        if (null != sPreferences && !TextUtils.isEmpty(key)) {
            return sPreferences.getString(key, "");
        } else
            return "";
    }

    public static String getFixDeviceId() {
        if (null != sPreferences) {
            return sPreferences.getString(FIX_DEVICE_ID, "");
        }
        return "";
    }

    public static void setFixDeviceId(String deviceId) {
        if (null != sPreferences) {
            sPreferences.edit().putString(FIX_DEVICE_ID, deviceId).apply();
        }
    }

}
