/*
 * A single callback method: implementers get the list's type code and whether the list is now
 * empty.
 */
package com.netease.avg.a13.fragment.my;

/**
 * Told when a list page's content changes between empty and non-empty, so its host can enable or
 * dim the controls that act on the list (type: which list, 0 for the cache list).
 */
public interface ListUpdateCallback {
    void update(int type, boolean empty);
}
