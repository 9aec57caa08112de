/*
 * Binds LoginFragment's view fields to the inflated layout and sends taps on text_1, text_2,
 * customer, ic_back and check_box1 to LoginFragment.click. The constructor does every lookup and
 * listener attachment at once. unbind reverses this by nulling the fragment's fields and detaching
 * each stored listener, and it may be called only once.
 */
package com.netease.avg.a13.fragment.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind treats null as the "already cleared" marker.
     */
    private LoginFragment target;

    /**
     * Each clicked view is kept so that unbind can remove its listener.
     */
    private View view;
    private View view2;
    private View view3;
    private View view4;
    private View view5;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups fail when the id is missing from the layout, instead of leaving the
        // field null.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.text_1, "field 'mAgree' and method 'click'");
        target.mAgree = Utils.castView(view, R.id.text_1, "field 'mAgree'", CommonTextView.class);
        this.view = view;
        // The debouncing listener filters rapid repeat taps before forwarding to click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.text_2, "field 'mUserAgreement' and method 'click'");
        target.mUserAgreement = Utils.castView(view, R.id.text_2, "field 'mUserAgreement'", CommonTextView.class);
        this.view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.customer, "field 'mCustomer' and method 'click'");
        target.mCustomer = view;
        this.view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
        target.mIcBack = view;
        this.view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // check_box1 has no fragment field, so view5 is its only reference and exists only to wire
        // and later clear its listener.
        view = Utils.findRequiredView(source, R.id.check_box1, "method 'click'");
        this.view5 = view;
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
        LoginFragment target = this.target;
        if (target == null) {
            // A second unbind throws rather than silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // After this point the fragment must not touch these views, because every bound field
            // is null.
            target.mContent = null;
            target.mAgree = null;
            target.mCheckBox = null;
            target.mUserAgreement = null;
            target.mCustomer = null;
            target.mIcBack = null;
            this.view.setOnClickListener(null);
            this.view = null;
            this.view2.setOnClickListener(null);
            this.view2 = null;
            this.view3.setOnClickListener(null);
            this.view3 = null;
            this.view4.setOnClickListener(null);
            this.view4 = null;
            this.view5.setOnClickListener(null);
            this.view5 = null;
        }
    }
}
