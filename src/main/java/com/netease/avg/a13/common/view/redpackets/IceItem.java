/*
 * Plain mutable holder read and written only through its getters and setters; a new item has id 0
 * and name null until they are set.
 */
package com.netease.avg.a13.common.view.redpackets;

/**
 * One drop of the red-packet rain as its caller lists them: an id and a name. The rain makes one
 * packet per item.
 */
public class IceItem {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
