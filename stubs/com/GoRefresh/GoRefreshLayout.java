// Stand-in for the GoRefresh pull-to-refresh library (com.GoRefresh), which no registry serves.
// A pull past the trigger distance shows the spinner and calls the OnRefreshListener, as
// androidx SwipeRefreshLayout does; o() ends the refresh.
package com.GoRefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class GoRefreshLayout extends SwipeRefreshLayout {

    public GoRefreshLayout(Context context) {
        super(context);
    }

    public GoRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ends a running refresh and hides the spinner.
     */
    public void o() {
        setRefreshing(false);
    }
}
