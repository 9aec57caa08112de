/*
 * Holds one int commentId, which is set through the constructor.
 */
package com.netease.avg.a13.event;

public class CommentLikeChangedEvent {
    public int commentId;

    public CommentLikeChangedEvent(int commentId) {
        this.commentId = commentId;
    }
}
