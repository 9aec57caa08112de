/*
 * Carries one int rankType, set by its constructor.
 */
package com.netease.avg.a13.event;

public class RankTabEvent {
    public int rankType;

    public RankTabEvent(int rankType) {
        this.rankType = rankType;
    }
}
