/*
 * Connects the fragment's annotated fields and click handler to its inflated layout. The
 * constructor looks up the container and title views by id and routes back-button taps through a
 * debouncing listener to the fragment's click method. unbind reverses each of these assignments.
 */
package com.netease.avg.a13.common.flutter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class AvgFlutterFragment_ViewBinding implements Unbinder {
    private AvgFlutterFragment target;
    private View backView;

    @UiThread
    public AvgFlutterFragment_ViewBinding(final AvgFlutterFragment target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing from the layout, so a layout that drops
        // one of these views fails at bind time.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        AvgFlutterFragment target = this.target;
        // A second unbind call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mTitle = null;

        backView.setOnClickListener(null);
        backView = null;

    }
}
