/*
 * Wraps a single token string under data; getData is null until filled, so it must be checked
 * before calling getToken.
 */
package com.netease.avg.a13.bean;

public class FilePickerBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
