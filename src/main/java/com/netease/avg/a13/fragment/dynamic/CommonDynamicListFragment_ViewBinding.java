/*
 * Binds CommonDynamicListFragment's skeleton container and routes clicks on the back icon to its
 * click method through a debouncing listener, on top of the base class bindings; unbind reverses
 * both before the base bindings are cleared.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CommonDynamicListFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private CommonDynamicListFragment target;

    private View backView;

    @UiThread
    public CommonDynamicListFragment_ViewBinding(final CommonDynamicListFragment target,
                                                 View source) {
        super(target, source);
        this.target = target;

        target.mSkeletonLayout = Utils.findRequiredViewAsType(source, R.id.skeleton_img_layout, "field 'mSkeletonLayout'", ViewGroup.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        backView = view;
        // The debouncing wrapper lets taps that arrive together reach target.click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        CommonDynamicListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSkeletonLayout = null;

        // The listener is removed and the view reference dropped, so the back icon no longer calls
        // into the unbound fragment.
        backView.setOnClickListener(null);
        backView = null;

        super.unbind();
    }
}
