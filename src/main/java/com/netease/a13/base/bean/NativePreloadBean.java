/*
 * Parses a list of url entries, each holding one src string; both the list and any src can be null
 * when absent from the JSON.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NativePreloadBean {
    @SerializedName("urls")
    private List<UrlsBean> urls;

    public List<UrlsBean> getUrls() {
        return urls;
    }

    public static class UrlsBean {
        @SerializedName("src")
        private String src;

        public String getSrc() {
            return src;
        }
    }
}
