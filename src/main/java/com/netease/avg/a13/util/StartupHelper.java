package com.netease.avg.a13.util;

import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.ntunisdk.base.SdkMgr;

/**
 * Startup steps that depend on the app channel, run as soon as the channel is known.
 */
public class StartupHelper {

    /**
     * Tells the SDK (when it is up) which channel the app was installed from.
     */
    public static void onChannelInit() {
        if (SdkMgr.getInst() != null && ClientInfoManager.sAppChannel != null) {
            SdkMgr.getInst().setPropStr("APP_CHANNEL", ClientInfoManager.sAppChannel);
        }
    }
}
