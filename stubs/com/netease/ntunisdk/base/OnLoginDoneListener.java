// Stand-in for the sign-in, share and billing SDK (com.netease.ntunisdk), which no registry serves.
// Told the result of a sign-in: 0 is success, any other code a failure.
package com.netease.ntunisdk.base;

public interface OnLoginDoneListener {
    void loginDone(int code);
}
