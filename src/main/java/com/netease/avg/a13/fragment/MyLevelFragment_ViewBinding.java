/*
 * Binds the MyLevelFragment layout's status bar, header, back icon, two titles and swipe-refresh
 * layout into the fragment's fields, on top of what the base binding already binds, and sends
 * back-icon taps to the fragment's click method. unbind reverses all of it and can succeed only
 * once per binding.
 */
package com.netease.avg.a13.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class MyLevelFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private MyLevelFragment target;

    private View viewIcBack;

    @UiThread
    public MyLevelFragment_ViewBinding(final MyLevelFragment target, View source) {
        // The base binding runs first, so base-class views are set before this subclass adds its
        // own.
        super(target, source);

        this.target = target;

        // findRequiredView throws if the id is absent from source, and the quoted text names the
        // field in that error.
        target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
        target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
        View view;
        view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
        target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
        // Kept so unbind can remove the listener from this exact view.
        viewIcBack = view;
        // The debouncing listener drops taps that land before the next main-thread frame after an
        // accepted one, so a quick double tap reaches click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", CommonTextView.class);
        target.mTitle1 = Utils.findRequiredViewAsType(source, R.id.title_text_1, "field 'mTitle1'", CommonTextView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MyLevelFragment target = this.target;
        // A null target marks a binding already unbound, so a second call fails here instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStaBars = null;
        target.mHeaderLayout = null;
        target.mIcBack = null;
        target.mTitle = null;
        target.mTitle1 = null;
        target.mSwipeRefreshLayout = null;

        // Removing the listener drops the anonymous class, which holds the fragment reference.
        viewIcBack.setOnClickListener(null);
        viewIcBack = null;

        super.unbind();
    }
}
