/*
 * Carries one int tabType, set by its only constructor.
 */
package com.netease.avg.a13.event;

public class TopicTabEvent {
    public int tabType;

    public TopicTabEvent(int tabType) {
        this.tabType = tabType;
    }
}
