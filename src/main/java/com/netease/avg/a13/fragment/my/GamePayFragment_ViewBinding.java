/*
 * Connects GamePayFragment to its layout. The constructor assigns the required swipe refresh
 * layout and sends back-icon clicks to click(View) through a debouncing listener. unbind undoes
 * both before the base unbind runs.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class GamePayFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private GamePayFragment target;

    /**
     * Kept so unbind can detach the click listener from the back icon.
     */
    private View backButtonView;

    @UiThread
    public GamePayFragment_ViewBinding(final GamePayFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        GamePayFragment target = this.target;
        // A second unbind throws IllegalStateException, because the first one already set target
        // to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSwipeRefreshLayout = null;

        this.backButtonView.setOnClickListener(null);
        this.backButtonView = null;

        super.unbind();
    }
}
