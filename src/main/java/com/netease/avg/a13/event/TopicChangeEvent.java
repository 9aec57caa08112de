/*
 * Carries a type code and a TopicDetailBean.DataBean topic, both kept as given by the constructor.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.TopicDetailBean;

public class TopicChangeEvent {
    public int type;
    public TopicDetailBean.DataBean topic;

    public TopicChangeEvent(int type, TopicDetailBean.DataBean topic) {
        this.type = type;
        this.topic = topic;
    }
}
