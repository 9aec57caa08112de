/*
 * Holds a ranked group's id, name, title and list of item positions; two groups are equal when
 * their ids match, whatever their names, titles or items.
 */
package com.netease.avg.a13.fragment.home;

import java.util.List;

public class RankGroup {
    private int id;
    private String name;
    private String title;
    private List<ItemPosition> items;

    public List<ItemPosition> getItems() {
        return items;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setItems(List<ItemPosition> items) {
        this.items = items;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Identity is id only, so a group read again with a new name or item list still equals the old
     * one.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RankGroup) {
            if (((RankGroup) obj).id == id) {
                return true;
            }
        }
        return false;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
