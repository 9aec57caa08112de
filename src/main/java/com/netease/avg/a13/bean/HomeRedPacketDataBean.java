/*
 * Wraps one Data object holding two tip strings, an int receiveStatus and a page configuration
 * kept as raw text. Beside it sits a separate PageConfig type that groups six url strings. No
 * field in the file is typed PageConfig, so turning the pageConfig text into a PageConfig is left
 * to code outside these classes.
 */
package com.netease.avg.a13.bean;

public class HomeRedPacketDataBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Held as a String rather than a PageConfig, and it reads null when it is never filled.
         */
        private String pageConfig;
        private int receiveStatus;
        private String bottomTip;
        private String topTip;

        public String getPageConfig() {
            return pageConfig;
        }

        public int getReceiveStatus() {
            return receiveStatus;
        }

        public String getBottomTip() {
            return bottomTip;
        }

        public String getTopTip() {
            return topTip;
        }
    }

    public static class PageConfig {
        private String redBagNotClickUrl;
        private String redBagClickUrl;
        private String basketUrlVariant;
        private String previewUrl;
        private String basketUrl;
        private String gainCouponUrl;

        public String getRedBagNotClickUrl() {
            return redBagNotClickUrl;
        }

        public String getRedBagClickUrl() {
            return redBagClickUrl;
        }

        public String getBasketUrlVariant() {
            return basketUrlVariant;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        public String getBasketUrl() {
            return basketUrl;
        }

        public String getGainCouponUrl() {
            return gainCouponUrl;
        }
    }
}
