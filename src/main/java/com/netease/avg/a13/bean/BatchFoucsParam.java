/*
 * Carries one target user id that can be set but has no getter, so it leaves the object only
 * through reflection.
 */
package com.netease.avg.a13.bean;

public class BatchFoucsParam {
    private int targetUserId;

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }
}
