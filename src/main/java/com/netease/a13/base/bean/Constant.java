/*
 * Endpoint URLs for the portal, log and node APIs, each written out in full with the same host
 * prefix.
 */
package com.netease.a13.base.bean;

public class Constant {

    public static final String GET_GAME_DETAIL = "http://api.example/avg-portal-api/game";

    /**
     * The other constants repeat this host literally rather than building on this field, so
     * changing the host means editing every entry.
     */
    public static final String RELEASE_URL_HEADER = "http://api.example";

    public static final String GET_TOPIC_DETAIL = "http://api.example/avg-portal-api/topic";

    // 上报统计
    public static final String HEART_BEAT = "http://api.example/avg-log-api/heartbeat";
    /**
     * Frame, crash and loading reports share the avg-log-api game path and differ only in their
     * last segments.
     */
    public static final String REPORT_FRAME = "http://api.example/avg-log-api/game/frame";
    public static final String REPORT_CRASH = "http://api.example/avg-log-api/game/exception/crash";
    public static final String REPORT_LOADING = "http://api.example/avg-log-api/game/exception/loading";
    /**
     * Ends in '/', as ORDER_STATUS does, so it reads as a base that takes a further path segment.
     */
    public static final String PAGE_PLAY_GAME = "http://api.example/avg-log-api/game/";


    public static final String JP_CHARGE_INFO = "http://api.example/avg-portal-api/charge/month/sum";
    public static final String CHARGE_METHOD = "http://api.example/avg-portal-api/charge/method";

    public static final String ORDER_STATUS = "http://api.example/avg-portal-api/charge/order/gas3/";

    public static final String REAL_NAME_AUTH = "http://api.example/avg-portal-api/user/real-name/authentication";

    public static final String AUTH_CHARGE_INFO = "http://api.example/avg-portal-api/anti-addiction/charge";

    public static final String GAME_BRIF = "http://api.example/avg-portal-api/game/brief";

    public static final String APP_VERSION = "http://api.example/avg-portal-api/app/version";

    public static final String CHECK_ENGINE_TYPE = "http://api.example/avg-portal-api/app/version/engine/native";

    public static final String VIDEO_CHANCE = "http://api.example/avg-portal-api/ad/sdk/credit/chance";

    /**
     * The only endpoint on avg-node-api; the others use avg-portal-api or avg-log-api.
     */
    public static final String SERVICE_AVAILABLE = "http://api.example/avg-node-api/config/server-pause";

    public static final String SHARE_LOG = "http://api.example/avg-log-api/share/log";

    public static final String BIND_PHONE_CREDIT = "http://api.example/avg-portal-api/user/mobile/bind/credit";
}
