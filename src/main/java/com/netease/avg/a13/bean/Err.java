/*
 * Carries a route name and an instance id, set only by its constructor.
 */
package com.netease.avg.a13.bean;

public class Err {
    private String routeName;
    private String instanceId;

    public Err(String routeName, String instanceId) {
        this.routeName = routeName;
        this.instanceId = instanceId;
    }
}
