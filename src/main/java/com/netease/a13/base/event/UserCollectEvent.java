/*
 * Reports a favorite change: the item's type and id, the new favorite state and the count. All are
 * public fields set once by the constructor.
 */
package com.netease.a13.base.event;

public class UserCollectEvent {
    public int mType;
    public int mId;
    public boolean mIsFavorite;
    public int mFavoriteCount;

    public UserCollectEvent(int mType, int mId, boolean mIsFavorite, int mFavoriteCount) {
        this.mType = mType;
        this.mId = mId;
        this.mIsFavorite = mIsFavorite;
        this.mFavoriteCount = mFavoriteCount;
    }
}
