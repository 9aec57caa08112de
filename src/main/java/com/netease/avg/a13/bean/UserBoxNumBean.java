/*
 * Reads a newCards count from a response's data object; the count is 0 when the key is missing,
 * and getData() is null when data is absent.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class UserBoxNumBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("newCards")
        private int newCards;

        public int getNewCards() {
            return newCards;
        }
    }
}
