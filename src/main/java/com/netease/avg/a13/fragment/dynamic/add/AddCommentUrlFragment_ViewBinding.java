/*
 * Binds AddCommentUrlFragment's url and title edit boxes and its publish button, and routes
 * debounced clicks on publish and on the back icon to the fragment's click(View). The back icon
 * gets only a listener, so it is kept in viewIcBack purely for unbind. unbind nulls the three
 * fragment fields, detaches both listeners, and throws if called a second time.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class AddCommentUrlFragment_ViewBinding implements Unbinder {
    private AddCommentUrlFragment target;

    private View viewPublish;

    private View viewIcBack;

    @UiThread
    public AddCommentUrlFragment_ViewBinding(final AddCommentUrlFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException if its id is absent under source or the view
        // has the wrong type.
        target.mUrlEdit = Utils.findRequiredViewAsType(source, R.id.url_edit, "field 'mUrlEdit'", CommonEditText.class);
        target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'mTitleEdit'", CommonEditText.class);
        view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
        target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", CommonTextView.class);
        viewPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        viewIcBack = view;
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
        AddCommentUrlFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mUrlEdit = null;
        target.mTitleEdit = null;
        target.mPublish = null;

        // Listeners capture target, so they are removed to stop the views from keeping the
        // fragment reachable.
        viewPublish.setOnClickListener(null);
        viewPublish = null;
        viewIcBack.setOnClickListener(null);
        viewIcBack = null;
    }
}
