// Stand-in for the GoRefresh pull-to-refresh library (com.GoRefresh), which no registry serves.
// The header shown above the content while it is pulled down, told how the pull goes.
package com.GoRefresh;

import android.view.View;

public interface PullRefreshHeader {
    View getView();

    /** A pull has begun. */
    void onPullStart();

    /** progress: pulled distance over the header height, from 0 up to 1. */
    void onPull(float progress);

    /** Whether letting go now would refresh. */
    void onPullStateChanged(boolean triggered);

    /** The header is ready for a new pull (after a refresh ended). */
    void onReady();

    void onRefresh();

    void onComplete();
}
