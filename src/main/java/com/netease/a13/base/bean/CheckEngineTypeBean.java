/*
 * Gson model of an answer that carries one int, updateFlag, inside data beside the inherited
 * state.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

public class CheckEngineTypeBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("updateFlag")
        private int updateFlag;

        /**
         * Returns 0 when updateFlag is missing.
         */
        public int getUpdateFlag() {
            return updateFlag;
        }
    }
}
