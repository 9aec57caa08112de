/*
 * Wraps one int count under data, readable through getData().getUpdateFavGameCount().
 */
package com.netease.avg.a13.bean;

public class CollectionGameCountBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int updateFavGameCount;

        public int getUpdateFavGameCount() {
            return updateFavGameCount;
        }
    }
}
