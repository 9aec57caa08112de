/*
 * Builds a login state from an isLogin flag, an int user id and a token string. Gson writes them
 * under the upper-case keys AVGLOGINUSERID and TOKEN, and JSON keys are case-sensitive.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class SDKLoginBean {
    @SerializedName("isLogin")
    private boolean isLogin;
    @SerializedName("AVGLOGINUSERID")
    private int AVGLOGINUSERID;
    @SerializedName("TOKEN")
    private String TOKEN;

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setAVGLOGINUSERID(int AVGLOGINUSERID) {
        this.AVGLOGINUSERID = AVGLOGINUSERID;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }
}
