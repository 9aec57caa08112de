/*
 * Keeps app-wide settings and per-user flags in one private SharedPreferences file named
 * "avg_info", held in a static field that init must fill before values can be read or stored. Most
 * values are a key constant plus a static getter and setter that write asynchronously with
 * apply(); setLastCrashTime writes with commit() instead. Most accessors fall back to a default or
 * do nothing while the field is still null. The check-in and first-login records pack a day string
 * and a Gson-encoded list of identifiers into one value, and the list restarts when the day
 * changes. The red-packet time key gets a caller-supplied number appended, and the token setter
 * also updates UserInfo.
 */
package com.netease.a13.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.a13.base.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存全局信息
 */

public class TextInfoUtil {
    /**
     * Fallback returned by getAppHomeBar both when the key is absent and when init has not run.
     */
    private static final String DEFAULT_APP_BAR = "";
    /**
     * Keys inside the "avg_info" file; renaming one leaves values already stored under the old
     * name unreachable, so existing installs would read the default instead.
     */
    public static final String TOKEN = "token";
    public static final String HAS_LOGIN = "has_login";
    private static final String NET_TYPE = "net_type";
    public static final String ENGINE_VERSION = "engine_version";
    public static final String ENGINE_NORMAL_START = "engine_normal_start";
    private static final String DO_PRINT_LOG = "do_print_log";
    public static final String LAST_APP_MEMO = "last_app_memo";
    private static final String SHOW_FIRST = "show_first";

    private static final String HOST_ID = "host_id";
    private static final String GAS3_ID = "gas3_id";
    private static final String A_ID = "a_id";
    private static final String ROLE_ID = "role_id";
    private static final String HAD_VERTICAL_GUIDE = "had_vertical_guide";
    private static final String HAD_INVITE_POP = "had_invite_pop";
    private static final String APP_HOME_BAR = "app_home_bar_info";
    public static final String LAST_GAME_ID = "last_game_id";
    private static final String LAST_PICK_CARD_ID = "last_pick_card_id";
    private static final String SHOW_9_BG_VIEW = "show_9_bg_view";

    /**
     * Holds whatever string the caller passes to setActivityShowDate, stored without parsing.
     */
    private static final String ACTIVITY_SHOW_DATE = "activity_show_date";

    /**
     * Stored as "<day>&<JSON list of account keys>", where the day comes from
     * CommonUtil.longTimeToYearMonthDay and each account key is CommonUtil.getUserId() + "_" + the
     * userId argument.
     */
    private static final String CHECK_IN_SHOW_DATE = "check_in_show_date";

    public static final String APP_IS_PLAYING = "app_is_playing";

    public static final String APP_USER_NAME = "app_user_name";

    public static final String APP_USER_ID_1 = "app_user_id_1";

    private static final String BROWSE_INFO = "browse_info";

    public static final String R18_BLOCK = "r18_block";

    private static final String SDK_SAUTH = "sdk_sauth";
    private static final String SDK_U_ID = "sdk_u_id";
    private static final String SDK_SESSION_ID = "sdk_session_id";
    private static final String PUSH_ID = "push_id";
    private static final String UETOOL_ENABLE = "uetool_enable";
    private static final String REGIST_METHOD = "regist_method";
    private static final String LAST_COMMIT_TIME = "last_commit_time";
    private static final String COMMUNITY_RECOMMENDATION = "community_recommendation";
    public static final String TRACKER_ABTEST = "tracker_abtest";
    public static final String TRACKER_ABTEST_TIME = "tracker_abtest_time";
    private static final String LAST_CRASH_TIME = "last_crash_time";
    public static final String TOPIC_COMMENT_NOTICE = "topic_comment_notice";
    /**
     * Same "<day>&<JSON list>" layout as the check-in record, but the list holds the raw strings
     * passed to setDayFirstLogin.
     */
    private static final String DAY_FIRST_LOGIN = "day_first_login";
    /**
     * Used only as a prefix: the red-packet methods append "mainuserId" and a number to build the
     * real key.
     */
    public static final String HOME_REDPACKET_SHOW_LAST_TIME = "home_redpacket_main_show_last_main";
    public static final String GAME_COMMENT_NOTICE = "game_comment_notice";
    public static final String AT_COMMENT_NOTICE = "at_comment_notice";

