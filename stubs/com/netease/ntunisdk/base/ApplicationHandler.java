// Stand-in for the sign-in, share and billing SDK (com.netease.ntunisdk), which no registry serves.
// The Application's hooks: the SDK is made when the Application is created.
package com.netease.ntunisdk.base;

import android.app.Application;
import android.content.Context;

public class ApplicationHandler {

    private ApplicationHandler() {
    }

    public static void handleOnApplicationAttachBaseContext(Context base, Application application) {
    }

    public static void handleOnApplicationOnCreate(Context context, Application application) {
        SdkMgr.init(context);
    }
}
