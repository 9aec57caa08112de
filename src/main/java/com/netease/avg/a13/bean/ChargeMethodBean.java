package com.netease.avg.a13.bean;

import java.util.List;

/**
 * Wraps a response whose data is a list of DataBean entries, each with an id, a method string and
 * a mode string. The list is null, not empty, when the response omits it.
 */
public class ChargeMethodBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String method;
        private String mode;

        public int getId() {
            return id;
        }

        public String getMethod() {
            return method;
        }

        public String getMode() {
            return mode;
        }
    }
}
