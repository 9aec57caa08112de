/*
 * Response model whose data object holds a list; the items reuse PersonSayItemBean.DataBean, so
 * their shape follows that class, not this one.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserCommentBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("list")
        private List<PersonSayItemBean.DataBean> list;

        public List<PersonSayItemBean.DataBean> getList() {
            return list;
        }
    }
}
