/*
 * Groups rank entries under a header: content holds RankConfigBean1 items, and rankHeaderName and
 * rankHeaderType describe the group. It does not extend BaseBean, and all its fields are read-only
 * after parsing.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankConfigTopBean {
    @SerializedName("content")
    private List<RankConfigBean1> content;
    @SerializedName("rankHeaderName")
    private String rankHeaderName;
    @SerializedName("rankHeaderType")
    private int rankHeaderType;

    public List<RankConfigBean1> getContent() {
        return content;
    }

    public String getRankHeaderName() {
        return rankHeaderName;
    }

    public int getRankHeaderType() {
        return rankHeaderType;
    }
}
