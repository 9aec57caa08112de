// Stand-in for the sign-in, share and billing SDK (com.netease.ntunisdk), which no registry serves.
// Gets a request's response body (null on failure) and error text.
package com.netease.ntunisdk.base.utils;

public interface HTTPCallback {
    boolean processResult(String result, String errno);
}
