/*
 * Wraps a response whose data object is parsed as a TopicCommentBean.DataBean, so a single fetched
 * comment has the same shape as the entries of a comment response.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class TopicCommentOne extends BaseBean {
    @SerializedName("data")
    private TopicCommentBean.DataBean data;

    public TopicCommentBean.DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("isFromMyPage")
        private int isFromMyPage;

        public void setIsFromMyPage(int isFromMyPage) {
            this.isFromMyPage = isFromMyPage;
        }
    }
}
