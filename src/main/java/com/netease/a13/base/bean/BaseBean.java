/*
 * Base of the server answer models. Gson fills the inherited state from the state key, and each
 * subclass adds its own data field.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Common part of every server answer: the state block with its result code and message.
 */
public class BaseBean {

    /**
     * Null when the answer has no state key, so callers check getState before reading getCode.
     */
    @SerializedName("state")
    private StateBean state;

    public StateBean getState() {
        return state;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    public static class StateBean {

        @SerializedName("code")
        private int code;
        @SerializedName("message")
        private String message;

        /**
         * 0 when the code key is absent, since Gson leaves the int at its default.
         */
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
