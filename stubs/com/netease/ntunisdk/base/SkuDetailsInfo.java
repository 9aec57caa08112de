// Stand-in for the sign-in, share and billing SDK (com.netease.ntunisdk), which no registry serves.
// One store product and its price as the store shows it.
package com.netease.ntunisdk.base;

public class SkuDetailsInfo {

    private final String productId;
    private final String price;

    public SkuDetailsInfo(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }
}
