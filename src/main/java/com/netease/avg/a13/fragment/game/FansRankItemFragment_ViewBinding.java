/*
 * Binds FansRankItemFragment's six extra views after the base class binds its own. Each view is
 * looked up by id in the source view and stored in the matching fragment field. unbind clears
 * those fields and then lets the base class clear its bindings.
 */
package com.netease.avg.a13.fragment.game;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class FansRankItemFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private FansRankItemFragment target;

    @UiThread
    public FansRankItemFragment_ViewBinding(FansRankItemFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mWhiteBg = Utils.findRequiredView(source, R.id.white_bg, "field 'mWhiteBg'");
        target.mOpenHeader = Utils.findRequiredView(source, R.id.open_header, "field 'mOpenHeader'");
        target.mWhiteBgOpen = Utils.findRequiredView(source, R.id.white_bg_open, "field 'mWhiteBgOpen'");
        target.mTabView = Utils.findRequiredView(source, R.id.tab_layout_view, "field 'mTabView'");
        target.mEmptyHeaderView = Utils.findRequiredViewAsType(source, R.id.empty_header_view, "field 'mEmptyHeaderView'", ImageView.class);
        target.mScrollWhiteBg = Utils.findRequiredView(source, R.id.scroll_white_bg, "field 'mScrollWhiteBg'");
    }

    @Override
    public void unbind() {
        FansRankItemFragment target = this.target;
        if (target == null) {
            // target is cleared by the first call, so calling unbind a second time throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fields are nulled before super.unbind, so the subclass bindings are released first.
        target.mWhiteBg = null;
        target.mOpenHeader = null;
        target.mWhiteBgOpen = null;
        target.mTabView = null;
        target.mEmptyHeaderView = null;
        target.mScrollWhiteBg = null;

        super.unbind();
    }
}
