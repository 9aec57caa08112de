/*
 * Carries a list of entries, each pairing an int id with a game name; setData replaces the whole
 * list, while entry fields have only getters.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class EditAvailBagBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String gameName;

        public int getId() {
            return id;
        }

        public String getGameName() {
            return gameName;
        }
    }
}
