/*
 * Lists collection groups under data.list, each with a name, an int id and an int isGroupGame
 * flag; all fields are read-only.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class GameCollectGroupBean extends BaseBean {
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
            private String groupName;
            /**
             * An int flag that defaults to 0 when absent; it has no setter, so it cannot be
             * toggled on this object.
             */
            private int isGroupGame;
            private int id;

            public String getGroupName() {
                return groupName;
            }

            public int getIsGroupGame() {
                return isGroupGame;
            }

            public int getId() {
                return id;
            }
        }
    }
}
