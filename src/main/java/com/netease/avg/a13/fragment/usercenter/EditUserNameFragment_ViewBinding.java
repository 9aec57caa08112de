/*
 * Binds an EditUserNameFragment to its layout: the warning text, edit box and clear view are
 * looked up into the fragment's fields, and clicks on the clear, back and save views go through
 * debounced listeners to the fragment's click. unbind nulls those fields, removes the listeners
 * and may be called only once.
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

public class EditUserNameFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind throws.
     */
    private EditUserNameFragment target;

    private View viewClearText;

    private View viewIcBack;

    private View viewSaveName;

    @UiThread
    public EditUserNameFragment_ViewBinding(final EditUserNameFragment target, View source) {
        this.target = target;

        target.mWarningText = Utils.findRequiredViewAsType(source, R.id.warning_text, "field 'mWarningText'", CommonTextView.class);
        target.mEditUserName = Utils.findRequiredViewAsType(source, R.id.edit_user_name, "field 'mEditUserName'", CommonEditText.class);
        View view;
        // The clear view serves as both a field and a click source, so it is assigned to
        // mClearView and also kept here for listener removal.
        view = Utils.findRequiredView(source, R.id.clear_text, "field 'mClearView' and method 'click'");
        target.mClearView = view;
        viewClearText = view;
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
        view = Utils.findRequiredView(source, R.id.save_name, "method 'click'");
        viewSaveName = view;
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
        EditUserNameFragment target = this.target;
        // Clearing target first makes any repeat call fail fast instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWarningText = null;
        target.mEditUserName = null;
        target.mClearView = null;

        // Removing the listeners stops these views from holding the fragment through the anonymous
        // listeners that capture it.
        viewClearText.setOnClickListener(null);
        viewClearText = null;
        viewIcBack.setOnClickListener(null);
        viewIcBack = null;
        viewSaveName.setOnClickListener(null);
        viewSaveName = null;
    }
}
