// Stand-in for the sign-in, share and billing SDK (com.netease.ntunisdk), which no registry serves.
// Told the result of a purchase; the order's status says whether it was paid.
package com.netease.ntunisdk.base;

public interface OnOrderCheckListener {
    void orderCheckDone(OrderInfo orderInfo);
}
