/*
 * Carries a comment id, like and hate flags, and like and reply counts, all required by the one
 * constructor.
 */
package com.netease.avg.a13.event;

public class CommentLikeEvent {
    public int commentId;
    public boolean isLike;
    public boolean isHate;
    public int likeCount;
    public int replyCount;

    public CommentLikeEvent(int commentId, boolean isLike, boolean isHate, int likeCount, int replyCount) {
        this.commentId = commentId;
        this.isLike = isLike;
        this.isHate = isHate;
        this.likeCount = likeCount;
        this.replyCount = replyCount;
    }
}
