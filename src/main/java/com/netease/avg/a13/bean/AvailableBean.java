/*
 * Declares only the nested DataBean, which holds an id, a name and a cover; the outer class has no
 * fields of its own.
 */
package com.netease.avg.a13.bean;

public class AvailableBean {
    public static class DataBean {
        private int id;
        private String name;
        private String cover;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * cover has a setter but no getter, so once set it is readable only through field
         * reflection.
         */
        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
