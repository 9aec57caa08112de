/*
 * Wraps a response whose DataBean holds one list of BadgeItemBean entries, the same item type that
 * BadgeBean and CardDetailBean2 use.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class AllBadgeListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BadgeItemBean> list;

        public List<BadgeItemBean> getList() {
            return list;
        }
    }
}
