/*
 * Attaches the back button with id ic_back in the source view to the fragment's click method
 * through a debouncing listener, on top of the bindings the base class sets up. unbind detaches
 * that listener, clears the references and then lets the base class release its own bindings.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class FocusUserFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private FocusUserFragment target;

    private View backView;

    @UiThread
    public FocusUserFragment_ViewBinding(final FocusUserFragment target, View source) {
        super(target, source);

        this.target = target;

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
    public void unbind() {
        // A second unbind throws here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backView.setOnClickListener(null);
        backView = null;

        super.unbind();
    }
}
