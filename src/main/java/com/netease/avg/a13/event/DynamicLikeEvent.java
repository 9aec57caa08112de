/*
 * Holds an id, a likeCount and a like flag, all set together by the constructor.
 */
package com.netease.avg.a13.event;

public class DynamicLikeEvent {
    public int id;
    public int likeCount;
    public boolean like;

    public DynamicLikeEvent(int id, int likeCount, boolean like) {
        this.id = id;
        this.likeCount = likeCount;
        this.like = like;
    }
}
