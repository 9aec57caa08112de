/*
 * Connects DeleteAccountNewFragment1 to its inflated view. The constructor looks up the two text
 * views by id and stores them in the fragment's fields, and it sends clicks on the back, ok and
 * cancel views to the fragment's click method. The three clicked views are kept so that unbind can
 * remove their listeners and drop every reference; calling unbind a second time throws.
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

public class DeleteAccountNewFragment1_ViewBinding implements Unbinder {
    /**
     * Not null from construction until unbind; a null value marks the binding as cleared.
     */
    private DeleteAccountNewFragment1 target;

    private View icBackView;

    private View cancelView;

    private View okView;

    @UiThread
    public DeleteAccountNewFragment1_ViewBinding(final DeleteAccountNewFragment1 target,
        View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing or the view has the wrong type, so the
        // layout must contain both ids.
        target.mInfoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'mInfoTitle'", CommonTextView.class);
        target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", CommonTextView.class);
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        icBackView = view;
        // The debouncing listener drops rapid repeat clicks before it calls the fragment's click
        // method.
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
        DeleteAccountNewFragment1 target = this.target;
        // The local copy lets the fields be cleared after the target is nulled; a second call
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInfoTitle = null;
        target.mInfo = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the fragment.
        icBackView.setOnClickListener(null);
        icBackView = null;
        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
