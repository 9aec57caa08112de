/*
 * Connects a DeleteAccountNewFragment to its inflated view. The constructor writes the two text
 * views into the fragment's mInfoTitle and mInfo fields and sends clicks on the back, ok and
 * cancel views to the fragment's click method. The clicked views are kept so that unbind can
 * remove their listeners and release everything; calling unbind a second time throws.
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

public class DeleteAccountNewFragment_ViewBinding implements Unbinder {
    /**
     * Not null from construction until unbind; a null value marks the binding as cleared.
     */
    private DeleteAccountNewFragment target;

    private View icBackView;

    private View cancelView;

    private View okView;

    @UiThread
    public DeleteAccountNewFragment_ViewBinding(final DeleteAccountNewFragment target,
        View source) {
        this.target = target;

        View view;
        // A required, typed lookup throws if the layout lacks the id or holds a different view
        // class.
        target.mInfoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'mInfoTitle'", CommonTextView.class);
        target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", CommonTextView.class);
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        icBackView = view;
        // Rapid repeat clicks are filtered out before the target's click method is called.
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
        DeleteAccountNewFragment target = this.target;
        // Stops a repeated unbind from working on views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInfoTitle = null;
        target.mInfo = null;

        // Removing the listeners first means a leftover view cannot call click on the fragment.
        icBackView.setOnClickListener(null);
        icBackView = null;
        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
