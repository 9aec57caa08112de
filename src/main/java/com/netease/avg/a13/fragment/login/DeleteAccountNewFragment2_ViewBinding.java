/*
 * Connects DeleteAccountNewFragment2 to its inflated view. The constructor puts the two text views
 * into the fragment's fields and sends clicks on the back, ok and cancel views to the fragment's
 * click method. The clicked views are kept so that unbind can remove their listeners, clear the
 * fields and drop the target; calling unbind a second time throws.
 */
package com.netease.avg.a13.fragment.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class DeleteAccountNewFragment2_ViewBinding implements Unbinder {
    /**
     * Not null from construction until unbind; a null value marks the binding as cleared.
     */
    private DeleteAccountNewFragment2 target;

    private View icBackView;

    private View cancelView;

    private View okView;

    @UiThread
    public DeleteAccountNewFragment2_ViewBinding(final DeleteAccountNewFragment2 target,
        View source) {
        this.target = target;

        View view;
        // Both lookups are required and typed, so a missing id or a different view class throws
        // while binding.
        target.mInfoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'mInfoTitle'", CommonTextView.class);
        target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", CommonTextView.class);
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        icBackView = view;
        // Debounced, so a quick second tap does not reach click, which would otherwise send a
        // second delete request.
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
        view = Utils.findRequiredView(source, R.id.cancel, "method 'click'");
        cancelView = view;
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
        DeleteAccountNewFragment2 target = this.target;
        // Prevents a second unbind from dereferencing the cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInfoTitle = null;
        target.mInfo = null;

        // Each listener is removed before its reference is dropped, so the views cannot call back
        // into the fragment.
        icBackView.setOnClickListener(null);
        icBackView = null;
        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
