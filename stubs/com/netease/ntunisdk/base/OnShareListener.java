// Stand-in for the sign-in, share and billing SDK (com.netease.ntunisdk), which no registry serves.
// Told whether a share went through.
package com.netease.ntunisdk.base;

public interface OnShareListener {
    void onShareFinished(boolean success);
}
