/*
 * Parses a list of topics under "data" then "list", each with an id, a title, a short abstract and
 * the full content.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScrollTopicBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("list")
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            @SerializedName("title")
            private String title;
            /**
             * contentAbstract and content are separate keys, so the short text is never derived
             * from content here, and either can be null on its own.
             */
            @SerializedName("contentAbstract")
            private String contentAbstract;
            @SerializedName("content")
            private String content;
            @SerializedName("id")
            private int id;

            public String getTitle() {
                return title;
            }

            public String getContentAbstract() {
                return contentAbstract;
            }

            public String getContent() {
                return content;
            }

            public int getId() {
                return id;
            }
        }
    }
}
