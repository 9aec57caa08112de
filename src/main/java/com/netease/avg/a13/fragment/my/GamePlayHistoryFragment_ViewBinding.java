/*
 * Connects GamePlayHistoryFragment to its layout. The constructor looks up the required swipe
 * refresh layout, the delete, check-all and delete-all text views, and the bottom delete bar. It
 * routes clicks on delete, check-all, delete-all and the back icon to one click(View) method,
 * which has to tell them apart by view id. unbind clears those fields and detaches each listener,
 * then lets the base class release its own bindings last.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class GamePlayHistoryFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private GamePlayHistoryFragment target;

    /**
     * These four fields keep each clicked view so unbind can remove its listener; the back icon
     * has no field on the target, so this is its only reference.
     */
    private View deleteView;

    private View checkAllView;

    private View deleteAllView;

    private View backView;

    @UiThread
    public GamePlayHistoryFragment_ViewBinding(final GamePlayHistoryFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        View view;
        // One lookup serves both the mDelAll field and the click listener; castView fails if the
        // view is not a CommonTextView.
        view = Utils.findRequiredView(source, R.id.delete, "field 'mDelAll' and method 'click'");
        target.mDelAll = Utils.castView(view, R.id.delete, "field 'mDelAll'", CommonTextView.class);
        deleteView = view;
        // DebouncingOnClickListener drops a click that comes too soon after another, so rapid taps
        // do not run click twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The bottom delete bar is only stored and gets no listener.
        target.mBottomDel = Utils.findRequiredView(source, R.id.bottom_delete, "field 'mBottomDel'");
        view = Utils.findRequiredView(source, R.id.check_all, "field 'mCheckAll' and method 'click'");
        target.mCheckAll = Utils.castView(view, R.id.check_all, "field 'mCheckAll'", CommonTextView.class);
        checkAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_all, "field 'mDelMany' and method 'click'");
        target.mDelMany = Utils.castView(view, R.id.delete_all, "field 'mDelMany'", CommonTextView.class);
        deleteAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        GamePlayHistoryFragment target = this.target;
        // Calling unbind twice throws, since the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mDelAll = null;
        target.mBottomDel = null;
        target.mCheckAll = null;
        target.mDelMany = null;

        this.deleteView.setOnClickListener(null);
        this.deleteView = null;

        this.checkAllView.setOnClickListener(null);
        this.checkAllView = null;

        this.deleteAllView.setOnClickListener(null);
        this.deleteAllView = null;

        this.backView.setOnClickListener(null);
        this.backView = null;

        super.unbind();
    }
}
