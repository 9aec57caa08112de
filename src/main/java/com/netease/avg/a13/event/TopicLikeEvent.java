/*
 * Carries an id, a like flag, and like and reply counts, all four set together by its constructor.
 */
package com.netease.avg.a13.event;

public class TopicLikeEvent {
    public int id;
    public boolean like;
    public int likeCount;
    public int replyCount;

    public TopicLikeEvent(int id, boolean like, int likeCount, int replyCount) {
        this.id = id;
        this.like = like;
        this.likeCount = likeCount;
        this.replyCount = replyCount;
    }
}
