/*
 * Keeps the current user's session in static fields: the user id, a cookie-style token, the CSRF
 * value parsed from that token, a second token and a login flag. Setters are synchronized and the
 * fields volatile, so getters read without a lock. init first initializes TextInfoUtil, then loads
 * a saved session from it and marks sHadInit. reset clears both the in-memory fields and the copy
 * kept by TextInfoUtil.
 */
package com.netease.a13.base;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.a13.base.util.TextInfoUtil;

/**
 * 用于管理用户信息
 */

public class UserInfo {

    private static volatile int sUId = 0;

    private static volatile String sToken = "";

    private static volatile String sCsrfToken;

    private static volatile String sA13Token;

    private static volatile boolean sIsLogin = false;

    // 是否初始化
    public static volatile int sHadInit = 0;

    public static int doAddToken = 0;

    /**
     * Stores the raw token, with null becoming empty. It then takes the CSRF value from the first
     * ';'-separated segment, after the first '='. For example, "csrf=abc; sid=1" gives "abc". A
     * segment without '=' is kept whole, since indexOf returns -1.
     */
    public static synchronized void setToken(String Token) {
        if (Token == null) {
            sToken = "";
        } else {
            sToken = Token;
        }
        try {
            if (!TextUtils.isEmpty(Token)) {
                // For a token made only of separators, such as ";", split returns an empty array.
                // The resulting exception is swallowed and sCsrfToken keeps its previous value.
                String[] cookieStrings = Token.split(";");
                String csrfToken = cookieStrings[0];
                sCsrfToken = csrfToken.substring(csrfToken.indexOf("=") + 1);
            } else {
                sCsrfToken = "";
            }
        } catch (Exception e) {
        }
    }

    public static synchronized void setCsrfToken(String csrfToken) {
        sCsrfToken = csrfToken;
    }

    public static synchronized void setA13Token(String a13Token) {
        sA13Token = a13Token;
    }

    public static synchronized void setUId(int uId) {
        sUId = uId;
    }

    public static synchronized void setIsLogin(boolean isLogin) {
        sIsLogin = isLogin;
    }

    public static String getCsrfToken() {
        return sCsrfToken;
    }

    public static String getA13Token() {
        return sA13Token;
    }

    public static String getToken() {
        return sToken;
    }

    public static int getUId() {
        return sUId;
    }

    public static boolean isIsLogin() {
        return sIsLogin;
    }

    public static String getUIdEngine() {
        // Returns "guest" unless the id is positive, a CSRF value is present and the login flag is
        // set; otherwise it returns the decimal id, e.g. 42 gives "42".
        if ((sUId <= 0) || TextUtils.isEmpty(sCsrfToken) || !sIsLogin) {
            return "guest";
        } else {
            return String.valueOf(sUId);
        }
    }

    public static void init(Activity activity) {
        TextInfoUtil.init(activity);

        // Restores the session only when a prior login is recorded and the stored CSRF value is
        // non-empty. setToken runs after setCsrfToken, so the CSRF value ends up as the one parsed
        // from the stored token, or "" if that token is empty.
        if (TextInfoUtil.hasLoginOld(activity) && !TextUtils.isEmpty(TextInfoUtil.getCsrfToken())) {
            setUId(TextInfoUtil.getAppUserId1());
            setCsrfToken(TextInfoUtil.getCsrfToken());
            setToken(TextInfoUtil.getToken());
            setIsLogin(TextInfoUtil.hasLoginOld(activity));
        }
        // Set whether or not a session was restored.
        sHadInit = 1;
    }

    /**
     * Leaves sHadInit untouched, so the class still counts as initialized after logout.
     */
    public static void reset() {
        setUId(0);
        setA13Token("");
        setCsrfToken("");
        setToken("");
        setIsLogin(false);
        TextInfoUtil.setToken("");
        TextInfoUtil.setHasLogin(false);
        TextInfoUtil.setAppUserId1(0);
    }
}
