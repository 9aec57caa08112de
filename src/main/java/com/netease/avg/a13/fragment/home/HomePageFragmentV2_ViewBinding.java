/*
 * Connects HomePageFragmentV2's view fields to views in its inflated layout and routes taps on the
 * recent-close and continue-read views to the fragment's click method. The superclass binding runs
 * first, then this class fills its own fields through ButterKnife's required lookups, which fail
 * when an id is missing. unbind undoes the work in reverse: it nulls the fields, detaches both
 * listeners, and then lets the superclass clean up.
 */
package com.netease.avg.a13.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class HomePageFragmentV2_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private HomePageFragmentV2 target;

    /**
     * Held so that unbind can detach the listeners from these views.
     */
    private View recentCloseView;
    private View continueReadView;

    @UiThread
    public HomePageFragmentV2_ViewBinding(final HomePageFragmentV2 target, View source) {
        super(target, source);

        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mAniActEntry = Utils.findRequiredView(source, R.id.act_entry_layout, "field 'mAniActEntry'");
        target.mAniActImg = Utils.findRequiredViewAsType(source, R.id.act_entry_img, "field 'mAniActImg'", ImageView.class);
        target.mHeaderMask = Utils.findRequiredView(source, R.id.header_mask, "field 'mHeaderMask'");
        target.mRlRecentRead = Utils.findRequiredViewAsType(source, R.id.rl_recent_read, "field 'mRlRecentRead'", RelativeLayout.class);
        target.mGameName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'mGameName'", TextView.class);
        target.mGameImg = Utils.findRequiredViewAsType(source, R.id.game_image, "field 'mGameImg'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.recent_close, "method 'click'");
        recentCloseView = view;
        // Taps go through a debouncing listener, which suppresses rapid repeat clicks before
        // calling target.click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.continue_read, "method 'click'");
        continueReadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        HomePageFragmentV2 target = this.target;
        // A second unbind call fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mAniActEntry = null;
        target.mAniActImg = null;
        target.mHeaderMask = null;
        target.mRlRecentRead = null;
        target.mGameName = null;
        target.mGameImg = null;

        // Detaching the listeners drops their references to the fragment.
        recentCloseView.setOnClickListener(null);
        recentCloseView = null;
        continueReadView.setOnClickListener(null);
        continueReadView = null;

        super.unbind();
    }
}