    /**
     * Shared by every accessor and null until init runs; most methods test it and fall back, but
     * getHostId, getAId and getRoleId dereference it directly and throw NullPointerException
     * before init.
     */
    private static SharedPreferences sPreferences;

    /**
     * Must run, usually once at startup, before values are persisted; calling it again simply
     * replaces the reference with the preferences for the same file name.
     */
    public static void init(Context context) {
        sPreferences = context.getSharedPreferences("avg_info", Context.MODE_PRIVATE);
    }

    /**
     * UserInfo is updated before the write, so if the write throws (for example before init) the
     * in-memory token is already changed while the stored one is not; the exception is swallowed.
     */
    public static void setToken(String token) {
        try {
            UserInfo.setToken(token);
            sPreferences.edit().putString(TOKEN, token).apply();
        } catch (Exception e) {
        }
    }

    /**
     * Returns "" both when no token was stored and when init has not run, so callers cannot tell
     * the two apart.
     */
    public static String getToken() {
        if (sPreferences != null) {
            return sPreferences.getString(TOKEN, "");
        } else {
            return "";
        }
    }

    /**
     * Takes the first ";"-separated segment of the stored token and returns the text after its
     * first "="; for "k=abc; p=/" the segment is "k=abc" and the result is "abc". With no "=",
     * indexOf gives -1, so substring(0) returns the whole segment, and an empty token is returned
     * unchanged.
     */
    public static String getCsrfToken() {
        String token = getToken();
        try {
            if (!TextUtils.isEmpty(token)) {
                token = token.split(";")[0];
                token = token.substring(token.indexOf("=") + 1);
            }
        } catch (Exception e) {
        }
        return token;
    }

    public static void setHostId(int id) {
        if (sPreferences != null) {
            sPreferences.edit().putInt(HOST_ID, id).apply();
        }
    }

    /**
     * Precondition: init must have run; defaults to 0 when the key is absent.
     */
    public static int getHostId() {
        return sPreferences.getInt(HOST_ID, 0);
    }

    public static void setGas3Id(String gas3Id) {
        if (sPreferences != null) {
            sPreferences.edit().putString(GAS3_ID, gas3Id).apply();
        }
    }

    /**
     * Unlike most string getters, the fallback here is "0" rather than "", both for a missing key
     * and before init.
     */
    public static String getGas3Id() {
        if (sPreferences != null) {
            return sPreferences.getString(GAS3_ID, "0");
        } else {
            return "0";
        }
    }

    public static void setAId(String aId) {
        if (sPreferences != null) {
            sPreferences.edit().putString(A_ID, aId).apply();
        }
    }

    /**
     * Precondition: init must have run; returns "0" when nothing was stored.
     */
    public static String getAId() {
        return sPreferences.getString(A_ID, "0");
    }

    public static void setNetType(int netType) {
        if (sPreferences != null) {
            sPreferences.edit().putInt(NET_TYPE, netType).apply();
        }
    }

    /**
     * Two different fallbacks: -1 when initialised but never set, 0 when init has not run, so a
     * stored value of 0 and the uninitialised case look the same.
     */
    public static int getNetType() {
        if (sPreferences != null) {
            return sPreferences.getInt(NET_TYPE, -1);
        } else {
            return 0;
        }
    }

    public static void setHasLogin(boolean hasLogin) {
        if (sPreferences != null) {
            sPreferences.edit().putBoolean(HAS_LOGIN, hasLogin).apply();
        }
    }

    /**
     * Initialises the preferences itself from the given context when needed, then checks again so
     * a failed init still yields false instead of throwing.
     */
    public static boolean hasLoginOld(Context context) {
        if (sPreferences == null) {
            init(context);
        }
        if (sPreferences == null) {
            return false;
        }
        return sPreferences.getBoolean(HAS_LOGIN, false);
    }

    /**
     * Reads the login state held by UserInfo, not the HAS_LOGIN value stored by setHasLogin.
     */
    public static boolean hasLogin() {
        return UserInfo.isIsLogin();
    }

