/*
 * Connects CouponUseFragment's annotated views and its back-icon click to the inflated layout, and
 * releases them again in unbind; the base binding handles the fields it inherits.
 */
package com.netease.avg.a13.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class CouponUseFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private CouponUseFragment target3;
    private View backButton;

    @UiThread
    public CouponUseFragment_ViewBinding(CouponUseFragment target, View source) {
        super(target, source);
        target3 = target;
        // findRequiredViewAsType throws if the id is missing or the view has another class, naming
        // the field in its message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mHistoryCoupon = Utils.findRequiredViewAsType(source, R.id.history_coupon, "field 'mHistoryCoupon'", TextView.class);
        target.mListEmpty = Utils.findRequiredView(source, R.id.list_empty, "field 'mListEmpty'");
        View view;
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        backButton = view;
        // DebouncingOnClickListener filters rapid repeat taps before forwarding to the fragment's
        // click method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // target3 is cleared on the first unbind, so a second call throws instead of releasing the
        // views twice.
        CouponUseFragment target = target3;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target3 = null;

        target.mRecyclerView = null;
        target.mHistoryCoupon = null;
        target.mListEmpty = null;

        backButton.setOnClickListener(null);
        backButton = null;

        super.unbind();
    }
}
