/*
 * Holds the mutable server hosts, the numeric share-channel codes and the link suffixes used
 * across the base module. initUrl rewrites the dev, product and gray hosts from
 * ClientInfoManager.sAppChannel, so it has to run after that channel is set and before any request
 * URL is built. getReferer reads the preference switch and the checked base header anew on every
 * call.
 */
package com.netease.a13.base.constant;

import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.util.CommonUtil;
import com.netease.a13.base.util.PreferenceUtil;

/**
 * Server addresses and shared constants of the base module. The URL headers are plain static
 * fields: CommonUtil.checkUrl swaps BASE_URL_HEADER in a request URL for the header of the server
 * chosen by GlobalStatus.sServerType, so a test points the app at another host by assigning them.
 */
public class Config {

    /** The host every request URL is written with; replaced by the selected server's header. */
    public static String BASE_URL_HEADER = "http://api.example";

    /**
     * The headers a server type is picked from; they can be assigned directly, and initUrl
     * overwrites the product, debug and gray ones for five channels.
     */
    public static String PRODUCT_URL_HEADER = "http://portal.example";
    public static String DEBUG_URL_HEADER = "http://dev.portal.example";
    public static String TEST_URL_HEADER = "http://testing.portal.example";
    public static String RELEASE_URL_HEADER = "http://release.portal.example";
    public static String GRAY_URL_HEADER = "http://gray.portal.example";

    /** URLs holding this host go over https on the product and gray servers. */
    public static String URL_TAG = "portal.example";

    /** True while a game runs in the engine activity. */
    public static volatile boolean IS_PLAYING = false;

    /**
     * The codes are not contiguous, so compare against these constants rather than testing a
     * numeric range.
     */
    public static final int NT_SHARE_TYPE_WEIXIN_FRIEND = 101;
    public static final int NT_SHARE_TYPE_WEIXIN_TIMELINE = 102;
    public static final int NT_SHARE_TYPE_WEIBO = 103;
    public static final int NT_SHARE_TYPE_QQ = 104;
    public static final int NT_SHARE_TYPE_QZONE = 105;
    public static final int NT_SHARE_TYPE_FACEBOOK = 108;
    public static final int NT_SHARE_TYPE_TWITTER = 111;
    public static final int NT_SHARE_TYPE_LINE = 114;

    /** Suffixes added to a shared link to tell which channel it was shared to. */
    public static final String WX_TAG = "?sharingChannel=WeChat";
    public static final String WXP_TAG = "?sharingChannel=WeChatMoments";
    public static final String QQ_TAG = "?sharingChannel=QQ";
    public static final String QQP_TAG = "?sharingChannel=QZone";
    public static final String WB_TAG = "?sharingChannel=Weibo";
    public static final String FB_TAG = "?sharingChannel=Facebook";
    public static final String TW_TAG = "?sharingChannel=Twitter";
    public static final String LN_TAG = "?sharingChannel=Line";

    /**
     * Per-channel product and gray hosts for the overseas channels; other channels keep the
     * current headers.
     */
    public static void initUrl() {
        // A null channel leaves every header unchanged, so calling this before the channel is
        // known has no effect.
        String channel = ClientInfoManager.sAppChannel;
        if (channel == null) {
            return;
        }
        String region = null;
        switch (channel) {
            case "a13naxx2gb@google_play":
                region = "gb";
                break;
            case "a13naxx2jp@google_play":
                region = "jp";
                break;
            case "a13naxx2kr@google_play":
                region = "kr";
                break;
            case "a13naxx2th@google_play":
                region = "th";
                break;
            case "a13naxx2hmt@google_play":
                region = "tw";
                break;
            default:
                break;
        }
        if (region != null) {
            DEBUG_URL_HEADER = "http://dev.global.example";
            PRODUCT_URL_HEADER = "http://" + region + ".global.example";
            GRAY_URL_HEADER = "http://gray." + region + ".global.example";
        }
    }

    /**
     * The Referer sent with requests: the selected server's address, or "" when the stored
     * open-referer switch is off.
     */
    public static String getReferer() {
        // Any stored value other than 1 turns the Referer off.
        if (PreferenceUtil.getOpenReferer() != 1) {
            return "";
        }
        // The base header goes through checkUrl so the Referer names the selected server, and a
        // trailing slash is added.
        return CommonUtil.checkUrl(BASE_URL_HEADER) + "/";
    }
}
