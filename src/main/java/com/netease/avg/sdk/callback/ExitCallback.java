/*
 * Because it extends GameCallback, one implementation also receives onGameStart along with the
 * open, exit, content-notice, language, server-check and share calls. Most calls carry the
 * engine's activity, so the app can show its own screens over the game.
 */
package com.netease.avg.sdk.callback;

import android.app.Activity;

import com.netease.a13.base.bean.ServiceAavailableBean;
import com.netease.ntunisdk.base.ShareInfo;

/**
 * The app's side of a game's life in the engine: opening and leaving a game and the app services
 * the engine asks for while it runs (sharing, language, server checks).
 */
public interface ExitCallback extends GameCallback {

    void onOpen(int gameId);

    void onExit(int startTime);

    void onR18Confirmed(String gameId, String tagsJson);

    /**
     * Whether the mature-content notice must be shown before the game with these tags opens.
     */
    boolean shouldShowR18Dialog(String gameId, String tagsJson);

    /** The engine's loading dialog was closed by the user. */
    void onClose(int reason);

    void onConfigurationChanged();

    void updateLanguage(Activity activity, int languageType);

    void checkIp(Activity activity, int checkType);

    /**
     * Receives only the data part of the service-availability bean.
     */
    void showServiceUnavailable(Activity activity, ServiceAavailableBean.DataBean data);

    void share(Activity activity, String channel, ShareInfo shareInfo);
}
