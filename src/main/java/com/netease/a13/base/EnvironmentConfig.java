/*
 * Collects shared constants: locale tags in language-region form, Google Play channel identifiers
 * and three integer codes. The locale tags are non-final static fields, so any code can reassign
 * them at runtime. The channel strings and codes are compile-time constants.
 */
package com.netease.a13.base;

public class EnvironmentConfig {
    public static String ZH_CN = "zh-CN";
    public static String EN_US = "en-US";
    public static String JA_JP = "ja-JP";
    public static String KO_KR = "ko-KR";
    public static String TH_TH = "th-TH";
    public static String VI_VH = "vi-VN";
    public static String ZH_TW = "zh-TW";

    public static final String GB_CHANNEL = "a13naxx2gb@google_play";
    public static final String JP_CHANNEL = "a13naxx2jp@google_play";
    public static final String KR_CHANNEL = "a13naxx2kr@google_play";
    public static final String TH_CHANNEL = "a13naxx2th@google_play";
    public static final String TW_CHANNEL = "a13naxx2hmt@google_play";

    public static final int FORBID_CODE_1 = 511014;
    public static final int FORBID_CODE_2 = 511015;
    public static final int FORBID_CODE_3 = 570001;
}
