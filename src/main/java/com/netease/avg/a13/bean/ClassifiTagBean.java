package com.netease.avg.a13.bean;

import java.util.List;

public class ClassifiTagBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String key;
        private String name;
        private List<GameTagsBean> gameTags;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setGameTags(List<GameTagsBean> gameTags) {
            this.gameTags = gameTags;
        }

        public List<GameTagsBean> getGameTags() {
            return gameTags;
        }

        public static class GameTagsBean {
            private String value;
            private String name;
            private String key;

            public void setValue(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }
        }
    }
}
