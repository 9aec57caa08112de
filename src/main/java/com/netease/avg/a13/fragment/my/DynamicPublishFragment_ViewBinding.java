/*
 * Connects DynamicPublishFragment to its inflated layout: the constructor looks up
 * swipe_refresh_layout and add by id, stores them in the fragment's fields and routes clicks on
 * top_more to its click method, while the base binding handles the inherited views. unbind undoes
 * each step and may run only once.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class DynamicPublishFragment_ViewBinding
        extends
        BaseRecyclerViewFragment_ViewBinding {
    private DynamicPublishFragment target;
    /**
     * Kept only so that unbind can detach its listener, because the fragment has no field for
     * top_more.
     */
    private View viewTopMore;

    @UiThread
    public DynamicPublishFragment_ViewBinding(
            DynamicPublishFragment target,
            View source
                                             ) {
        super(
                target,
                source
             );
        this.target
                =
                target;
        // findRequiredViewAsType fails with the quoted description if source lacks this id or the
        // view found is not a SwipeRefreshLayout.
        target.mSwipeRefreshLayout
                =
                Utils.findRequiredViewAsType(
                        source,
                        R.id
                                .swipe_refresh_layout,
                        "field 'mSwipeRefreshLayout'",
                        SwipeRefreshLayout.class
                                            );
        target.mPublish
                =
                Utils.findRequiredViewAsType(
                        source,
                        R.id
                                .add,
                        "field 'mPublish'",
                        CommonTextView.class
                                            );
        viewTopMore
                =
                Utils.findRequiredView(
                        source,
                        R.id
                                .top_more,
                        "method 'click'"
                                      );
        // The debouncing listener filters rapid repeat taps and passes each accepted click to
        // click(View), which dispatches on the view id.
        viewTopMore
                .setOnClickListener(
                        new DebouncingOnClickListener() {
                            @Override
                            public void doClick(
                                    View v
                                               ) {
                                target.click(
                                        v
                                             );
                            }
                        }
                                   );
    }

    @Override
    public void unbind() {
        DynamicPublishFragment
                target
                =
                this.target;
        // this.target is cleared a few lines down, so a second unbind arrives here with null and
        // throws instead of clearing fields twice.
        if (target
                ==
                null) {
            throw
                    new
                            IllegalStateException(
                            "Bindings already cleared."
                                                 );
        }
        this.target
                =
                null;
        target.mSwipeRefreshLayout
                =
                null;
        target.mPublish
                =
                null;
        viewTopMore
                .setOnClickListener(
                        null
                                   );
        viewTopMore
                =
                null;
        // The base binding is released last, after this class's own fields and listener.
        super.unbind();
    }
}
