/*
 * Holds two Strings, firebase and appsflyer, set by callers, and declares two nested holders for
 * af_currency and af_revenue. Nothing in the class links the nested types to the outer fields.
 */
package com.netease.avg.a13.bean;

public class GbAdParamNew {
    private String firebase;
    private String appsflyer;

    public void setFirebase(String firebase) {
        this.firebase = firebase;
    }

    public void setAppsflyer(String appsflyer) {
        this.appsflyer = appsflyer;
    }

    public static class Params {
        private String af_currency;
        private String af_revenue;

        public void setAf_currency(String af_currency) {
            this.af_currency = af_currency;
        }

        public void setAf_revenue(String af_revenue) {
            this.af_revenue = af_revenue;
        }
    }

    public static class ParamsDouble {
        private String af_currency;
        /**
         * Here af_revenue is a float rather than a String as in Params, so it keeps a number at
         * float precision.
         */
        private float af_revenue;

        public void setAf_currency(String af_currency) {
            this.af_currency = af_currency;
        }

        public void setAf_revenue(float af_revenue) {
            this.af_revenue = af_revenue;
        }
    }
}
