package com.netease.avg.a13.event;

public class TopicScrollEvent {
    public int position;

    public TopicScrollEvent(int position) {
        this.position = position;
    }
}
