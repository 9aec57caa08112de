/*
 * Wraps a reason string and an int status under data.
 */
package com.netease.avg.a13.bean;

public class DeleteCheckBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String reason;
        private int status;

        /**
         * reason can be overwritten in place; status cannot.
         */
        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getReason() {
            return reason;
        }

        public int getStatus() {
            return status;
        }
    }
}
