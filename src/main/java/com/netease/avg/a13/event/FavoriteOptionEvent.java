/*
 * Carries a type code, a long id and an int sticky value, all set together by its one constructor.
 */
package com.netease.avg.a13.event;

public class FavoriteOptionEvent {
    public int type;
    public long id;
    public int sticky;

    public FavoriteOptionEvent(int type, long id, int sticky) {
        this.type = type;
        this.id = id;
        this.sticky = sticky;
    }
}
