package com.netease.avg.a13.bean;

public class EmotionBean {
    public static class ListBean {
        public static class DataBean {
            private String name;
            private String file;

            public String getName() {
                return name;
            }

            public String getFile() {
                return file;
            }
        }
    }
}
