/*
 * Has score and content fields, which the empty constructor leaves at 0 and null.
 */
package com.netease.avg.a13.event;

public class CommentPublishedEvent {
    public int score;
    public String content;

    public CommentPublishedEvent() {
    }
}
