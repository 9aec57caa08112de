/*
 * Holds an int index and an x, y pair, all set together.
 */
package com.netease.avg.a13.event;

public class CardPreviewEvent {
    public int index;
    public int x;
    public int y;

    public CardPreviewEvent(int index, int x, int y) {
        this.index = index;
        this.x = x;
        this.y = y;
    }
}
