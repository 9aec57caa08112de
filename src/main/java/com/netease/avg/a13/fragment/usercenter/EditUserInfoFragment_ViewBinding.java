/*
 * Wires an EditUserInfoFragment to its inflated layout: the constructor looks up two required
 * views into the fragment's fields and routes clicks on three more views to the fragment's click
 * method, and unbind reverses both steps. The constructor needs the layout to exist already, and
 * unbind may run only once per instance.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class EditUserInfoFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    private EditUserInfoFragment target;

    /**
     * Kept only so unbind can remove the click listener set on this view.
     */
    private View viewIcBack;

    private View viewSaveName;

    private View viewEditLayout;

    @UiThread
    public EditUserInfoFragment_ViewBinding(final EditUserInfoFragment target, View source) {
        this.target = target;

        target.mInfoEdit = Utils.findRequiredViewAsType(source, R.id.info_edit, "field 'mInfoEdit'", CommonEditText.class);
        target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", CommonTextView.class);
        View view;
        // Each findRequired call fails when the id is absent from source; the quoted text names
        // the field or method in that error.
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        viewIcBack = view;
        // The debounced listener keeps rapid repeat taps from all reaching click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.save_name, "method 'click'");
        viewSaveName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_layout, "method 'click'");
        viewEditLayout = view;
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
        EditUserInfoFragment target = this.target;
        // A repeat call throws here, before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInfoEdit = null;
        target.mTextNum = null;

        viewIcBack.setOnClickListener(null);
        viewIcBack = null;
        viewSaveName.setOnClickListener(null);
        viewSaveName = null;
        viewEditLayout.setOnClickListener(null);
        viewEditLayout = null;
    }
}
