/*
 * Holds groups of tags inside a data wrapper, where each DataBean group has a key, a name and a
 * list of GameTagsBean entries. Both levels have setters and value-based equals and hashCode, so
 * they can be built on the client and compared or kept in hash collections. A group's equality
 * depends on its list, and the list compares its entries by value alone.
 */
package com.netease.avg.a13.bean;

import java.util.List;
import java.util.Objects;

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

        // A selection wrapper names its tag by the group's key and name and its one entry.
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof DataBean)) {
                return false;
            }
            DataBean other = (DataBean) o;
            // The list comparison calls GameTagsBean.equals on each pair in order. Groups with the
            // same key and name and the lists [value a, name X] and [value a, name Y] are equal,
            // but [a, b] and [b, a] are not. A null instanceof check makes equals(null) false.
            return Objects.equals(key, other.key) && Objects.equals(name, other.name)
                    && Objects.equals(gameTags, other.gameTags);
        }

        @Override
        public int hashCode() {
            // Uses the same three fields as equals, and the list hash uses each entry's value-only
            // hash, so equal groups always hash alike. Calling a setter changes the hash, so don't
            // change a group while it is in a HashSet or used as a HashMap key.
            return Objects.hash(key, name, gameTags);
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

            // An entry is named by its value; its shown name is filled in from the server's list.
            @Override
            public boolean equals(Object o) {
                return o instanceof GameTagsBean && Objects.equals(value, ((GameTagsBean) o).value);
            }

            @Override
            public int hashCode() {
                return Objects.hashCode(value);
            }
        }
    }
}
