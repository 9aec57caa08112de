/*
 * Connects the back button in the fragment's view to LikeMessageFragment.click, and removes that
 * wiring again on unbind, on top of the base list bindings. The constructor finds the required
 * back view and installs a debouncing listener. unbind clears the target and the listener, then
 * calls the base unbind.
 */
package com.netease.avg.a13.fragment.message;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class LikeMessageFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private LikeMessageFragment target;

    private View backView;

    @UiThread
    public LikeMessageFragment_ViewBinding(LikeMessageFragment target, View source) {
        super(target, source);
        this.target = target;
        View view = null;
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one sets the target to null.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            super.unbind();
        }
    }
}
