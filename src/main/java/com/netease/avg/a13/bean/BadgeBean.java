/*
 * Wraps a response whose data is a bare list of BadgeItemBean rather than a DataBean. It also has
 * a separate top-level iconUrl beside each item's own.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class BadgeBean extends BaseBean {
    private List<BadgeItemBean> data;
    private String iconUrl;

    public List<BadgeItemBean> getData() {
        return data;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
