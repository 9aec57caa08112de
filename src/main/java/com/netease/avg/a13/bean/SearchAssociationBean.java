/*
 * Parses search suggestions. Each item in "data" then "list" has a keyword, a types string and a
 * list of jump targets, and each target has a numeric type, a detail id and a tag key/value pair.
 * No method here acts on a target, so callers decide what each type leads to.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchAssociationBean extends BaseBean {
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
            @SerializedName("keyword")
            private String keyword;
            /**
             * A single string, while each jump carries its own int type; the two are never checked
             * against each other.
             */
            @SerializedName("types")
            private String types;
            @SerializedName("jump")
            private List<SearchAssociationBean.DataBean.ListBean.JumpBean> jump;

            public String getKeyword() {
                return keyword;
            }

            public String getTypes() {
                return types;
            }

            public List<SearchAssociationBean.DataBean.ListBean.JumpBean> getJump() {
                return jump;
            }

            public static class JumpBean {
                @SerializedName("type")
                private int type;
                @SerializedName("detailId")
                private int detailId;
                /**
                 * tagKey and tagValue are filled independently. A target can carry a detailId, a
                 * tag pair, or both, and absent ones are left at 0 or null.
                 */
                @SerializedName("tagKey")
                private String tagKey;
                @SerializedName("tagValue")
                private String tagValue;

                public int getType() {
                    return type;
                }

                public int getDetailId() {
                    return detailId;
                }

                public String getTagKey() {
                    return tagKey;
                }

                public String getTagValue() {
                    return tagValue;
                }
            }
        }
    }
}
