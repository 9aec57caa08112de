/*
 * Connects the success page's back and ok views to its click method through debounced listeners
 * and keeps both views so that unbind can remove the listeners. No fields are written into the
 * fragment, so unbind only clears the target and the two views.
 */
package com.netease.avg.a13.fragment.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class DeleteAccountSuccessFragment_ViewBinding implements Unbinder {
    private DeleteAccountSuccessFragment target;

    private View icBackView;

    private View okView;

    @UiThread
    public DeleteAccountSuccessFragment_ViewBinding(final DeleteAccountSuccessFragment target,
        View source) {
        this.target = target;

        View view;
        // Required lookup: the layout must contain this id, or binding throws.
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        icBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ok, "method 'click'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Checks the field directly because no fragment fields need clearing; a second call
        // throws.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listeners stops late clicks from posting a close event after unbinding.
        icBackView.setOnClickListener(null);
        icBackView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
