/*
 * Holds a list of update-log entries under data.list, each with an online time as a long and a
 * version description string; unset fields read 0 or null.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class GameUpdateLogBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private long onlineTime;
            private String versionDescription;

            public long getOnlineTime() {
                return onlineTime;
            }

            public String getVersionDescription() {
                return versionDescription;
            }
        }
    }
}
