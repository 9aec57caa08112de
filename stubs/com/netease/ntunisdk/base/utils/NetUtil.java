// Stand-in for the sign-in, share and billing SDK (com.netease.ntunisdk), which no registry serves.
// One plain HTTP GET.
package com.netease.ntunisdk.base.utils;

import java.util.Collections;

public class NetUtil {

    private NetUtil() {
    }

    /** The response body of one GET, or null when the request fails or the status is not 2xx. */
    public static String doGetOnce(String url) {
        return HTTPQueue.execute("GET", url, null, Collections.<String, String>emptyMap());
    }
}
