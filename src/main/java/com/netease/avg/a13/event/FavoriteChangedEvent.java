/*
 * Has an int type, which the empty constructor leaves at 0.
 */
package com.netease.avg.a13.event;

public class FavoriteChangedEvent {
    public int type;

    public FavoriteChangedEvent() {
    }
}
