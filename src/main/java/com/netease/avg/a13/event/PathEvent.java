/*
 * Carries one path string, stored as given by the constructor.
 */
package com.netease.avg.a13.event;

public class PathEvent {
    public String path;

    public PathEvent(String path) {
        this.path = path;
    }
}
