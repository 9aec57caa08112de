/*
 * Fills CollectionRankFragment's pager, tab indicator and title fields from the inflated view, and
 * routes taps on the back icon to its click method. unbind clears those fields and detaches the
 * click listener.
 */
package com.netease.avg.a13.fragment.rank;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13SimpleViewpagerIndicator;

public class CollectionRankFragment_ViewBinding implements Unbinder {
    private CollectionRankFragment target;

    /**
     * Kept so that unbind can remove the listener it attached.
     */
    private View clickView;

    @UiThread
    public CollectionRankFragment_ViewBinding(final CollectionRankFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source,
                R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mTabs = Utils.findRequiredViewAsType(source,
                R.id.tabs, "field 'mTabs'", A13SimpleViewpagerIndicator.class);
        target.mTitle = Utils.findRequiredViewAsType(source,
                R.id.title_text, "field 'mTitle'", CommonTextView.class);
        clickView = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        // The debouncing listener drops further taps that arrive right after one it has handled,
        // so a fast double tap does not pop two fragments.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionRankFragment target = this.target;
        // A second unbind call fails here because the target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabs = null;
        target.mTitle = null;

        // Detaching the listener stops later taps from reaching a fragment whose view fields are
        // now null.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
