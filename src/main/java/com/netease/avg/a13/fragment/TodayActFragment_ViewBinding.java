/*
 * Binds the TodayActFragment layout's status bar, header, back icon, two title views and
 * swipe-refresh layout into the fragment's fields. The back icon and the second title get
 * debouncing listeners that both call the fragment's click method with the tapped view, so one
 * method serves both. unbind clears fields and listeners once, and a second call throws.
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

public class TodayActFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private TodayActFragment target;

    private View viewIcBack;
    private View viewTitle2;

    @UiThread
    public TodayActFragment_ViewBinding(final TodayActFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws when the id is missing from source, naming the field in the
        // message.
        target.mStaBars = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'mStaBars'");
        target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
        View view;
        view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
        target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
        viewIcBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", CommonTextView.class);
        // The local view is reused for the second clickable, so the back icon's reference must
        // already be saved in viewIcBack.
        view = Utils.findRequiredView(source, R.id.title_text_2, "field 'mTitle2' and method 'click'");
        target.mTitle2 = Utils.castView(view, R.id.title_text_2, "field 'mTitle2'", CommonTextView.class);
        viewTitle2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Only the back icon and second title are stored in fields of this class; the other views
        // need no listener removal.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TodayActFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding spent; the local copy is used for the field
        // resets below.
        this.target = null;

        target.mStaBars = null;
        target.mHeaderLayout = null;
        target.mIcBack = null;
        target.mTitle = null;
        target.mTitle2 = null;
        target.mSwipeRefreshLayout = null;

        viewIcBack.setOnClickListener(null);
        viewIcBack = null;
        // Each stored clickable view loses its listener so the anonymous listeners, which hold the
        // fragment, are released.
        viewTitle2.setOnClickListener(null);
        viewTitle2 = null;

        super.unbind();
    }
}
