/*
 * Plain holder for a channel reply, filled through setters; StateBean keeps the status pair apart,
 * so state and data are set and read independently.
 */
package com.netease.avg.a13.common.flutter.flutterbean;

import java.util.Map;

/**
 * Reply to a Flutter channel call, sent back as JSON: a state (code and message) and optional
 * data.
 */
public class FlutterCallbackBean {
    private StateBean state;
    /**
     * Raw Map, so any keys and value types can be put in without checks.
     */
    private Map data;

    public StateBean getState() {
        return state;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    public Map getData() {
        return data;
    }

    public void setData(Map data) {
        this.data = data;
    }

    /**
     * Status of the reply; code and message are stored as given, and no particular code has a
     * meaning attached here.
     */
    public static class StateBean {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
