// Stand-in for the sign-in, share and billing SDK (com.netease.ntunisdk), which no registry serves.
// Holds the one SDK instance; it is made when the Application starts (ApplicationHandler) or by
// init, and is null before.
package com.netease.ntunisdk.base;

import android.content.Context;

public class SdkMgr {

    private static SdkBase sInst;

    private SdkMgr() {
    }

    public static synchronized void init(Context context) {
        if (sInst == null) {
            sInst = new SdkBase(context);
        }
    }

    public static SdkBase getInst() {
        return sInst;
    }
}
