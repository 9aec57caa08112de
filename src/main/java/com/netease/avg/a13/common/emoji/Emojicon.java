/*
 * Immutable pairing of a drawable resource id with the message text of one emoji; both are fixed
 * at construction and only read afterwards.
 */
package com.netease.avg.a13.common.emoji;

/**
 * One emoji of the emoji keyboard: its picture (drawable resource) and the text it stands for
 * in a message, e.g. "[smile]".
 */
public class Emojicon {
    private int icon;
    private String name;

    public Emojicon(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
