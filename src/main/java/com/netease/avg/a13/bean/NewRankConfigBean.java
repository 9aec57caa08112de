/*
 * Maps a JSON response whose data key holds a list of top-level rank groups, each carrying filter
 * tags and a tree of child entries. Gson fills the private fields by their @SerializedName keys,
 * and callers read them only through getters. RankTag setters and the public select flag are the
 * only ways to change a parsed value. Lists missing from the JSON come back null, not empty.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewRankConfigBean extends BaseBean {
    @SerializedName("data")
    private List<NewRankConfigBean.RankOneCLass> data;

    public List<NewRankConfigBean.RankOneCLass> getData() {
        return data;
    }

    /**
     * One top-level group; code is a primitive int, so a group with no code key reads as 0.
     */
    public static class RankOneCLass {
        @SerializedName("filterTags")
        private List<NewRankConfigBean.RankTag> filterTags;
        @SerializedName("children")
        private List<NewRankConfigBean.RankTwoClass> children;
        @SerializedName("code")
        private int code;
        @SerializedName("name")
        private String name;

        public List<NewRankConfigBean.RankTag> getFilterTags() {
            return filterTags;
        }

        public List<NewRankConfigBean.RankTwoClass> getChildren() {
            return children;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The only nested type with setters, so its name and code can be rewritten after parsing.
     */
    public static class RankTag {
        @SerializedName("name")
        private String name;
        @SerializedName("code")
        private int code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * Nests to any depth through children of its own type, so a walk over the tree must stop where
     * children is null.
     */
    public static class RankTwoClass {
        @SerializedName("type")
        private String type;
        /**
         * Boxed, unlike the other codes, so a missing key leaves null and unboxing getCode into an
         * int would throw.
         */
        @SerializedName("code")
        private Integer code;
        @SerializedName("children")
        private List<NewRankConfigBean.RankTwoClass> children;
        @SerializedName("name")
        private String name;
        @SerializedName("url")
        private String url;
        public boolean select;
        @SerializedName("tags")
        private List<String> tags;
        @SerializedName("refreshNotice")
        private String refreshNotice;

        public String getType() {
            return type;
        }

        public Integer getCode() {
            return code;
        }

        public List<NewRankConfigBean.RankTwoClass> getChildren() {
            return children;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getRefreshNotice() {
            return refreshNotice;
        }
    }
}
