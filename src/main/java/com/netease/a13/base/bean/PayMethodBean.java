/*
 * Builds a list of payment methods under the data key, each an int id with name and method
 * strings. It is setter-only, so Gson serializes the list after it is set in code.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayMethodBean extends BaseBean {
    @SerializedName("data")
    private List<PayMethodBean.DataBean> data;

    public void setData(List<PayMethodBean.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("method")
        private String method;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMethod(String method) {
            this.method = method;
        }
    }
}
