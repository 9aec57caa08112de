/*
 * Carries the fields of an order-creation request: gas3OrderId, a payment method and mode, a total
 * price, a ClientInfo holding deviceName, appChannel, osName and deviceId, and a list of
 * ProductListBean line items. Values are put in one at a time through setters and read back
 * through getters. Nothing here computes or checks them, so price is not derived from the
 * products, and payMethod and payMode accept any string.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class CreateOrderParam {
    /**
     * Public string constants; this class never reads them itself, so they only matter where
     * callers pass them to the setters.
     */
    public static final String WX_TYPE = "weixinpay";
    public static final String ALI_TYPE = "alipay";
    public static final String WX_MODE = "h5";
    public static final String ALI_MODE = "app";

    private String gas3OrderId;
    private String payMethod;
    private String payMode;
    /**
     * Stored independently of productList; changing the list leaves this value as it was.
     */
    private float price;
    private ClientInfo clientInfo;
    private List<ProductListBean> productList;

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public String getGas3OrderId() {
        return gas3OrderId;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getPayMode() {
        return payMode;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setGas3OrderId(String gas3OrderId) {
        this.gas3OrderId = gas3OrderId;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    /**
     * One line item holding current and original price, count, and product id and name. All five
     * fields can be set freely.
     */
    public static class ProductListBean {
        private float currentPrice;
        private float originalPrice;
        private float productCount;
        private String productId;
        private String productName;

        public float getCurrentPrice() {
            return currentPrice;
        }

        public float getOriginalPrice() {
            return originalPrice;
        }

        public float getProductCount() {
            return productCount;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setCurrentPrice(float currentPrice) {
            this.currentPrice = currentPrice;
        }

        public void setOriginalPrice(float originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setProductCount(float productCount) {
            this.productCount = productCount;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }

    /**
     * Its fields are package-private, so code in the same package can assign them directly without
     * the setters.
     */
    public static class ClientInfo {
        String deviceName;
        String appChannel;
        String osName;
        String deviceId;
        public String getAppChannel() {
            return appChannel;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getOsName() {
            return osName;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setOsName(String osName) {
            this.osName = osName;
        }
    }

}
