/*
 * Butter Knife binding for the recommended-users fragment. It calls the base recycler-fragment
 * binding first, then fills in the status bar and header views and routes debounced back-button
 * clicks to click. unbind clears these references and the listener, then calls super.unbind.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class AllRecommandUserFragment_ViewBinding extends
        BaseRecyclerViewFragment_ViewBinding {
    /**
     * Set to null by the first unbind, so a second unbind throws IllegalStateException.
     */
    private AllRecommandUserFragment target15;

    private View view2;

    @UiThread
    public AllRecommandUserFragment_ViewBinding(final AllRecommandUserFragment target,
                                                View source) {
        super(target, source);
        this.target15 = target;

        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStatusBar'");
        target.mHeader = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeader'");
        view2 = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        AllRecommandUserFragment target = target15;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target15 = null;
        }

        target.mStatusBar = null;
        target.mHeader = null;

        view2.setOnClickListener(null);
        view2 = null;

        super.unbind();
    }

}
