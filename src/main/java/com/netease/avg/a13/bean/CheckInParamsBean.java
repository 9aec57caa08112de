/*
 * Carries one activityId fixed by its only constructor. Because a constructor is declared, Java
 * adds no no-argument one, and the class has no accessors.
 */
package com.netease.avg.a13.bean;

public class CheckInParamsBean {
    private String activityId;

    public CheckInParamsBean(String activityId) {
        this.activityId = activityId;
    }
}
