// Stand-in for the GoRefresh pull-to-refresh library (com.GoRefresh), which no registry serves.
// Told when the user has pulled far enough to refresh.
package com.GoRefresh;

public interface RefreshListener {
    void onRefresh();
}
