/*
 * Describes an HTTP request read from JSON: the target url, the method, a timeout, an int
 * requestType and paramtype, plus params and headers.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class HttpParamBean {
    @SerializedName("url")
    private String url;
    @SerializedName("requestType")
    private int requestType;
    @SerializedName("timeout")
    private long timeout;
    @SerializedName("method")
    private String method;
    /**
     * params and headers are plain strings, so the JSON must carry them quoted; a JSON object in
     * their place makes Gson throw JsonSyntaxException.
     */
    @SerializedName("params")
    private String params;
    @SerializedName("headers")
    private String headers;
    @SerializedName("paramtype")
    private int paramtype;

    public String getUrl() {
        return url;
    }

    public int getRequestType() {
        return requestType;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }

    public String getHeaders() {
        return headers;
    }

    public int getParamtype() {
        return paramtype;
    }
}
