/*
 * Extends the base recycler-fragment binding by binding the recycler view field and routing
 * back-button clicks through a debouncing listener to click. unbind clears these bindings first
 * and then calls the base unbind.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class PersonCardFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private PersonCardFragment target;

    private View view2;

    @UiThread
    public PersonCardFragment_ViewBinding(final PersonCardFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // Kept only so unbind can detach the listener; the back button has no fragment field.
        view2 = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        PersonCardFragment target = this.target;
        // A second unbind throws here, before super.unbind runs again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        view2.setOnClickListener(null);
        view2 = null;

        // The base bindings are released last, after this class has cleared its own fields and
        // listener.
        super.unbind();
    }
}
