/*
 * Wraps one GameCommentBean.DataBean directly under data, reusing the page bean's comment type.
 */
package com.netease.avg.a13.bean;

public class GameCommentOne extends BaseBean {
    private GameCommentBean.DataBean data;

    public GameCommentBean.DataBean getData() {
        return data;
    }
}
