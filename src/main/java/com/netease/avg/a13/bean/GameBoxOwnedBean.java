/*
 * Exposes a list of PersonBoxBean.DataBean.OwnedCardsBean entries directly under data, reusing
 * that nested type instead of declaring its own.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class GameBoxOwnedBean extends BaseBean {
    private List<PersonBoxBean.DataBean.OwnedCardsBean> data;

    public List<PersonBoxBean.DataBean.OwnedCardsBean> getData() {
        return data;
    }
}
