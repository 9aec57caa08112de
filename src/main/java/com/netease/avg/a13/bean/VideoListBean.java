/*
 * Holds a page of TopicDetailBean.DataBean items together with mSortType, mId, offset and limit,
 * all with getters and setters, so a list and its paging values can be serialized and read back as
 * one object.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoListBean {
    @SerializedName("list")
    private List<TopicDetailBean.DataBean> list;
    /**
     * The JSON keys keep the m prefix, so JSON written earlier still maps after a field rename
     * only if these annotation values stay the same.
     */
    @SerializedName("mSortType")
    private int mSortType;
    @SerializedName("mId")
    private int mId;
    @SerializedName("offset")
    private long offset;
    @SerializedName("limit")
    private long limit;

    public List<TopicDetailBean.DataBean> getList() {
        return list;
    }

    public void setList(List<TopicDetailBean.DataBean> list) {
        this.list = list;
    }

    public int getmSortType() {
        return mSortType;
    }

    public void setmSortType(int mSortType) {
        this.mSortType = mSortType;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getLimit() {
        return limit;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    /**
     * Gson model with a single int id.
     */
    public static class ListBean {
        @SerializedName("id")
        private int id;

        public int getId() {
            return id;
        }
    }
}
