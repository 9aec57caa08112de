/*
 * Carries a business type code, a long business id and an action code, all three set by its
 * constructor.
 */
package com.netease.avg.a13.event;

public class GameItemActionEvent {
    public int businessType;
    public long businessId;
    public int action;

    public GameItemActionEvent(int businessType, long businessId, int action) {
        this.businessType = businessType;
        this.businessId = businessId;
        this.action = action;
    }
}
