/*
 * Wraps one TopicDetailBean.DataBean topic reference, set by its only constructor.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.TopicDetailBean;

public class TopicDetailEvent {
    public TopicDetailBean.DataBean topic;

    public TopicDetailEvent(TopicDetailBean.DataBean topic) {
        this.topic = topic;
    }
}
