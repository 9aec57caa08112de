/*
 * Butter Knife binding that looks up the pager, tab indicator and title views, failing if any is
 * missing or of the wrong type. It routes debounced back-button clicks to click. unbind nulls
 * those fields and detaches the listener, and calling it twice throws IllegalStateException.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;
import com.netease.avg.a13.common.view.FixBugViewpager;

public class AllTopicFragment_ViewBinding implements Unbinder {

    /**
     * Kept so unbind can remove the back button's listener.
     */
    private View view2;

    private AllTopicFragment target;

    @UiThread
    public AllTopicFragment_ViewBinding(final AllTopicFragment target, View source) {
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", FixBugViewpager.class);
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", A13SimpleViewpagerIndicator.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", CommonTextView.class);
        view2 = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local first, so the field can be cleared before the views are nulled.
        AllTopicFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
        }

        target.mViewPager = null;
        target.mTabs = null;
        target.mTitle = null;

        view2.setOnClickListener(null);
        view2 = null;
    }
}
