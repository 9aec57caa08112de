// Stand-in for the sign-in, share and billing SDK (com.netease.ntunisdk), which no registry serves.
// Told the store's products found for a query.
package com.netease.ntunisdk.base;

import java.util.List;

public interface OnQuerySkuDetailsListener {
    void querySkuDetailsFinished(List<SkuDetailsInfo> skuDetailsList);
}
