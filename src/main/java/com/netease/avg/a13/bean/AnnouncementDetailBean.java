/*
 * Wraps a response whose DataBean carries one announcement's title, content, category name,
 * creation time and id.
 */
package com.netease.avg.a13.bean;

public class AnnouncementDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        /**
         * createTime is kept as a raw long and is never formatted here.
         */
        private long createTime;
        private String categoryName;
        private int id;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getId() {
            return id;
        }

        /**
         * id is the only field with a setter, so it alone can be changed after the object is
         * filled.
         */
        public void setId(int id) {
            this.id = id;
        }
    }
}