    public static void setEngineVersion(String engineVersion) {
        if (sPreferences != null) {
            sPreferences.edit().putString(ENGINE_VERSION, engineVersion).apply();
        }
    }

    /**
     * Missing key gives "0" but an uninitialised store gives "", so callers comparing against "0"
     * see different results in the two cases.
     */
    public static String getEngineVersion() {
        if (sPreferences != null) {
            return sPreferences.getString(ENGINE_VERSION, "0");
        } else {
            return "";
        }

    }

    public static void setEngineNormalStart(int start) {
        if (sPreferences != null) {
            sPreferences.edit().putInt(ENGINE_NORMAL_START, start).apply();
        }
    }

    public static int getEngineNormalStart() {
        if (sPreferences != null) {
            return sPreferences.getInt(ENGINE_NORMAL_START, 0);
        }
        return 0;
    }

    public static void setDoPrintLog(boolean doPrintLog) {
        if (sPreferences != null) {
            sPreferences.edit().putBoolean(DO_PRINT_LOG, doPrintLog).apply();
        }
    }

    public static boolean getDoPrintLog() {
        if (sPreferences != null) {
            return sPreferences.getBoolean(DO_PRINT_LOG, false);
        }
        return false;
    }


    public static void setRoleId(String roleId) {
        if (sPreferences != null) {
            sPreferences.edit().putString(ROLE_ID, roleId).apply();
        }
    }

    /**
     * Precondition: init must have run; returns "0" when no role id was stored.
     */
    public static String getRoleId() {
        return sPreferences.getString(ROLE_ID, "0");
    }

    public static void setLastAppMemo(int memo) {
        if (sPreferences != null) {
            sPreferences.edit().putInt(LAST_APP_MEMO, memo).apply();
        }
    }

    public static int getLastAppMemo() {
        if (sPreferences != null) {
            return sPreferences.getInt(LAST_APP_MEMO, 0);
        }
        return 0;
    }

    public static void setShowFirst(boolean firstShow) {
        if (sPreferences != null) {
            sPreferences.edit().putBoolean(SHOW_FIRST, firstShow).apply();
        }
    }

    /**
     * Defaults to true, so the value reads as true until setShowFirst(false) has been stored.
     */
    public static boolean getShowFirst() {
        if (sPreferences != null) {
            return sPreferences.getBoolean(SHOW_FIRST, true);
        }
        return true;
    }

