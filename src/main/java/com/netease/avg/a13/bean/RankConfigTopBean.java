package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankConfigTopBean {
    @SerializedName("rankHeaderType")
    private int rankHeaderType;
    @SerializedName("rankHeaderName")
    private String rankHeaderName;
    @SerializedName("content")
    private List<RankConfigBean1> content;

    public int getRankHeaderType() {
        return rankHeaderType;
    }

    public String getRankHeaderName() {
        return rankHeaderName;
    }

    public List<RankConfigBean1> getContent() {
        return content;
    }
}
