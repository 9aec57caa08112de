/*
 * Fills GameIncomeFragment's five view fields from the inflated layout after the base binding has
 * run, and clears them again on unbind. Each lookup is required, so a missing id or a wrong view
 * type fails at bind time with a message naming the field.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;
import com.netease.avg.a13.common.view.BannerLayout;
import com.netease.avg.a13.common.view.MyNestedScrollView;

public class GameIncomeFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private GameIncomeFragment target;

    @UiThread
    public GameIncomeFragment_ViewBinding(GameIncomeFragment target, View source) {
        super(target, source);
        // target is kept so that unbind can null the same fields.
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", BannerLayout.class);
        target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollLayout'", MyNestedScrollView.class);
        target.mListLayout = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListLayout'", LinearLayout.class);
        target.mTopMore = Utils.findRequiredView(source, R.id.top_more, "field 'mTopMore'");
    }

    @Override
    public void unbind() {
        GameIncomeFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mAdLayout = null;
        target.mScrollLayout = null;
        target.mListLayout = null;
        target.mTopMore = null;

        // The base class releases its own bindings after this class has cleared its fields.
        super.unbind();
    }
}
