/*
 * A write-only parameter carrying a long id and an int isFavorite value set through setters; both
 * default to 0 until set.
 */
package com.netease.avg.a13.bean;

public class FavoriteCollectionParam {
    private long id;
    private int isFavorite;

    public void setId(long id) {
        this.id = id;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }
}
