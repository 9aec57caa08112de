/*
 * Holds a long collectionId and an int favoriteState, and the single constructor fixes both.
 */
package com.netease.avg.a13.event;

public class CollectionFavoriteEvent {
    public long collectionId;
    public int favoriteState;

    public CollectionFavoriteEvent(long collectionId, int favoriteState) {
        this.collectionId = collectionId;
        this.favoriteState = favoriteState;
    }
}
