/*
 * Reports a like change: the item's type and id, whether it is liked, and the like count, all set
 * by the constructor.
 */
package com.netease.a13.base.event;

public class UserLikeEvent {
    public int mType;
    public int mId;
    public boolean mIsLike;
    public int mLikeCount;

    public UserLikeEvent(int mType, int mId, boolean mIsLike, int mLikeCount) {
        this.mType = mType;
        this.mId = mId;
        this.mIsLike = mIsLike;
        this.mLikeCount = mLikeCount;
    }
}
