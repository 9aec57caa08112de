/*
 * Defines a DataBean with three read-only strings whose JSON keys are fixed by @SerializedName;
 * the outer class has no fields and only serves as the name of the nested type.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class NewActivityBean {
    public static class DataBean {
        @SerializedName("popPicUrl")
        private String popPicUrl;
        @SerializedName("popBtnUrl")
        private String popBtnUrl;
        @SerializedName("toastContent")
        private String toastContent;

        public String getPopPicUrl() {
            return popPicUrl;
        }

        public String getPopBtnUrl() {
            return popBtnUrl;
        }

        public String getToastContent() {
            return toastContent;
        }
    }
}
