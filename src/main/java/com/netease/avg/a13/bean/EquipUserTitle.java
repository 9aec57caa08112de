/*
 * Fixes id and titleType at construction; no setters or getters exist afterwards.
 */
package com.netease.avg.a13.bean;

public class EquipUserTitle {
    private int id;
    private int titleType;

    public EquipUserTitle(int id, int titleType) {
        this.id = id;
        this.titleType = titleType;
    }
}
