/*
 * Connects CreateGameGroupFragment's layout to its fields and its click method. The constructor
 * finds the title field and the publish view, failing if either is absent, and routes taps on
 * publish and back to click through debouncing listeners. unbind reverses this and may run only
 * once: it clears the fragment reference, so a second call finds it null and throws.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class CreateGameGroupFragment_ViewBinding implements Unbinder {
    private CreateGameGroupFragment fragment;

    private View publishView;
    private View backView;

    @UiThread
    public CreateGameGroupFragment_ViewBinding(final CreateGameGroupFragment fragment, View source) {
        this.fragment = fragment;

        fragment.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'mTitleEdit'", CommonEditText.class);
        // Publish is both a field and a click target, so one lookup serves both, and the view is
        // kept in publishView for unbind.
        View view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
        fragment.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", CommonTextView.class);
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.click(clickedView);
            }
        });
        // Back is only a click target, so no fragment field is set for it.
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.click(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateGameGroupFragment fragment = this.fragment;
        // A null reference means unbind already ran.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        fragment.mTitleEdit = null;
        fragment.mPublish = null;

        publishView.setOnClickListener(null);
        publishView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
