/*
 * Connects RealNameInfoFragment to its inflated layout. The constructor looks up four text views
 * by id and writes them into the fragment's fields, then routes clicks on the back and
 * apply-change views to the fragment's click method. unbind reverses this once, nulling the fields
 * and detaching both listeners.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class RealNameInfoFragment_ViewBinding implements Unbinder {
    private RealNameInfoFragment target;

    private View icBackView;
    private View applyChangeView;

    @UiThread
    public RealNameInfoFragment_ViewBinding(final RealNameInfoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not a
        // CommonTextView, so the layout must contain all four ids.
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", CommonTextView.class);
        target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", CommonTextView.class);
        target.mNum = Utils.findRequiredViewAsType(source, R.id.num, "field 'mNum'", CommonTextView.class);
        target.mAuth = Utils.findRequiredViewAsType(source, R.id.auth_status, "field 'mAuth'", CommonTextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        icBackView = view;
        // DebouncingOnClickListener drops clicks that arrive too soon after an accepted one, so a
        // quick double tap reaches click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_change, "method 'click'");
        applyChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RealNameInfoFragment target = this.target;
        // A second unbind call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;
        target.mType = null;
        target.mNum = null;
        target.mAuth = null;

        icBackView.setOnClickListener(null);
        icBackView = null;
        applyChangeView.setOnClickListener(null);
        applyChangeView = null;
    }
}
