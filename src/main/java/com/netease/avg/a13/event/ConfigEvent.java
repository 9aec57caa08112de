/*
 * Holds one int type, which the constructor sets.
 */
package com.netease.avg.a13.event;

public class ConfigEvent {
    public int type;

    public ConfigEvent(int type) {
        this.type = type;
    }
}