    /**
     * The try block swallows any runtime failure of the write, so this setter never throws to its
     * caller.
     */
    public static void setLastGameId(int gameId) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putInt(LAST_GAME_ID, gameId).apply();
            }
        } catch (Exception e) {
        }
    }

    public static int getLastGameId() {
        if (sPreferences != null) {
            return sPreferences.getInt(LAST_GAME_ID, 0);
        }
        return 0;
    }

    public static void setLastPickCardId(int lastPickCardId) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putInt(LAST_PICK_CARD_ID, lastPickCardId).apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Defaults to -2 both when nothing was stored and before init.
     */
    public static int getLastPickCardId() {
        if (sPreferences != null) {
            return sPreferences.getInt(LAST_PICK_CARD_ID, -2);
        }
        return -2;
    }

    public static void setShow9ViewBg(int count) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putInt(SHOW_9_BG_VIEW, count).apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the count last stored by setShow9ViewBg, 0 if none.
     */
    public static int show9ViewBg() {
        if (sPreferences != null) {
            return sPreferences.getInt(SHOW_9_BG_VIEW, 0);
        }
        return 0;
    }

    public static String getAppHomeBar() {
        if (sPreferences != null) {
            return sPreferences.getString(APP_HOME_BAR, DEFAULT_APP_BAR);
        }
        return DEFAULT_APP_BAR;
    }

    public static void setAppHomeBar(String appHomeBar) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putString(APP_HOME_BAR, appHomeBar).apply();
            }
        } catch (Exception e) {
        }
    }

    public static boolean getHadVerticalGuide() {
        if (sPreferences != null) {
            return sPreferences.getBoolean(HAD_VERTICAL_GUIDE, false);
        }
        return false;
    }

    public static void setHadVerticalGuide(boolean hadShow) {
        if (sPreferences != null) {
            sPreferences.edit().putBoolean(HAD_VERTICAL_GUIDE, hadShow).apply();
        }
    }

    public static boolean getHadInvitePop() {
        if (sPreferences != null) {
            return sPreferences.getBoolean(HAD_INVITE_POP, false);
        }
        return false;
    }

    public static void setHadInvitePop(boolean hadShow) {
        if (sPreferences != null) {
            sPreferences.edit().putBoolean(HAD_INVITE_POP, hadShow).apply();
        }
    }

    public static void setActivityShowDate(String showDate) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putString(ACTIVITY_SHOW_DATE, showDate).apply();
            }
        } catch (Exception e) {
        }
    }

    public static String getActivityShowDate() {
        if (sPreferences != null) {
            return sPreferences.getString(ACTIVITY_SHOW_DATE, "");
        }
        return "";
    }

    /**
     * Records that the account key for userId has been handled today. The stored list is kept when
     * its day equals today and replaced when it is older; for a current user 12 and userId 5 the
     * key is "12_5", and a first call today writes "<today>&[\"12_5\"]". Any exception, including
     * a malformed stored value, is swallowed and nothing is written.
     */
    public static void setCheckInShowDate(int userId) {
        try {
            if (sPreferences != null) {
                String currentTime = CommonUtil.longTimeToYearMonthDay(System.currentTimeMillis());
                String checkInDate = sPreferences.getString(CHECK_IN_SHOW_DATE, "");
                String checkInAccount = CommonUtil.getUserId() + "_" + userId;
                List<String> userIdList = new ArrayList<>();
                Gson gson = new Gson();
                // A missing or "&"-less value starts a fresh one-element list for today.
                if (!TextUtils.isEmpty(checkInDate) && checkInDate.contains("&")) {
                    String[] days = checkInDate.split("&");
                    String onDay = days[0];
                    // Gson deserialises into a plain list; elements are strings because only
                    // strings were ever written, so contains() below compares correctly.
                    userIdList = gson.fromJson(days[1], List.class);
                    if (currentTime.equals(onDay)) {
                        // Duplicates are skipped, so repeated calls on the same day leave the list
                        // unchanged.
                        if (!userIdList.contains(checkInAccount)) {
                            userIdList.add(checkInAccount);
                        }
                    } else {
                        // Stored day differs from today, so the old accounts are dropped and the
                        // list restarts with this account only.
                        userIdList.clear();
                        userIdList.add(checkInAccount);
                    }
                } else {
                    userIdList.add(checkInAccount);
                }
                String userIdJson = gson.toJson(userIdList);
                // Rewrites the whole value with today's day, which also moves an older record
                // forward to today.
                sPreferences.edit().putString(CHECK_IN_SHOW_DATE, currentTime + "&" + userIdJson).apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when today's record contains CommonUtil.getUserId() + "_" + userId. A stored
     * day that is not today, an empty list part, a missing value or an uninitialised store all
     * fall through to false.
     */
    public static boolean getCheckInShowDate(int userId) {
        try {
            if (sPreferences != null) {
                String currentTime = CommonUtil.longTimeToYearMonthDay(System.currentTimeMillis());
                String checkInDate = sPreferences.getString(CHECK_IN_SHOW_DATE, "");
                if (!TextUtils.isEmpty(checkInDate) && checkInDate.contains("&")) {
                    String[] days = checkInDate.split("&");
                    String onDay = days[0];
                    String icons = days[1];
                    // Only a record written today counts; a record from any earlier day is treated
                    // as not checked in.
                    if (currentTime.equals(onDay) && !TextUtils.isEmpty(icons)) {
                        Gson gson = new Gson();
                        List<String> userIdList = gson.fromJson(icons, List.class);
                        String checkInAccount = CommonUtil.getUserId() + "_" + userId;
                        boolean isHasCheckIn = userIdList != null && userIdList.contains(checkInAccount);
                        // When CommonUtil.getUserId() is 0 the answer is forced to true even
                        // though the account is absent from the list.
                        if (!isHasCheckIn && CommonUtil.getUserId() == 0) {
                            isHasCheckIn = true;
                        }
                        return isHasCheckIn;
                    }
                }
            }
        } catch (Exception e) {
            // unreadable stored data counts as already shown
            return true;
        }
        // Reached for a missing, "&"-less or stale record, or when init has not run.
        return false;
    }

    /**
     * Returns true only when today's DAY_FIRST_LOGIN list already contains the given string; any
     * other stored day, or no record, gives false. It is the read side of setDayFirstLogin and
     * must build its day string the same way for the comparison to match.
     */
    public static boolean getDayFirstLogin(String checkInDate) {
        try {
            if (sPreferences != null) {
                String currentTime = CommonUtil.longTimeToYearMonthDay(System.currentTimeMillis());
                String firstLoginTime = sPreferences.getString(DAY_FIRST_LOGIN, "");
                // Writes the raw stored record to the error log on every call, including the list
                // of stored identifiers.
                Log.e("WWWWW3",sPreferences.getString(DAY_FIRST_LOGIN, ""));
                if (!TextUtils.isEmpty(firstLoginTime) && firstLoginTime.contains("&")) {
                    String[] days = firstLoginTime.split("&");
                    String onDay = days[0];
                    String icons = days[1];
                    if (currentTime.equals(onDay) && !TextUtils.isEmpty(icons)) {
                        Gson gson = new Gson();
                        List<String> userIdList = gson.fromJson(icons, List.class);
                        boolean isHasCheckIn = userIdList != null && userIdList.contains(checkInDate);
                        return isHasCheckIn;
                    }
                }
            }
        } catch (Exception e) {
            // unreadable stored data counts as already logged in today
            return true;
        }
        return false;
    }

    /**
     * Adds the given string to today's list under DAY_FIRST_LOGIN, creating the list if needed. A
     * call on a new day discards the previous day's entries, so after setDayFirstLogin("a")
     * yesterday and setDayFirstLogin("b") today the value is "<today>&[\"b\"]".
     */
    public static void setDayFirstLogin(String checkInDate) {
        try {
            if (sPreferences != null) {
                String currentTime = CommonUtil.longTimeToYearMonthDay(System.currentTimeMillis());
                String firstLoginTime = sPreferences.getString(DAY_FIRST_LOGIN, "");
                //每天清除一次
                if(firstLoginTime != null && !firstLoginTime.startsWith(currentTime)){
                    // The test uses startsWith on the whole stored value rather than comparing the
                    // parsed day part, so any record whose text begins with today's day string is
                    // kept.
                    firstLoginTime="";
                }
                List<String> userIdList = new ArrayList<>();
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(firstLoginTime) && firstLoginTime.contains("&")) {
                    String[] days = firstLoginTime.split("&");
                    String icons = days[1];
                    // Only the list part is read; the day part is rebuilt from the current time
                    // when the value is written back.
                    userIdList = gson.fromJson(icons, List.class);
                    if (!userIdList.contains(checkInDate)) {
                        userIdList.add(checkInDate);
                    }
                } else {
                    userIdList.add(checkInDate);
                }
                String userIdJson = gson.toJson(userIdList);
                // apply() updates the in-memory preferences at once, so the log call on the next
                // line already sees the new value even though the disk write is asynchronous.
                sPreferences.edit().putString(DAY_FIRST_LOGIN, currentTime + "&" + userIdJson).apply();
                Log.e("WWWWW1",sPreferences.getString(DAY_FIRST_LOGIN, ""));
            }
        } catch (Exception e) {
        }
    }

    public static boolean getAppIsPlaying() {
        if (sPreferences != null) {
            return sPreferences.getBoolean(APP_IS_PLAYING, false);
        }
        return false;
    }

    public static void setAppIsPlaying(boolean isPlaying) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putBoolean(APP_IS_PLAYING, isPlaying).apply();
            }
        } catch (Exception e) {
        }
    }

    public static String getAppUserName() {
        if (sPreferences != null) {
            return sPreferences.getString(APP_USER_NAME, "");
        }
        return "";
    }

    /**
     * Null or empty names are ignored, so the previously stored name survives; the setter cannot
     * clear the value.
     */
    public static void setAppUserName(String userName) {
        try {
            if (TextUtils.isEmpty(userName)) {
                return;
            }
            if (sPreferences != null) {
                sPreferences.edit().putString(APP_USER_NAME, userName).apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 0 means unset, and is also what comes back before init.
     */
    public static int getAppUserId1() {
        if (sPreferences != null) {
            return sPreferences.getInt(APP_USER_ID_1, 0);
        }
        return 0;
    }

    public static void setAppUserId1(int userId) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putInt(APP_USER_ID_1, userId).apply();
            }
        } catch (Exception e) {
        }
    }

    public static String getBrowseInfo() {
        if (sPreferences != null) {
            return sPreferences.getString(BROWSE_INFO, "");
        }
        return "";
    }

    public static void setBrowseInfo(String browseInfo) {
        try {
            if (sPreferences != null) {
                sPreferences.edit().putString(BROWSE_INFO, browseInfo).apply();
            }
        } catch (Exception e) {
        }
    }

    public static int getR18BLOCK() {
        if (sPreferences != null) {
            return sPreferences.getInt(R18_BLOCK, 0);
        }
        return 0;
    }

    public static void setR18BLOCK(int r18) {
        if (sPreferences != null) {
            sPreferences.edit().putInt(R18_BLOCK, r18).apply();
        }
    }

    public static void setSdkSauth(String sdkSauth) {
        if (sPreferences != null) {
            sPreferences.edit().putString(SDK_SAUTH, sdkSauth).apply();
        }
    }

    public static String getSdkSauth() {
        if (sPreferences != null) {
            return sPreferences.getString(SDK_SAUTH, "");
        }
        return "";
    }

    public static void setSdkUId(String adkUid) {
        if (sPreferences != null) {
            sPreferences.edit().putString(SDK_U_ID, adkUid).apply();
        }
    }

    public static String getSdkUId() {
        if (sPreferences != null) {
            return sPreferences.getString(SDK_U_ID, "");
        }
        return "";
    }

    public static void setSdkSessionId(String sdkSessionId) {
        if (sPreferences != null) {
            sPreferences.edit().putString(SDK_SESSION_ID, sdkSessionId).apply();
        }
    }

    public static String getSdkSessionId() {
        if (sPreferences != null) {
            return sPreferences.getString(SDK_SESSION_ID, "");
        }
        return "";
    }

    public static String getPushId() {
        if (sPreferences != null) {
            return sPreferences.getString(PUSH_ID, "");
        }
        return "";
    }

    public static void setUEToolEnable(boolean enable) {
        if (sPreferences != null) {
            sPreferences.edit().putBoolean(UETOOL_ENABLE, enable).apply();
        }
    }

    public static boolean getUEToolEnable() {
        if (sPreferences != null) {
            return sPreferences.getBoolean(UETOOL_ENABLE, false);
        }
        return false;
    }

    /**
     * Allows an action only when at least three seconds separate now from the stored commit time;
     * with last = 10000 and now = 12500 the gap is 2500 ms and the result is false. Math.abs makes
     * a clock that moved backwards also block until the gap reaches three seconds. It does not
     * record anything, so callers must call setLastCommitTime themselves after acting.
     */
    public static boolean canCommit() {
        long current = System.currentTimeMillis();
        long last = getLastCommitTime();
        // With no stored time the last value is 0, so the first call compares against the epoch
        // and returns true.
        return Math.abs(current - last) >= 3 * 1000;
    }

    public static long getLastCommitTime() {
        if (sPreferences != null) {
            return sPreferences.getLong(LAST_COMMIT_TIME, 0);
        }
        return 0;
    }

    /**
     * Supplies the timestamp canCommit measures against; the caller chooses the value, normally
     * System.currentTimeMillis().
     */
    public static void setLastCommitTime(long time) {
        if (sPreferences != null) {
            sPreferences.edit().putLong(LAST_COMMIT_TIME, time).apply();
        }
    }

    public static void setCommunityRecommendation(int count) {
        if (sPreferences != null) {
            sPreferences.edit().putInt(COMMUNITY_RECOMMENDATION, count).apply();
        }
    }

    public static int getCommunityRecommendation() {
        if (sPreferences != null) {
            return sPreferences.getInt(COMMUNITY_RECOMMENDATION, 0);
        }
        return 0;
    }

    /**
     * Empty or null methods are ignored, so an earlier stored method is kept rather than cleared.
     */
    public static void setRegistMethod(String method) {
        if (sPreferences != null && !TextUtils.isEmpty(method)) {
            sPreferences.edit().putString(REGIST_METHOD, method).apply();
        }
    }

    public static String getRegistMethod() {
        if (sPreferences != null) {
            return sPreferences.getString(REGIST_METHOD, "");
        }
        return "";
    }

    public static String getTrackerAbtest() {
        if (sPreferences != null) {
            return sPreferences.getString(TRACKER_ABTEST, "");
        }
        return "";
    }

    public static void setTrackerAbtest(String abtest) {
        if (sPreferences != null) {
            sPreferences.edit().putString(TRACKER_ABTEST, abtest).apply();
        }
    }

    /**
     * Stored separately from the abtest string; 0 means no time was recorded.
     */
    public static long getTrackerAbtestTime() {
        if (sPreferences != null) {
            return sPreferences.getLong(TRACKER_ABTEST_TIME, 0);
        }
        return 0;
    }

    public static void setTrackerAbtestTime(long time) {
        if (sPreferences != null) {
            sPreferences.edit().putLong(TRACKER_ABTEST_TIME, time).apply();
        }
    }

    /**
     * Uses commit(), which writes to disk synchronously before returning, unlike the apply() calls
     * elsewhere, so the time is persisted even if the process ends right afterwards.
     */
    public static void setLastCrashTime(long time) {
        if (sPreferences != null) {
            sPreferences.edit().putLong(LAST_CRASH_TIME, time).commit();
        }
    }

    public static long getLastCrashTime() {
        if (sPreferences != null) {
            return sPreferences.getLong(LAST_CRASH_TIME, 0);
        }
        return 0;
    }

    public static boolean getTopicCommentNotice() {
        if (sPreferences != null) {
            return sPreferences.getBoolean(TOPIC_COMMENT_NOTICE, false);
        }
        return false;
    }

    public static void setTopicCommentNotice(boolean noticeStatus) {
        if (sPreferences != null) {
            sPreferences.edit().putBoolean(TOPIC_COMMENT_NOTICE, noticeStatus).apply();
        }
    }

    /**
     * Each settingHot value gets its own key, e.g. 3 reads
     * "home_redpacket_main_show_last_mainmainuserId3"; returns 0 if that key was never written or
     * init has not run.
     */
    public static long getHomeRedPacketShowLastTime(int settingHot) {
        if (sPreferences != null) {
            return sPreferences.getLong(HOME_REDPACKET_SHOW_LAST_TIME + "mainuserId"+settingHot, 0);
        }
        return 0;
    }

    /**
     * Must build the key exactly as the getter does, or the stored time would never be read back.
     */
    public static void setHomeRedPacketShowLastTime(long timeStamp, int settingHot) {
        if (sPreferences != null) {
            sPreferences.edit().putLong(HOME_REDPACKET_SHOW_LAST_TIME+"mainuserId"+settingHot, timeStamp).apply();
        }
    }
    public static boolean getGameCommentNotice() {
        if (sPreferences != null) {
            return sPreferences.getBoolean(GAME_COMMENT_NOTICE, false);
        }
        return false;
    }

    public static void setGameCommentNotice(boolean noticeStatus) {
        if (sPreferences != null) {
            sPreferences.edit().putBoolean(GAME_COMMENT_NOTICE, noticeStatus).apply();
        }
    }

    public static boolean getAtCommentNotice() {
        if (sPreferences != null) {
            return sPreferences.getBoolean(AT_COMMENT_NOTICE, false);
        }
        return false;
    }

    /**
     * Like the other notice setters, this does nothing before init.
     */
    public static void setAtCommentNotice(boolean noticeStatus) {
        if (sPreferences != null) {
            sPreferences.edit().putBoolean(AT_COMMENT_NOTICE, noticeStatus).apply();
        }
    }
}
