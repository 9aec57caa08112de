/*
 * Holds card entries grouped into lists under Integer keys; each card carries an id, cover, file
 * type and int property, and the map is only read through getData.
 */
package com.netease.avg.a13.bean;

import java.util.List;
import java.util.Map;

public class EditBagCardsBean extends BaseBean {
    /**
     * Lookups with an int key autobox to Integer, and a key with no entry gives null from a plain
     * get rather than an empty list.
     */
    private Map<Integer, List<CardBean>> data;

    public Map<Integer, List<CardBean>> getData() {
        return data;
    }

    public static class CardBean {
        private int id;
        private String cover;
        private String fileType;
        private int property;

        public int getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public String getFileType() {
            return fileType;
        }

        public int getProperty() {
            return property;
        }
    }
}
