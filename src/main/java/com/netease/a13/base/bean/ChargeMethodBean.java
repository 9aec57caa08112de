/*
 * Gson model of an answer whose data is a list of entries, each with an int id, a name and a
 * method string.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChargeMethodBean extends BaseBean {
    /**
     * Gson builds DataBean elements from the declared generic type. The list is null when data is
     * missing and empty for an empty array.
     */
    @SerializedName("data")
    private List<ChargeMethodBean.DataBean> data;

    public List<ChargeMethodBean.DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("method")
        private String method;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMethod() {
            return method;
        }
    }
}
