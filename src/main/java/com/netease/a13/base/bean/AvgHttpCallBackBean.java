/*
 * Outgoing Gson model built through setters: a response payload, a state, a request id, a url type
 * and a path.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class AvgHttpCallBackBean {
    /**
     * Declared as Object, so any value Gson can serialize may be set, and Gson writes it by its
     * runtime type.
     */
    @SerializedName("response")
    private Object response;
    /**
     * Uses its own StateBean rather than BaseBean's, although the JSON keys are the same.
     */
    @SerializedName("state")
    private AvgHttpCallBackBean.StateBean state;
    @SerializedName("requestId")
    private String requestId;
    @SerializedName("urlType")
    private int urlType;
    @SerializedName("path")
    private String path;

    public void setResponse(Object response) {
        this.response = response;
    }

    public void setState(AvgHttpCallBackBean.StateBean state) {
        this.state = state;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Mirrors the code and message keys of BaseBean.StateBean but has no getMessage. Callers fill
     * it field by field rather than passing a BaseBean state.
     */
    public static class StateBean {
        @SerializedName("code")
        private int code;
        @SerializedName("message")
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
