// Stand-in for the sign-in, share and billing SDK (com.netease.ntunisdk), which no registry serves.
// One purchase: the product, how many, and its status once checked.
package com.netease.ntunisdk.base;

public class OrderInfo {

    public static final int ORDER_STATUS_NOT_CHECKED = 0;
    public static final int ORDER_STATUS_PAID = 1;
    public static final int ORDER_STATUS_FAILED = 2;

    private final String productId;
    private int count = 1;
    private int orderStatus = ORDER_STATUS_NOT_CHECKED;

    public OrderInfo(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override
    public String toString() {
        return "OrderInfo{productId=" + productId + ", count=" + count + ", orderStatus=" + orderStatus + "}";
    }
}
