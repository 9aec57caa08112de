/*
 * Wraps a response whose DataBean holds a single deleteToken string, which its getter returns
 * unchanged.
 */
package com.netease.avg.a13.bean;

public class AuthenticationBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String deleteToken;

        public String getDeleteToken() {
            return deleteToken;
        }
    }
}
