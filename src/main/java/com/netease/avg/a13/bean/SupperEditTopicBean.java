/*
 * Request body wrapping a list of SearchTopicThemeBean entries under "themes"; setThemes keeps the
 * given list itself, so later edits to that list appear when it is serialized.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SupperEditTopicBean {
    @SerializedName("themes")
    private List<SearchTopicThemeBean.DataBean.ListBean> themes;

    public void setThemes(List<SearchTopicThemeBean.DataBean.ListBean> themes) {
        this.themes = themes;
    }
}
