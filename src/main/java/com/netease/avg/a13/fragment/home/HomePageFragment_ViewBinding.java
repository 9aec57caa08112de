/*
 * Connects HomePageFragment's refresh layout, activity-entry views and header mask to views in its
 * layout, after the superclass binding has run. Lookups are required, so a missing id fails during
 * binding. unbind nulls these four fields, throws if it is called a second time, and then
 * delegates to the superclass.
 */
package com.netease.avg.a13.fragment.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class HomePageFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private HomePageFragment target;

    @UiThread
    public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mAniActEntry = Utils.findRequiredView(source, R.id.act_entry_layout, "field 'mAniActEntry'");
        target.mAniActImg = Utils.findRequiredViewAsType(source, R.id.act_entry_img, "field 'mAniActImg'", ImageView.class);
        target.mHeaderMask = Utils.findRequiredView(source, R.id.header_mask, "field 'mHeaderMask'");
    }

    @Override
    public void unbind() {
        HomePageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind call fail.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mAniActEntry = null;
        target.mAniActImg = null;
        target.mHeaderMask = null;

        super.unbind();
    }
}
