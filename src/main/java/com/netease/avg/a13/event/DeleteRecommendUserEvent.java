/*
 * Holds one int userId, which the constructor sets.
 */
package com.netease.avg.a13.event;

public class DeleteRecommendUserEvent {
    public int userId;

    public DeleteRecommendUserEvent(int userId) {
        this.userId = userId;
    }
}
