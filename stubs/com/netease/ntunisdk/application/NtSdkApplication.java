// Stand-in for the sign-in, share and billing SDK (com.netease.ntunisdk), which no registry serves.
// The Application base class the SDK asks for; the app calls ApplicationHandler itself.
package com.netease.ntunisdk.application;

import android.app.Application;

public class NtSdkApplication extends Application {
}
